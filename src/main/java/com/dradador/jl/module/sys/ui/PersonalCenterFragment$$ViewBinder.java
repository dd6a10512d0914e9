/*
 * Wires click handling for PersonalCenterFragment when ButterKnife.bind is called on it. Thirteen
 * views are looked up by id in the source, and each gets a debouncing listener that forwards the
 * clicked view to target.selectNav. selectNav then tells the entries apart by view id. Nothing is
 * stored on the target, so unbind has nothing to release.
 */
package com.dradador.jl.module.sys.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradador.jl.R;

public class PersonalCenterFragment$$ViewBinder<T extends PersonalCenterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The variable is reused for each lookup, because each listener captures target rather than
    // the view.
    View view;
    // The text "method 'selectNav'" only describes the binding in the error that is raised when
    // the id is not found.
    view = finder.findRequiredView(source, R.id.view_profile, "method 'selectNav'");
    // DebouncingOnClickListener drops further clicks that arrive before the first one has been
    // handled. A quick double tap on an entry then opens its screen or dialog once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectNav(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_sys_setting, "method 'selectNav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectNav(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_friend_recommend, "method 'selectNav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectNav(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_information_subscription, "method 'selectNav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectNav(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sync_setting, "method 'selectNav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectNav(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mybusiness, "method 'selectNav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectNav(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_feedback, "method 'selectNav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectNav(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_guide, "method 'selectNav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectNav(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_check_version, "method 'selectNav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectNav(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.view_about_us, "method 'selectNav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectNav(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_exit_app, "method 'selectNav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectNav(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bind_info, "method 'selectNav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectNav(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_info_settiing_lbl, "method 'selectNav'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectNav(p0);
      }
    });
  }

  /**
   * Left empty because bind assigns no fields on the target, so there is nothing to clear.
   */
  @Override public void unbind(T target) {
  }
}
