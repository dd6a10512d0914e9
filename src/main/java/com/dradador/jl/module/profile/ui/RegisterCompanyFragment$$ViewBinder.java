/*
 * Connects RegisterCompanyFragment's view fields and click handlers to an inflated layout. bind
 * finds each required view by resource id inside the source and casts it into the matching target
 * field. For the address, captcha and register views it also installs a click listener that passes
 * the clicked view to a fragment method. unbind clears the same twelve fields again, so the
 * fragment stops holding the old views.
 */
package com.dradador.jl.module.profile.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.dradador.jl.R;

/**
 * The type parameter lets the binder write the fragment's package-private fields and call its
 * click methods directly, with no reflection.
 */
public class RegisterCompanyFragment$$ViewBinder<T extends RegisterCompanyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup uses findRequiredView, so a layout lacking one of these ids fails while binding,
    // and the quoted description names the field in that error.
    view = finder.findRequiredView(source, R.id.edit_companyName, "field 'edit_companyName'");
    target.edit_companyName = finder.castView(view, R.id.edit_companyName, "field 'edit_companyName'");
    view = finder.findRequiredView(source, R.id.edit_companyCode, "field 'edit_companyCode'");
    target.edit_companyCode = finder.castView(view, R.id.edit_companyCode, "field 'edit_companyCode'");
    view = finder.findRequiredView(source, R.id.edit_faren_name, "field 'edit_faren_name'");
    target.edit_faren_name = finder.castView(view, R.id.edit_faren_name, "field 'edit_faren_name'");
    view = finder.findRequiredView(source, R.id.edit_faren_idcard, "field 'edit_faren_idcard'");
    target.edit_faren_idcard = finder.castView(view, R.id.edit_faren_idcard, "field 'edit_faren_idcard'");
    view = finder.findRequiredView(source, R.id.edit_contact, "field 'edit_contact'");
    target.edit_contact = finder.castView(view, R.id.edit_contact, "field 'edit_contact'");
    view = finder.findRequiredView(source, R.id.edit_pwd, "field 'edit_pwd'");
    target.edit_pwd = finder.castView(view, R.id.edit_pwd, "field 'edit_pwd'");
    view = finder.findRequiredView(source, R.id.edit_confirmPwd, "field 'edit_confirmPwd'");
    target.edit_confirmPwd = finder.castView(view, R.id.edit_confirmPwd, "field 'edit_confirmPwd'");
    view = finder.findRequiredView(source, R.id.edit_detailaddress, "field 'edit_detailaddress'");
    target.edit_detailaddress = finder.castView(view, R.id.edit_detailaddress, "field 'edit_detailaddress'");
    view = finder.findRequiredView(source, R.id.edit_mobile, "field 'edit_mobile'");
    target.edit_mobile = finder.castView(view, R.id.edit_mobile, "field 'edit_mobile'");
    view = finder.findRequiredView(source, R.id.edit_validateCode, "field 'edit_validateCode'");
    target.edit_validateCode = finder.castView(view, R.id.edit_validateCode, "field 'edit_validateCode'");
    // The single edit_address id feeds both the TextView field tv_address and the selectAddress
    // handler, so this view gets a field and a listener.
    view = finder.findRequiredView(source, R.id.edit_address, "field 'tv_address' and method 'selectAddress'");
    target.tv_address = finder.castView(view, R.id.edit_address, "field 'tv_address'");
    // castParam turns the generic clicked View into the TextView that selectAddress declares, and
    // the debouncing base class suppresses rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectAddress(finder.<TextView>castParam(p0, "doClick", 0, "selectAddress", 0));
      }
    });
    // The bu_captcha id is stored in a field named bu_yzm, so the id and the field name differ
    // here.
    view = finder.findRequiredView(source, R.id.bu_captcha, "field 'bu_yzm' and method 'getPhoneNumber'");
    target.bu_yzm = finder.castView(view, R.id.bu_captcha, "field 'bu_yzm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getPhoneNumber(finder.<Button>castParam(p0, "doClick", 0, "getPhoneNumber", 0));
      }
    });
    // The register button has no field on the fragment; only its click is bound, which is why
    // unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.bu_register, "method 'register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register(finder.<Button>castParam(p0, "doClick", 0, "register", 0));
      }
    });
  }

  /**
   * Only the fields set in bind are cleared here; the click listeners attached in bind are not
   * removed.
   */
  @Override public void unbind(T target) {
    target.edit_companyName = null;
    target.edit_companyCode = null;
    target.edit_faren_name = null;
    target.edit_faren_idcard = null;
    target.edit_contact = null;
    target.edit_pwd = null;
    target.edit_confirmPwd = null;
    target.edit_detailaddress = null;
    target.edit_mobile = null;
    target.edit_validateCode = null;
    target.tv_address = null;
    target.bu_yzm = null;
  }
}
