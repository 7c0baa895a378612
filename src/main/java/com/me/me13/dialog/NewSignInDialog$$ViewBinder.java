/*
 * Connects a NewSignInDialog to the views of its inflated layout. bind looks up each view by id in
 * the given source, stores it in the matching field of the target, and attaches click handlers for
 * the close and claim buttons. unbind clears those same sixteen fields. bind must run before the
 * target reads any of these fields.
 */
package com.me.me13.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.me.me13.R;

public class NewSignInDialog$$ViewBinder<T extends NewSignInDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout that lacks any of these ids fails
   * here, with the quoted description naming the field, instead of leaving a null field for later
   * code to hit.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One reused local holds each found view just long enough to cast it, store it and, for the
    // two buttons, attach a listener.
    View view;
    view = finder.findRequiredView(source, R.id.ll_signin_bg, "field 'signinLl'");
    target.signinLl = finder.castView(view, R.id.ll_signin_bg, "field 'signinLl'");
    view = finder.findRequiredView(source, R.id.tv_reward, "field 'mTvReward'");
    target.mTvReward = finder.castView(view, R.id.tv_reward, "field 'mTvReward'");
    view = finder.findRequiredView(source, R.id.iv_day_1, "field 'iv_day_1'");
    // The iv_day fields are declared as plain View, so the found view is stored without a cast.
    target.iv_day_1 = view;
    view = finder.findRequiredView(source, R.id.bg_day_1, "field 'bg_day_1'");
    target.bg_day_1 = finder.castView(view, R.id.bg_day_1, "field 'bg_day_1'");
    view = finder.findRequiredView(source, R.id.iv_day_2, "field 'iv_day_2'");
    target.iv_day_2 = view;
    view = finder.findRequiredView(source, R.id.bg_day_2, "field 'bg_day_2'");
    target.bg_day_2 = finder.castView(view, R.id.bg_day_2, "field 'bg_day_2'");
    view = finder.findRequiredView(source, R.id.iv_day_3, "field 'iv_day_3'");
    target.iv_day_3 = view;
    view = finder.findRequiredView(source, R.id.bg_day_3, "field 'bg_day_3'");
    target.bg_day_3 = finder.castView(view, R.id.bg_day_3, "field 'bg_day_3'");
    view = finder.findRequiredView(source, R.id.iv_day_4, "field 'iv_day_4'");
    target.iv_day_4 = view;
    view = finder.findRequiredView(source, R.id.text_day_1, "field 'text_day_1'");
    target.text_day_1 = finder.castView(view, R.id.text_day_1, "field 'text_day_1'");
    view = finder.findRequiredView(source, R.id.text_day_2, "field 'text_day_2'");
    target.text_day_2 = finder.castView(view, R.id.text_day_2, "field 'text_day_2'");
    view = finder.findRequiredView(source, R.id.text_day_3, "field 'text_day_3'");
    target.text_day_3 = finder.castView(view, R.id.text_day_3, "field 'text_day_3'");
    view = finder.findRequiredView(source, R.id.layout_bg, "field 'mLayoutBg'");
    target.mLayoutBg = finder.castView(view, R.id.layout_bg, "field 'mLayoutBg'");
    view = finder.findRequiredView(source, R.id.tv_vip_desc, "field 'vipDesc'");
    target.vipDesc = finder.castView(view, R.id.tv_vip_desc, "field 'vipDesc'");
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = finder.castView(view, R.id.btn_cancel, "field 'btnCancel'");
    // The debounced listener passes a tap on the close icon to onViewClicked, which dismisses the
    // dialog. Taps that arrive in quick succession are dropped rather than handled twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_get, "field 'btnGet' and method 'onClick'");
    target.btnGet = finder.castView(view, R.id.btn_get, "field 'btnGet'");
    // A tap on the claim button goes to the target's onClick, which passes the model's task id to
    // TaskRewarder.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  /**
   * Dropping every view reference lets the layout be released while the dialog object lives on.
   * Any later use of these fields sees null.
   */
  @Override public void unbind(T target) {
    target.signinLl = null;
    target.mTvReward = null;
    target.iv_day_1 = null;
    target.bg_day_1 = null;
    target.iv_day_2 = null;
    target.bg_day_2 = null;
    target.iv_day_3 = null;
    target.bg_day_3 = null;
    target.iv_day_4 = null;
    target.text_day_1 = null;
    target.text_day_2 = null;
    target.text_day_3 = null;
    target.mLayoutBg = null;
    target.vipDesc = null;
    target.btnCancel = null;
    target.btnGet = null;
  }
}
