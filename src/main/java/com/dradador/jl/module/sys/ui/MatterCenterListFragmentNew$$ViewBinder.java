/*
 * Binds the fragment's three ListView fields to the views with ids img_enlarge, img_narrow and
 * police_dept_wrap.
 */
package com.dradador.jl.module.sys.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dradador.jl.R;

public class MatterCenterListFragmentNew$$ViewBinder<T extends com.dradador.jl.module.sys.ui.MatterCenterListFragmentNew> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception naming the field if the id is absent from the
    // layout.
    view = finder.findRequiredView(source, R.id.img_enlarge, "field 'listSJ'");
    target.listSJ = finder.castView(view, R.id.img_enlarge, "field 'listSJ'");
    view = finder.findRequiredView(source, R.id.img_narrow, "field 'listFJ'");
    target.listFJ = finder.castView(view, R.id.img_narrow, "field 'listFJ'");
    view = finder.findRequiredView(source, R.id.police_dept_wrap, "field 'listJWS'");
    target.listJWS = finder.castView(view, R.id.police_dept_wrap, "field 'listJWS'");
  }

  @Override
  public void unbind(T target) {
    // Clears the references so the target no longer holds the bound views.
    target.listSJ = null;
    target.listFJ = null;
    target.listJWS = null;
  }
}
