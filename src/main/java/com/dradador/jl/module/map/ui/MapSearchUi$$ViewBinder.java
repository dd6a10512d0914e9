/*
 * Connects a MapSearchUi's layout to that screen. bind looks up four required views by id and
 * stores them on the target's fields, casting them where the field has a narrower type. It then
 * gives four police-category rows debouncing click listeners that all forward the clicked view to
 * the target's selectPolice. unbind clears only those four fields and leaves the click listeners
 * attached to the views.
 */
package com.dradador.jl.module.map.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradador.jl.R;

public class MapSearchUi$$ViewBinder<T extends com.dradador.jl.module.map.ui.MapSearchUi> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is missing from the
    // layout, so every id here must exist in map_main.
    view = finder.findRequiredView(source, R.id.rb_police_dept_switch, "field 'rbPoliceDeptSwitch'");
    target.rbPoliceDeptSwitch = finder.castView(view, R.id.rb_police_dept_switch, "field 'rbPoliceDeptSwitch'");
    view = finder.findRequiredView(source, R.id.bottom_relative, "field 'bottomRelative'");
    target.bottomRelative = view;
    view = finder.findRequiredView(source, R.id.police_dept_wrap, "field 'policeDeptWrap'");
    target.policeDeptWrap = view;
    view = finder.findRequiredView(source, R.id.radio_group, "field 'radio_group'");
    target.radio_group = finder.castView(view, R.id.radio_group, "field 'radio_group'");
    view = finder.findRequiredView(source, R.id.relative_police_dept_switch, "method 'selectPolice'");
    // The four rows share one handler, so selectPolice tells them apart by switching on v.getId();
    // a new row needs both a listener here and a case there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPolice(v);
      }
    });
    view = finder.findRequiredView(source, R.id.relative_police_office, "method 'selectPolice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPolice(v);
      }
    });
    view = finder.findRequiredView(source, R.id.relative_police_pcs, "method 'selectPolice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPolice(v);
      }
    });
    view = finder.findRequiredView(source, R.id.relative_police_station, "method 'selectPolice'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPolice(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Views wired only through listeners have no field to clear.
    target.rbPoliceDeptSwitch = null;
    target.bottomRelative = null;
    target.policeDeptWrap = null;
    target.radio_group = null;
  }
}
