/*
 * Connects the report activity's fields to views in its inflated layout, and connects two of those
 * views to its click handlers. bind looks up each view by id in the source, casts it, and assigns
 * it to the target's field. It also attaches click listeners that call Commit and showDate. unbind
 * nulls the same six fields. bind has to run before the activity reads any of these fields.
 */
package com.dradador.jl.module.report;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradador.jl.R;

public class ReportSecondActivity$$ViewBinder<T extends ReportSecondActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_date, "field 'etDate'");
    target.etDate = finder.castView(view, R.id.et_date, "field 'etDate'");
    view = finder.findRequiredView(source, R.id.et_sxmc, "field 'etSxmc'");
    target.etSxmc = finder.castView(view, R.id.et_sxmc, "field 'etSxmc'");
    view = finder.findRequiredView(source, R.id.et_jbsjjg, "field 'etJbsjjg'");
    target.etJbsjjg = finder.castView(view, R.id.et_jbsjjg, "field 'etJbsjjg'");
    // The commit button is both stored in a field and given a listener, so its description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'Commit'");
    target.btnCommit = finder.castView(view, R.id.btn_commit, "field 'btnCommit'");
    // DebouncingOnClickListener ignores further clicks until the main thread has run once more
    // after a click, so a quick double tap does not call Commit twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.Commit();
        }
      });
    view = finder.findRequiredView(source, R.id.layout_date, "field 'layoutDate' and method 'showDate'");
    target.layoutDate = finder.castView(view, R.id.layout_date, "field 'layoutDate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view is passed through because showDate takes a View parameter.
          target.showDate(
            p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.mshow_text_last, "field 'mShowTextLast'");
    target.mShowTextLast = finder.castView(view, R.id.mshow_text_last, "field 'mShowTextLast'");
  }

  /**
   * Clearing the fields stops the activity from holding views after they are released.
   */
  @Override public void unbind(T target) {
    target.etDate = null;
    target.etSxmc = null;
    target.etJbsjjg = null;
    target.btnCommit = null;
    target.layoutDate = null;
    target.mShowTextLast = null;
  }
}
