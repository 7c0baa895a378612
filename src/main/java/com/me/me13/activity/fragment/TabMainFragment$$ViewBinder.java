/*
 * Binds TabMainFragment's five annotated fields to the views of its layout and clears them in
 * unbind. Each id is looked up in source and cast to the field's type. A missing id makes binding
 * fail with the quoted field in the message. No click listeners are set here; the fragment
 * attaches match_call's listener itself in initViews.
 */
package com.me.me13.activity.fragment;

import android.view.View;

import com.me.me13.R;

public class TabMainFragment$$ViewBinder<T extends com.me.me13.activity.fragment.TabMainFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_list_none, "field 'text_list_none'");
    target.text_list_none = finder.castView(view, R.id.text_list_none, "field 'text_list_none'");
    view = finder.findRequiredView(source, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    target.recyclerview_refresh = finder.castView(view, R.id.recyclerview_refresh, "field 'recyclerview_refresh'");
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview_list'");
    target.recyclerview_list = finder.castView(view, R.id.recyclerview_list, "field 'recyclerview_list'");
    view = finder.findRequiredView(source, R.id.tuijian_bg, "field 'tuijian_bg'");
    target.tuijian_bg = finder.castView(view, R.id.tuijian_bg, "field 'tuijian_bg'");
    view = finder.findRequiredView(source, R.id.rl_match_call, "field 'match_call'");
    // The field name differs from its id: rl_match_call is stored in match_call.
    target.match_call = finder.castView(view, R.id.rl_match_call, "field 'match_call'");
  }

  @Override
  public void unbind(T target) {
    target.text_list_none = null;
    target.recyclerview_refresh = null;
    target.recyclerview_list = null;
    target.tuijian_bg = null;
    target.match_call = null;
  }
}
