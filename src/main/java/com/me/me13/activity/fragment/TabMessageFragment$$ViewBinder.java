/*
 * ButterKnife binder for TabMessageFragment: bind looks up the back, more and title views and the
 * conversation list by id in the source view and assigns them to the fragment's package-visible
 * fields. unbind nulls the same four fields. findRequiredView fails with the quoted field name in
 * its message when a view is missing.
 */
package com.me.me13.activity.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.me.me13.R;

public class TabMessageFragment$$ViewBinder<T extends TabMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.more, "field 'more'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    view = finder.findRequiredView(source, R.id.title_name, "field 'title_name'");
    target.title_name = finder.castView(view, R.id.title_name, "field 'title_name'");
    // The field named recyclerview is bound to R.id.recyclerview_list and cast to the field's
    // ListView type.
    view = finder.findRequiredView(source, R.id.recyclerview_list, "field 'recyclerview'");
    target.recyclerview = finder.castView(view, R.id.recyclerview_list, "field 'recyclerview'");
  }

  @Override public void unbind(T target) {
    target.back = null;
    target.more = null;
    target.title_name = null;
    target.recyclerview = null;
  }
}
