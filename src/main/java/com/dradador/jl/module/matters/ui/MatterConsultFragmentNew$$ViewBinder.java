/*
 * Binds the fragment's et_search and img_clean fields to views found in source. It routes
 * debounced clicks on img_clean to ClickEvent and on btn_search to searchKey. unbind clears both
 * fields, so the fragment holds no views after its view is gone.
 */
package com.dradador.jl.module.matters.ui;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradador.jl.R;

public class MatterConsultFragmentNew$$ViewBinder<T extends com.dradador.jl.module.matters.ui.MatterConsultFragmentNew> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the layout, rather than leaving the field
    // null.
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.img_clean, "field 'img_clean' and method 'ClickEvent'");
    target.img_clean = finder.castView(view, R.id.img_clean, "field 'img_clean'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.ClickEvent(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.btn_search, "method 'searchKey'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.searchKey(
            finder.<Button>castParam(p0, "doClick", 0, "searchKey", 0
          ));
        }
      });
  }

  @Override public void unbind(T target) {
    target.et_search = null;
    target.img_clean = null;
  }
}
