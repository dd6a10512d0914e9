/*
 * Binds ScanRecordActivity's three annotated view fields by id from a root view and clears them
 * again on unbind. The one-argument constructor uses the activity window's decor view as that
 * root.
 */
package com.dradador.jl.ui.record;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradador.jl.R;

public class ScanRecordActivity_ViewBinding implements Unbinder {
  private ScanRecordActivity target;

  @UiThread
  public ScanRecordActivity_ViewBinding(ScanRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanRecordActivity_ViewBinding(ScanRecordActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    // Each required lookup fails if the id is absent from the source view; v_close is kept as a
    // plain View, so no type check applies.
    target.vClose = Utils.findRequiredView(source, R.id.v_close, "field 'vClose'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanRecordActivity target = this.target;
    // Clearing target before the fields means a second unbind call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.vClose = null;
  }
}
