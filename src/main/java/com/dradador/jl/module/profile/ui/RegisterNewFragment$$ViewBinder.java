/*
 * Connects a RegisterNewFragment to its inflated layout. bind looks up each required view by id,
 * casts it to the field's type and stores it on the target. It also hooks the captcha and register
 * buttons to the target's getCode and register methods, and unbind clears the stored view fields
 * afterwards.
 */
package com.dradador.jl.module.profile.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradador.jl.R;

public class RegisterNewFragment$$ViewBinder<T extends RegisterNewFragment> implements ButterKnife.ViewBinder<T>
{

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source)
	{
		
		View view;
			// findRequiredView fails with the quoted description when the id is absent from
			// source, so the bound layout must contain every id looked up here.
			view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_mobile'");
			target.et_mobile = finder.castView(view, R.id.et_mobile, "field 'et_mobile'");
			
			view = finder.findRequiredView(source, R.id.et_password, "field 'et_password'");
			target.et_password = finder.castView(view, R.id.et_password, "field 'et_password'");
			
			view = finder.findRequiredView(source, R.id.et_confirm_password, "field 'et_confirm_password'");
			target.et_confirm_password = finder.castView(view, R.id.et_confirm_password, "field 'et_confirm_password'");
		
			view = finder.findRequiredView(source, R.id.et_captcha, "field 'et_captcha'");
			target.et_captcha = finder.castView(view, R.id.et_captcha, "field 'et_captcha'");
			
			view = finder.findRequiredView(source, R.id.bu_captcha, "field 'bu_captcha' and method 'getCode'");
			target.bu_captcha = finder.castView(view, R.id.bu_captcha, "field 'bu_captcha'");
            // The debouncing listener drops repeat taps until the main thread's next pass, so one
            // burst of clicks leads to a single getCode call.
            view.setOnClickListener(new DebouncingOnClickListener()
            {
				@Override
				public void doClick(View v)
				{
					target.getCode(v);
				}
			});
			
			view = finder.findRequiredView(source, R.id.type_personal, "field 'type_personal'");
			target.type_personal = finder.castView(view, R.id.type_personal, "field 'type_personal'");
			
			view = finder.findRequiredView(source, R.id.type_company, "field 'type_company'");
			target.type_company = finder.castView(view, R.id.type_company, "field 'type_company'");
			
			view = finder.findRequiredView(source, R.id.radio_group_type, "field 'radio_group_type'");
			target.radio_group_type = finder.castView(view, R.id.radio_group_type, "field 'radio_group_type'");
			
			// The register button is looked up only to attach its listener; it has no field, so
			// unbind has nothing to clear for it.
			view = finder.findRequiredView(source, R.id.bu_register, "method 'register'");
			view.setOnClickListener(new DebouncingOnClickListener()
            {
				@Override
				public void doClick(View v)
				{
					target.register(v);
				}
			});
	}

	@Override
	public void unbind(final T target)
	{
		// Only the fields are nulled here; the click listeners set in bind stay on their views.
		target.et_mobile = null;
		target.et_password = null;
		target.et_confirm_password = null;
		target.et_captcha = null;
		target.bu_captcha = null;
		target.type_personal = null;
		target.type_company=null;
		target.radio_group_type =null;
		
	}

}
