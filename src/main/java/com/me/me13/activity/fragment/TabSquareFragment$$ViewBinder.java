/*
 * ButterKnife binder for TabSquareFragment: bind looks up the open-room button, the two tab
 * titles, their two underline views and the pager, and assigns them to the fragment's fields.
 * Clicks on the button, the titles and the search button are routed to target.OnClick, and page
 * selection to target.onPageSelected. The search button gets a click handler but no field. unbind
 * nulls the six fields; the listeners set on the views are left in place.
 */
package com.me.me13.activity.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.me.me13.R;

public class TabSquareFragment$$ViewBinder<T extends TabSquareFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_openroom, "field 'btn_openroom' and method 'OnClick'");
    target.btn_openroom = finder.castView(view, R.id.btn_openroom, "field 'btn_openroom'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding the view to
    // OnClick, which then switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The text_1 title is both a bound field and a click source, and the same OnClick also
    // receives the text_2, search and open-room clicks.
    view = finder.findRequiredView(source, R.id.text_1, "field 'Text_1' and method 'OnClick'");
    target.Text_1 = finder.castView(view, R.id.text_1, "field 'Text_1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_2, "field 'Text_2' and method 'OnClick'");
    target.Text_2 = finder.castView(view, R.id.text_2, "field 'Text_2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // The underline views are bound as plain View, so no cast is needed.
    target.view_1 = finder.findRequiredView(source, R.id.view_1, "field 'view_1'");
    target.view_2 = finder.findRequiredView(source, R.id.view_2, "field 'view_2'");
    // setOnPageChangeListener replaces any single listener set that way rather than adding one;
    // only onPageSelected is forwarded, and the other two callbacks do nothing.
    view = finder.findRequiredView(source, R.id.viewpager_square, "field 'viewpager' and method 'onPageSelected'");
    target.viewpager = finder.castView(view, R.id.viewpager_square, "field 'viewpager'");
    ((ViewPager) view).setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageSelected(int p0) {
        target.onPageSelected(p0);
      }
      @Override public void onPageScrolled(int p0, float p1, int p2) {
      }
      @Override public void onPageScrollStateChanged(int p0) {
      }
    });
    // btn_search has no field; it is looked up only to attach the click listener.
    view = finder.findRequiredView(source, R.id.btn_search, "method 'OnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  /**
   * Only the six bound fields are cleared, so the fragment no longer holds these views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.btn_openroom = null;
    target.Text_1 = null;
    target.Text_2 = null;
    target.view_1 = null;
    target.view_2 = null;
    target.viewpager = null;
  }
}
