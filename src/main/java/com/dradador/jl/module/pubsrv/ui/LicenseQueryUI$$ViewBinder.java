/*
 * Wires LicenseQueryUI's annotated members. bind looks up the query button and the message text
 * view in source and stores them on the target. It also routes button clicks to
 * licenseViolateQuery through a debouncing listener, which drops rapid repeat taps. unbind nulls
 * both fields.
 */
package com.dradador.jl.module.pubsrv.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradador.jl.R;

public class LicenseQueryUI$$ViewBinder<T extends com.dradador.jl.module.pubsrv.ui.LicenseQueryUI> implements ButterKnife.ViewBinder<T> {
      @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this description text if the layout lacks the id, naming the
        // field and method that need it.
        view = finder.findRequiredView(source, R.id.license_violate_query, "field 'license_violate_query' and method 'licenseViolateQuery'");
        target.license_violate_query = finder.castView(view, R.id.license_violate_query, "field 'license_violate_query'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View view) {
            target.licenseViolateQuery(view);
          }
        });
        view = finder.findRequiredView(source, R.id.licensequery_message, "field 'licensequery_message'");
        target.licensequery_message = finder.castView(view, R.id.licensequery_message, "field 'licensequery_message'");
      }
    
      @Override public void unbind(T target) {
        target.license_violate_query = null;
        target.licensequery_message = null;
      }
    }
