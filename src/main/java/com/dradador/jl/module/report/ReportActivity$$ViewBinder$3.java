/*
 * Debounced click listener that holds the binder and target and forwards each accepted click, with
 * the clicked view, to the target's selectSex method.
 */
package com.dradador.jl.module.report;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ReportActivity$$ViewBinder$3 extends DebouncingOnClickListener {
  final ReportActivity$$ViewBinder binder;

  final ReportActivity target;

  ReportActivity$$ViewBinder$3(ReportActivity$$ViewBinder binder, ReportActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    this.target.selectSex(p0);
  }
}
