/*
 * Connects the login screen's layout to LoginActivity by filling its view fields and routing
 * clicks to one handler. bind looks up each required view under the given source through the
 * finder and stores it, cast, in the matching target field. For every clickable view it also
 * attaches a debouncing click listener that forwards the clicked view to target.onViewClicked,
 * which then branches on the view id. unbind nulls the same fields, so it must be called only on a
 * target that bind has filled.
 */
package com.me.me13.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.me.me13.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the quoted field or method description if the id is
   * absent from source, so every view listed here must exist in the inflated layout before
   * binding; later fields stay unset when an earlier lookup fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the declared type of the target field, such as EditText
    // for account; the description string is only used to name the field in an error.
    view = finder.findRequiredView(source, R.id.loginAccount, "field 'account'");
    target.account = finder.castView(view, R.id.loginAccount, "field 'account'");
    view = finder.findRequiredView(source, R.id.loginPassword, "field 'password'");
    target.password = finder.castView(view, R.id.loginPassword, "field 'password'");
    // When a view backs both a field and a click method, one lookup serves both: the field is
    // assigned first, then the same view object gets the listener.
    view = finder.findRequiredView(source, R.id.forget_password_tv, "field 'mForgetPasswordTv' and method 'onViewClicked'");
    target.mForgetPasswordTv = finder.castView(view, R.id.forget_password_tv, "field 'mForgetPasswordTv'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, so a quick
    // double tap reaches onViewClicked once; every listener here forwards to that same method,
    // which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.qq_btn, "field 'qq_btn' and method 'onViewClicked'");
    target.qq_btn = finder.castView(view, R.id.qq_btn, "field 'qq_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.wx_btn, "field 'wx_btn' and method 'onViewClicked'");
    target.wx_btn = finder.castView(view, R.id.wx_btn, "field 'wx_btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_login, "field 'llLogin' and method 'onViewClicked'");
    target.llLogin = finder.castView(view, R.id.ll_login, "field 'llLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_register, "field 'llRegister' and method 'onViewClicked'");
    target.llRegister = finder.castView(view, R.id.ll_register, "field 'llRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // loginRedline and registerRedline are plain View fields, so the found view is assigned
    // directly with no cast.
    view = finder.findRequiredView(source, R.id.login_redline, "field 'loginRedline'");
    target.loginRedline = view;
    view = finder.findRequiredView(source, R.id.register_redline, "field 'registerRedline'");
    target.registerRedline = view;
    view = finder.findRequiredView(source, R.id.ll_et_login, "field 'llEtLogin'");
    target.llEtLogin = finder.castView(view, R.id.ll_et_login, "field 'llEtLogin'");
    view = finder.findRequiredView(source, R.id.ll_et_register, "field 'llEtRegister'");
    target.llEtRegister = finder.castView(view, R.id.ll_et_register, "field 'llEtRegister'");
    view = finder.findRequiredView(source, R.id.regitserAccount, "field 'regitserAccount'");
    target.regitserAccount = finder.castView(view, R.id.regitserAccount, "field 'regitserAccount'");
    view = finder.findRequiredView(source, R.id.registPassword, "field 'registPassword'");
    target.registPassword = finder.castView(view, R.id.registPassword, "field 'registPassword'");
    view = finder.findRequiredView(source, R.id.btn_register, "field 'btn_register' and method 'onViewClicked'");
    target.btn_register = finder.castView(view, R.id.btn_register, "field 'btn_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_code, "field 'edit_code'");
    target.edit_code = finder.castView(view, R.id.edit_code, "field 'edit_code'");
    view = finder.findRequiredView(source, R.id.edit_ensure_password, "field 'edit_ensure_password'");
    target.edit_ensure_password = finder.castView(view, R.id.edit_ensure_password, "field 'edit_ensure_password'");
    view = finder.findRequiredView(source, R.id.btn_get_code, "field 'btn_get_code' and method 'onViewClicked'");
    target.btn_get_code = finder.castView(view, R.id.btn_get_code, "field 'btn_get_code'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_protocol, "field 'text_protocol'");
    target.text_protocol = finder.castView(view, R.id.text_protocol, "field 'text_protocol'");
    view = finder.findRequiredView(source, R.id.check_protocol, "field 'check_protocol'");
    target.check_protocol = finder.castView(view, R.id.check_protocol, "field 'check_protocol'");
    view = finder.findRequiredView(source, R.id.rl_nextregister, "field 'rlNextregister'");
    target.rlNextregister = finder.castView(view, R.id.rl_nextregister, "field 'rlNextregister'");
    view = finder.findRequiredView(source, R.id.layout_advert, "field 'layout_advert'");
    target.layout_advert = finder.castView(view, R.id.layout_advert, "field 'layout_advert'");
    view = finder.findRequiredView(source, R.id.tv_advert, "field 'tv_advert'");
    target.tv_advert = finder.castView(view, R.id.tv_advert, "field 'tv_advert'");
    view = finder.findRequiredView(source, R.id.img_advert, "field 'img_advert' and method 'onViewClicked'");
    target.img_advert = finder.castView(view, R.id.img_advert, "field 'img_advert'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_register, "field 'text_register'");
    target.text_register = finder.castView(view, R.id.text_register, "field 'text_register'");
    view = finder.findRequiredView(source, R.id.text_login, "field 'text_login'");
    target.text_login = finder.castView(view, R.id.text_login, "field 'text_login'");
    view = finder.findRequiredView(source, R.id.iv_box, "field 'iv_box'");
    target.iv_box = finder.castView(view, R.id.iv_box, "field 'iv_box'");
    view = finder.findRequiredView(source, R.id.iv_box_pickup, "field 'iv_box_pickup'");
    target.iv_box_pickup = finder.castView(view, R.id.iv_box_pickup, "field 'iv_box_pickup'");
    view = finder.findRequiredView(source, R.id.iv_girl, "field 'iv_girl'");
    target.iv_girl = finder.castView(view, R.id.iv_girl, "field 'iv_girl'");
    view = finder.findRequiredView(source, R.id.iv_girl_pickup, "field 'iv_girl_pickup'");
    target.iv_girl_pickup = finder.castView(view, R.id.iv_girl_pickup, "field 'iv_girl_pickup'");
    // rl_box, rl_girl and register_commit_sex have no field in the target; they are looked up only
    // to receive a click listener, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_box, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_girl, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.register_commit_sex, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears exactly the fields bind assigned so the activity no longer holds its views; the click
   * listeners set in bind stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.account = null;
    target.password = null;
    target.mForgetPasswordTv = null;
    target.qq_btn = null;
    target.wx_btn = null;
    target.llLogin = null;
    target.llRegister = null;
    target.loginBtn = null;
    target.loginRedline = null;
    target.registerRedline = null;
    target.llEtLogin = null;
    target.llEtRegister = null;
    target.regitserAccount = null;
    target.registPassword = null;
    target.btn_register = null;
    target.edit_code = null;
    target.edit_ensure_password = null;
    target.btn_get_code = null;
    target.text_protocol = null;
    target.check_protocol = null;
    target.rlNextregister = null;
    target.layout_advert = null;
    target.tv_advert = null;
    target.img_advert = null;
    target.text_register = null;
    target.text_login = null;
    target.iv_box = null;
    target.iv_box_pickup = null;
    target.iv_girl = null;
    target.iv_girl_pickup = null;
  }
}
