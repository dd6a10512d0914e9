/*
 * Connects the consultation screen's views and click handlers: bind looks up each required view in
 * the source by its resource id, casts it to the target field's type and stores it, and wires
 * click listeners for the first selector, the second selector and the submit button to the
 * matching target methods. The description strings go to the finder and name the field or method
 * for any error it raises about that view. unbind clears the fields bind set; the submit button
 * has no field, so it has nothing to clear.
 */
package com.dradador.jl.module.consult;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradador.jl.R;

public class ToMyConsultUI$$ViewBinder<T extends com.dradador.jl.module.consult.ToMyConsultUI> implements butterknife.ButterKnife.ViewBinder<T> {

    /**
     * The single local view is reused for every lookup, so each setOnClickListener call must come
     * straight after its own findRequiredView, before view is reassigned.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_first, "field 'etFirst' and method 'selectDepartment'");
        target.etFirst = finder.castView(view, R.id.et_first, "field 'etFirst'");
        // A click on the first selector calls selectDepartment with the clicked view cast to
        // EditText. The debouncing listener collapses quick repeated taps into one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.selectDepartment((EditText) finder.castParam(p0, "doClick", 0, "selectDepartment", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.et_second, "field 'etSecond' and method 'selectCities'");
        target.etSecond = finder.castView(view, R.id.et_second, "field 'etSecond'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.selectCities((EditText) finder.castParam(p0, "doClick", 0, "selectCities", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.et_consult_title, "field 'etTitle'");
        target.etTitle = finder.castView(view, R.id.et_consult_title, "field 'etTitle'");
        view = finder.findRequiredView(source, R.id.et_consult_content, "field 'etContent'");
        target.etContent = finder.castView(view, R.id.et_consult_content, "field 'etContent'");
        view = finder.findRequiredView(source, R.id.tv_maxChar2, "field 'tvMaxChar'");
        target.tvMaxChar = finder.castView(view, R.id.tv_maxChar2, "field 'tvMaxChar'");
        view = finder.findRequiredView(source, R.id.radiobtn1, "field 'button1'");
        target.button1 = finder.castView(view, R.id.radiobtn1, "field 'button1'");
        view = finder.findRequiredView(source, R.id.radiobtn2, "field 'button2'");
        target.button2 = finder.castView(view, R.id.radiobtn2, "field 'button2'");
        view = finder.findRequiredView(source, R.id.radiobtn3, "field 'button3'");
        target.button3 = finder.castView(view, R.id.radiobtn3, "field 'button3'");
        view = finder.findRequiredView(source, R.id.radiobtn4, "field 'button4'");
        target.button4 = finder.castView(view, R.id.radiobtn4, "field 'button4'");
        view = finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");
        target.linearLayout = finder.castView(view, R.id.linearLayout, "field 'linearLayout'");
        // The submit button is looked up only to attach a listener. The listener passes the view
        // to submit as a Button.
        view = finder.findRequiredView(source, R.id.btn_submit, "method 'submit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View p0) {
                target.submit((Button) finder.castParam(p0, "doClick", 0, "submit", 0));
            }
        });
    }

    /**
     * Ten fields are set to null here, the same ten that bind assigns.
     */
    @Override
    public void unbind(T target) {
        target.etFirst = null;
        target.etSecond = null;
        target.etTitle = null;
        target.etContent = null;
        target.tvMaxChar = null;
        target.button1 = null;
        target.button2 = null;
        target.button3 = null;
        target.button4 = null;
        target.linearLayout = null;
    }
}
