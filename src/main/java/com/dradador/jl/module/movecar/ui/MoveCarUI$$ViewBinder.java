/*
 * Binds MoveCarUI's annotated view fields to the views found in the source, and wires click
 * listeners on two of them to its commit and selectCarType methods. bind must run before the
 * activity touches those fields, and unbind clears them again.
 */
package com.dradador.jl.module.movecar.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradador.jl.R;

// Generated code from Butter Knife. Do not modify!
public class MoveCarUI$$ViewBinder<T extends MoveCarUI> implements ButterKnife.ViewBinder<T> {
  /**
   * Each required lookup fails with the given description when the id is missing, and castView
   * then casts the view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_chePai, "field 'et_chePai'");
    target.et_chePai = finder.castView(view, R.id.et_chePai, "field 'et_chePai'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
    target.et_mobile = finder.castView(view, R.id.et_mobile, "field 'et_mobile'");
    view = finder.findRequiredView(source, R.id.et_location, "field 'et_location'");
    target.et_location = finder.castView(view, R.id.et_location, "field 'et_location'");
    view = finder.findRequiredView(source, R.id.img, "field 'img_car'");
    target.img_car = finder.castView(view, R.id.img, "field 'img_car'");
    view = finder.findRequiredView(source, R.id.txt_car_type, "field 'txt_car_type'");
    target.txt_car_type = finder.castView(view, R.id.txt_car_type, "field 'txt_car_type'");
    // One lookup serves both the field and the click binding, so its description names both.
    view = finder.findRequiredView(source, R.id.bu_commit, "field 'bu_commit' and method 'commit'");
    target.bu_commit = finder.castView(view, R.id.bu_commit, "field 'bu_commit'");
    // The debouncing listener keeps a rapid double tap from calling commit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // castParam casts the clicked view to Button, the parameter type that commit declares.
        target.commit(
          finder.<Button>castParam(p0, "doClick", 0, "commit", 0)
        );
      }
    });
    view = finder.findRequiredView(source, R.id.submit_message, "field 'submit_message'");
    target.submit_message = finder.castView(view, R.id.submit_message, "field 'submit_message'");
    view = finder.findRequiredView(source, R.id.allert, "field 'allert'");
    target.allert = finder.castView(view, R.id.allert, "field 'allert'");
    view = finder.findRequiredView(source, R.id.linear_car_type, "field 'linearCarType' and method 'selectCarType'");
    target.linearCarType = finder.castView(view, R.id.linear_car_type, "field 'linearCarType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // selectCarType takes a plain View, so no cast is needed here.
        target.selectCarType(p0);
      }
    });
  }

  /**
   * Nulls every bound field. The listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.et_chePai = null;
    target.et_mobile = null;
    target.et_location = null;
    target.img_car = null;
    target.txt_car_type = null;
    target.bu_commit = null;
    target.submit_message = null;
    target.allert = null;
    target.linearCarType = null;
  }
}
