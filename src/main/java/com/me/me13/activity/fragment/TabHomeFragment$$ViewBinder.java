/*
 * Connects TabHomeFragment's annotated fields to the views of its inflated layout and routes
 * clicks back to the fragment. bind looks up each id in source, casts the view to the field's type
 * and stores it on target. Five of the views also get a debounced click listener that calls
 * target.OnClick with the clicked view, so a single switch in the fragment handles every button.
 * unbind clears the stored fields again.
 */
package com.me.me13.activity.fragment;

import android.view.View;

import com.me.me13.R;

public class TabHomeFragment$$ViewBinder<T extends com.me.me13.activity.fragment.TabHomeFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout, so a layout missing any of these ids breaks binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.ll_notice, "field 'noticeLl'");
    target.noticeLl = finder.castView(view, R.id.ll_notice, "field 'noticeLl'");
    view = finder.findRequiredView(source, R.id.tv_run, "field 'runTextView'");
    target.runTextView = finder.castView(view, R.id.tv_run, "field 'runTextView'");
    view = finder.findRequiredView(source, R.id.tv_tab_home_title, "field 'titleTv' and method 'OnClick'");
    target.titleTv = finder.castView(view, R.id.tv_tab_home_title, "field 'titleTv'");
    // DebouncingOnClickListener ignores a click arriving right after another, so a double tap does
    // not start two activities or two tab switches.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.OnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tab_new_title, "field 'tvTabNewTitle' and method 'OnClick'");
    target.tvTabNewTitle = finder.castView(view, R.id.tv_tab_new_title, "field 'tvTabNewTitle'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.OnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_tab_attent_title, "field 'tvTabAttentTitle' and method 'OnClick'");
    target.tvTabAttentTitle = finder.castView(view, R.id.tv_tab_attent_title, "field 'tvTabAttentTitle'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.OnClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.line_1, "field 'line_1'");
    // The divider lines are plain View fields, so they are stored without a cast.
    target.line_1 = view;
    view = finder.findRequiredView(source, R.id.line_2, "field 'line_2'");
    target.line_2 = view;
    view = finder.findRequiredView(source, R.id.line_3, "field 'line_3'");
    target.line_3 = view;
    view = finder.findRequiredView(source, R.id.rl_attend, "field 'rl_attend'");
    target.rl_attend = finder.castView(view, R.id.rl_attend, "field 'rl_attend'");
    view = finder.findRequiredView(source, R.id.more, "field 'more' and method 'OnClick'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.OnClick(clickedView);
      }
    });
    // btn_rank has no field, only the click listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_rank, "method 'OnClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View clickedView
      ) {
        target.OnClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are nulled here; the click listeners set in bind are not removed.
    target.noticeLl = null;
    target.runTextView = null;
    target.titleTv = null;
    target.tvTabNewTitle = null;
    target.tvTabAttentTitle = null;
    target.line_1 = null;
    target.line_2 = null;
    target.line_3 = null;
    target.rl_attend = null;
    target.more = null;
  }
}
