/*
 * Binds the chat screen's views. Each view is looked up by resource id in the source and cast into
 * the matching ChatActivity field, and every view that takes clicks gets a listener that forwards
 * to target.Click. bind must run before the activity touches any bound field. unbind later clears
 * the twenty field references. findRequiredView fails when an id is absent, so the layout must
 * contain every id listed here; the quoted description only names the member in that failure
 * message.
 */
package com.me.me13.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.me.me13.R;

/**
 * The type parameter lets the same binder serve ChatActivity or a subclass of it. It can assign
 * the fields directly because they have no access modifier and the binder sits in the same
 * package.
 */
public class ChatActivity$$ViewBinder<T extends ChatActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A single local view variable is reused for every lookup. For ids that also carry a click
   * handler, the listener is set on that same view object after the field has been assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.resizeLayout, "field 'resizeLayout'");
    target.resizeLayout = finder.castView(view, R.id.resizeLayout, "field 'resizeLayout'");
    view = finder.findRequiredView(source, R.id.layout_more, "field 'layout_more'");
    target.layout_more = finder.castView(view, R.id.layout_more, "field 'layout_more'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    // tv_more is both stored as moreTv and wired to Click, so the one lookup serves the field and
    // the listener.
    view = finder.findRequiredView(source, R.id.tv_more, "field 'moreTv' and method 'Click'");
    target.moreTv = finder.castView(view, R.id.tv_more, "field 'moreTv'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap calls Click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'Click'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ed_text, "field 'ed_text' and method 'Click'");
    target.ed_text = finder.castView(view, R.id.ed_text, "field 'ed_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_emoticon, "field 'll_emoticon'");
    target.ll_emoticon = finder.castView(view, R.id.ll_emoticon, "field 'll_emoticon'");
    view = finder.findRequiredView(source, R.id.vp_emjoy_package, "field 'vp_emjoyPackage'");
    target.vp_emjoyPackage = finder.castView(view, R.id.vp_emjoy_package, "field 'vp_emjoyPackage'");
    view = finder.findRequiredView(source, R.id.rl_free_emjoy, "field 'rl_free_emjoy' and method 'Click'");
    target.rl_free_emjoy = finder.castView(view, R.id.rl_free_emjoy, "field 'rl_free_emjoy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_level_emjoy, "field 'rl_level_emjoy' and method 'Click'");
    target.rl_level_emjoy = finder.castView(view, R.id.rl_level_emjoy, "field 'rl_level_emjoy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    target.recyclerview_refresh = finder.castView(view, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview_list'");
    target.recyclerview_list = finder.castView(view, R.id.recyclerview_list, "field 'recyclerview_list'");
    view = finder.findRequiredView(source, R.id.layout_click, "field 'layout_click' and method 'Click'");
    target.layout_click = finder.castView(view, R.id.layout_click, "field 'layout_click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_bar_bottom, "field 'layout_bar_bottom'");
    target.layout_bar_bottom = finder.castView(view, R.id.layout_bar_bottom, "field 'layout_bar_bottom'");
    view = finder.findRequiredView(source, R.id.img_input_mode, "field 'inputModeImg'");
    target.inputModeImg = finder.castView(view, R.id.img_input_mode, "field 'inputModeImg'");
    view = finder.findRequiredView(source, R.id.rl_record, "field 'recordRl'");
    target.recordRl = finder.castView(view, R.id.rl_record, "field 'recordRl'");
    view = finder.findRequiredView(source, R.id.rl_edit_text, "field 'textRl'");
    target.textRl = finder.castView(view, R.id.rl_edit_text, "field 'textRl'");
    view = finder.findRequiredView(source, R.id.btn_record, "field 'recordButton'");
    target.recordButton = finder.castView(view, R.id.btn_record, "field 'recordButton'");
    view = finder.findRequiredView(source, R.id.rl_liwu, "field 'rl_liwu' and method 'Click'");
    target.rl_liwu = finder.castView(view, R.id.rl_liwu, "field 'rl_liwu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.frame_anim, "field 'frame_anim'");
    target.frame_anim = finder.castView(view, R.id.frame_anim, "field 'frame_anim'");
    // From here on the ids are looked up only to attach a click listener. No field holds these
    // views, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_send, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_biaoqing, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_edit_mode, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_call_to, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_chat_toup_mylevel, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_takephoto, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_xiangce, "method 'Click'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Click(p0);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.resizeLayout = null;
    target.layout_more = null;
    target.title_name = null;
    target.moreTv = null;
    target.back = null;
    target.ed_text = null;
    target.ll_emoticon = null;
    target.vp_emjoyPackage = null;
    target.rl_free_emjoy = null;
    target.rl_level_emjoy = null;
    target.recyclerview_refresh = null;
    target.recyclerview_list = null;
    target.layout_click = null;
    target.layout_bar_bottom = null;
    target.inputModeImg = null;
    target.recordRl = null;
    target.textRl = null;
    target.recordButton = null;
    target.rl_liwu = null;
    target.frame_anim = null;
  }
}
