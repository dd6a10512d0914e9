/*
 * Binds the registration form's views to RegisterPersonalFragment and routes clicks to its
 * handlers. bind looks up each view by id in the source, casts it into the matching target field,
 * and gives the code button, the address label and the register button debouncing click listeners.
 * unbind nulls the same fields again.
 */
package com.dradador.jl.module.profile.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradador.jl.R;

public class RegisterPersonalFragment$$ViewBinder<T extends RegisterPersonalFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so every id
    // in the inflated layout must exist.
    view = finder.findRequiredView(source, R.id.et_name, "field 'et_real_name'");
    target.et_real_name = finder.castView(view, R.id.et_name, "field 'et_real_name'");
    view = finder.findRequiredView(source, R.id.et_register_IDCard_num, "field 'et_idCard'");
    target.et_idCard = finder.castView(view, R.id.et_register_IDCard_num, "field 'et_idCard'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'et_passwd'");
    target.et_passwd = finder.castView(view, R.id.et_password, "field 'et_passwd'");
    view = finder.findRequiredView(source, R.id.et_confirm_password, "field 'et_confirm_passwd'");
    target.et_confirm_passwd = finder.castView(view, R.id.et_confirm_password, "field 'et_confirm_passwd'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_mobile, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_captcha, "field 'et_captcha'");
    target.et_captcha = finder.castView(view, R.id.et_captcha, "field 'et_captcha'");
    view = finder.findRequiredView(source, R.id.edit_detailaddress, "field 'edit_detailaddress'");
    target.edit_detailaddress = finder.castView(view, R.id.edit_detailaddress, "field 'edit_detailaddress'");
    // The code button gets both a field and a click route; its handler getCode reads other fields
    // that must already be bound.
    view = finder.findRequiredView(source, R.id.bu_captcha, "field 'bu_yzm' and method 'getCode'");
    target.bu_yzm = finder.castView(view, R.id.bu_captcha, "field 'bu_yzm'");
    // DebouncingOnClickListener turns quick repeated taps into one call, which matters because
    // getCode sends a network request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode(p0);
      }
    });
    // The address label opens the address picker through click, whose result is written back into
    // this same field.
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tv_address' and method 'click'");
    target.tv_address = finder.castView(view, R.id.tv_address, "field 'tv_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The register button only gets a listener; no field keeps it, so unbind has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.bu_register, "method 'userRegister'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.userRegister(p0);
      }
    });
  }

  /**
   * Only fields are cleared; listeners stay on the views, which go away with the view tree.
   */
  @Override public void unbind(T target) {
    target.et_real_name = null;
    target.et_idCard = null;
    target.et_passwd = null;
    target.et_confirm_passwd = null;
    target.et_phone = null;
    target.et_captcha = null;
    target.edit_detailaddress = null;
    // Once bu_yzm is null, the fragment's code-request callbacks skip their button updates.
    target.bu_yzm = null;
    target.tv_address = null;
  }
}
