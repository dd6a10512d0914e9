/*
 * Wires six tiles of the personal portal layout to the fragment's selctNav handler. For each id,
 * bind finds the required view in source and attaches a debouncing click listener. On a click, the
 * listener casts the view to LinearLayout and calls target.selctNav, whose switch on the view id
 * picks what opens.
 */
package com.dradador.jl.module.home.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradador.jl.R;

public class PersonalPortalFragment$$ViewBinder<T extends PersonalPortalFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when an id is missing from the inflated layout, so all six ids must
   * exist in source. The description string names the bound method for that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_xiansuo, "method 'selctNav'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap on a tile opens its
    // screen once rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // castParam checks that the clicked view is a LinearLayout, matching selctNav's
          // parameter type. The names and positions it gets describe doClick's first argument and
          // selctNav's first parameter for the error text.
          target.selctNav(
            finder.<LinearLayout>castParam(p0, "doClick", 0, "selctNav", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.layout_news, "method 'selctNav'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selctNav(
            finder.<LinearLayout>castParam(p0, "doClick", 0, "selctNav", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.layout_weibo, "method 'selctNav'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selctNav(
            finder.<LinearLayout>castParam(p0, "doClick", 0, "selctNav", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.layout_zhaoling, "method 'selctNav'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selctNav(
            finder.<LinearLayout>castParam(p0, "doClick", 0, "selctNav", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.layout_weixin, "method 'selctNav'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selctNav(
            finder.<LinearLayout>castParam(p0, "doClick", 0, "selctNav", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.layout_12389, "method 'selctNav'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.selctNav(
            finder.<LinearLayout>castParam(p0, "doClick", 0, "selctNav", 0)
          );
        }
      });
  }

  /**
   * Only listeners were attached and no fields were assigned, so unbind has nothing to clear.
   */
  @Override public void unbind(T target) {
  }
}
