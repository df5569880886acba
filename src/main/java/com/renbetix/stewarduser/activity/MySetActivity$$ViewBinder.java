/*
 * Binds MySetActivity's four title views from the layout and sends clicks on the right button and
 * the right text to the activity's onClick. Each view is required: findRequiredView receives a
 * description naming the field, which it uses in its error if the id is absent. unbind clears the
 * four fields so the activity no longer holds its views.
 */
package com.renbetix.stewarduser.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.renbetix.stewarduser.R;

public class MySetActivity$$ViewBinder<T extends MySetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_text_tv, "field 'titleTextTv'");
    target.titleTextTv = finder.castView(view, R.id.title_text_tv, "field 'titleTextTv'");
    view = finder.findRequiredView(source, R.id.title_left_btn, "field 'titleLeftBtn'");
    target.titleLeftBtn = finder.castView(view, R.id.title_left_btn, "field 'titleLeftBtn'");
    view = finder.findRequiredView(source, R.id.title_right_btn, "field 'titleRightBtn' and method 'onClick'");
    target.titleRightBtn = finder.castView(view, R.id.title_right_btn, "field 'titleRightBtn'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession before calling
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title_right_tv, "field 'titleRightTv' and method 'onClick'");
    target.titleRightTv = finder.castView(view, R.id.title_right_tv, "field 'titleRightTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.titleTextTv = null;
    target.titleLeftBtn = null;
    target.titleRightBtn = null;
    target.titleRightTv = null;
  }
}
