/*
 * Connects a TabDynamicFragment to its layout by view ID. bind looks up each required view in
 * source. It casts the four text views into their fields and gives each one a debouncing click
 * listener that forwards to target.onclick, so rapid repeat taps are dropped. The three line views
 * are only stored. unbind sets all seven fields back to null.
 */
package com.me.me13.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.me.me13.R;

public class TabDynamicFragment$$ViewBinder<T extends TabDynamicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string goes into the error ButterKnife raises when the ID is missing from
    // source, so a layout without any of these views fails at bind time instead of later.
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'onclick'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tab_home_title, "field 'titleTv' and method 'onclick'");
    target.titleTv = finder.castView(view, R.id.tv_tab_home_title, "field 'titleTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tab_new_title, "field 'tvTabNewTitle' and method 'onclick'");
    target.tvTabNewTitle = finder.castView(view, R.id.tv_tab_new_title, "field 'tvTabNewTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tab_attent_title, "field 'tvTabAttentTitle' and method 'onclick'");
    target.tvTabAttentTitle = finder.castView(view, R.id.tv_tab_attent_title, "field 'tvTabAttentTitle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    // These are stored as plain View with no cast and no listener, because the fragment only shows
    // or hides them.
    view = finder.findRequiredView(source, R.id.line_1, "field 'line_1'");
    target.line_1 = view;
    view = finder.findRequiredView(source, R.id.line_2, "field 'line_2'");
    target.line_2 = view;
    view = finder.findRequiredView(source, R.id.line_3, "field 'line_3'");
    target.line_3 = view;
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.more = null;
    target.titleTv = null;
    target.tvTabNewTitle = null;
    target.tvTabAttentTitle = null;
    target.line_1 = null;
    target.line_2 = null;
    target.line_3 = null;
  }
}
