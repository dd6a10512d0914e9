/*
 * Binds SearchAppActivity's views to its fields by resource id and connects the close view's
 * clicks to onViewClicked. unbind reverses this: it clears each field, detaches the listener, and
 * may be called only once.
 */
package com.dradador.jl.ui.moreedit;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradador.jl.R;

public class SearchAppActivity_ViewBinding implements Unbinder {
  private SearchAppActivity target;

  private View vCloseView;

  @UiThread
  public SearchAppActivity_ViewBinding(SearchAppActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set, or the
    // required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchAppActivity_ViewBinding(final SearchAppActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.v_close, "field 'vClose' and method 'onViewClicked'");
    target.vClose = view;
    // Kept separately so unbind can still detach the listener after target.vClose has been
    // cleared.
    vCloseView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so finish is not
    // triggered repeatedly by one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.textSearch = Utils.findRequiredViewAsType(source, R.id.text_search, "field 'textSearch'", TextView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.layoutSearch = Utils.findRequiredViewAsType(source, R.id.layout_search, "field 'layoutSearch'", LinearLayout.class);
    target.recyclerViewResult = Utils.findRequiredViewAsType(source, R.id.recycler_result, "field 'recyclerViewResult'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchAppActivity target = this.target;
    // Clearing target makes a second unbind fail here instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vClose = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.textSearch = null;
    target.editSearch = null;
    target.layoutSearch = null;
    target.recyclerViewResult = null;

    // Removing the listener drops the view's reference to the activity through the click callback.
    vCloseView.setOnClickListener(null);
    vCloseView = null;
  }
}
