/*
 * Connects MotorQueryUI's annotated fields and click handlers to the views of its inflated layout.
 * bind looks up each view by id in source, casts it to the field's type and stores it on target,
 * and attaches debounced click listeners that forward to busViolateQuery and busList. unbind sets
 * the same fields back to null. bind must run after the layout is set, and the forwarded handlers
 * read these fields, so they work only while the binding holds.
 */
package com.dradador.jl.module.pubsrv.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradador.jl.R;

/**
 * {@link ButterKnife.ViewBinder} for {@link MotorQueryUI}.
 */
public class MotorQueryUI$$ViewBinder<T extends MotorQueryUI> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent, so every id looked
    // up here must exist in the layout the target inflated.
    view = finder.findRequiredView(source, R.id.bus_violate_query, "field 'bus_violate_query' and method 'busViolateQuery'");
    target.bus_violate_query = finder.castView(view, R.id.bus_violate_query, "field 'bus_violate_query'");
    // The listener goes on the view itself, not on the field, and DebouncingOnClickListener
    // filters rapid repeated taps before forwarding to busViolateQuery.
    view.setOnClickListener(new DebouncingOnClickListener() {
	    @Override public void doClick(View p0) {
	      target.busViolateQuery(p0);
	    }
	});
    view = finder.findRequiredView(source, R.id.busCode, "field 'txt_busCode'");
    target.txt_busCode = finder.castView(view, R.id.busCode, "field 'txt_busCode'");
    view = finder.findRequiredView(source, R.id.load_bus_img, "field 'loadBusImg'");
    target.loadBusImg = finder.castView(view, R.id.load_bus_img, "field 'loadBusImg'");
    view = finder.findRequiredView(source, R.id.bus_progress_bar, "field 'busProgressBar'");
    target.busProgressBar = finder.castView(view, R.id.bus_progress_bar, "field 'busProgressBar'");
    view = finder.findRequiredView(source, R.id.linear_background, "field 'linear_background'");
    target.linear_background = finder.castView(view, R.id.linear_background, "field 'linear_background'");
    view = finder.findRequiredView(source, R.id.bus_list, "field 'bus_list' and method 'busList'");
    target.bus_list = finder.castView(view, R.id.bus_list, "field 'bus_list'");
    view.setOnClickListener(new DebouncingOnClickListener() {
	    @Override public void doClick(View p0) {
	      target.busList(p0);
	    }
	});
    view = finder.findRequiredView(source, R.id.motoquery_message, "field 'motoquery_message'");
    target.motoquery_message = finder.castView(view, R.id.motoquery_message, "field 'motoquery_message'");
  }

  /**
   * Clears every field that bind set; the click listeners remain attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.bus_violate_query = null;
    target.txt_busCode = null;
    target.loadBusImg = null;
    target.busProgressBar = null;
    target.linear_background = null;
    target.bus_list = null;
    target.motoquery_message = null;
  }
}
