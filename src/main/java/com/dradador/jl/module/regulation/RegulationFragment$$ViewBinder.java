/*
 * Binds the fragment's menus ListView to the regulation_menus view, failing with the quoted field
 * description if it is absent, and clears the reference again on unbind.
 */
package com.dradador.jl.module.regulation;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dradador.jl.R;

public class RegulationFragment$$ViewBinder<T extends RegulationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.regulation_menus, "field 'menus'");
    target.menus = finder.castView(view, R.id.regulation_menus, "field 'menus'");
  }

  @Override public void unbind(T target) {
    target.menus = null;
  }
}
