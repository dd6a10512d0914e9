/*
 * Activity that collects only the lawyer's own details, prefilled from the record stored through
 * LawyerDao. The title-bar button opens LawyerModuleUI for a result, and the LawyerBean it returns
 * refills the fields. The next button validates the inputs and opens LawyerCertificateNewUI.
 * Nothing is saved or sent, and no extras are passed.
 */
package com.dradador.jl.module.matters.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dradador.jl.R;
import com.dradador.jl.common.utils.ValidationUtil;
import com.dradador.jl.module.matters.bean.LawyerBean;
import com.dradador.jl.module.matters.dao.LawyerDao;
import com.dradador.jl.widget.titlebar.TitleBar;

public class LawyerDeclareNewUI extends Activity implements TitleBar.OnClickOperButtonListener {
	
	private TitleBar titleBar;
	private EditText et_certificateNum, et_name, et_area, et_mobile, et_office;
	private LawyerBean lawyerBean;
	private LawyerDao lawyerDao;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same layout as the fragment is used, but only the lawyer fields are looked up here.
		setContentView(R.layout.lawyer_declare_new_layout);
		lawyerDao = LawyerDao.getInstance(LawyerDeclareNewUI.this);
		setupView();
		loadData();
	}
	
	/**
	 * Fills the form from the stored lawyer, if there is one. Each getter must return non-null
	 * because trim is called on it.
	 */
	private void loadData(){
		lawyerBean = lawyerDao.queryLawyer();
		if(lawyerBean != null) {
			et_name.setText(lawyerBean.getName().trim());
			et_certificateNum.setText(lawyerBean.getCertificateNum().trim());
			et_area.setText(lawyerBean.getArea().trim());
			et_mobile.setText(lawyerBean.getMobile().trim());
			et_office.setText(lawyerBean.getOffice().trim());
		}
	}

	private void setupView() {
		titleBar = (TitleBar) findViewById(R.id.tb_title);
		titleBar.setOnOperButtonClickListener(LawyerDeclareNewUI.this);

		et_name = (EditText) findViewById(R.id.et_lawyer_name);
		et_certificateNum = (EditText) findViewById(R.id.txt_certificate_no);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_area = (EditText) findViewById(R.id.et_area);
		et_office = (EditText) findViewById(R.id.et_office);

		// After validation passes, only navigation happens. The entered text is neither written to
		// LawyerDao nor passed to the next screen.
		findViewById(R.id.bu_next).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!checkValidate())
					return;
				Intent intent = new Intent(LawyerDeclareNewUI.this,
						LawyerCertificateNewUI.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * The chain stops at the first failing check, which shows the only toast and takes focus. The
	 * mobile format is checked only after the number is confirmed non-empty.
	 */
	private boolean checkValidate() {
		return checkNotNull(et_name, "请输入律师姓名")
				&& checkNotNull(et_certificateNum, "请输入执业证号")
				&& checkNotNull(et_area, "请输入所在地区")
				&& checkNotNull(et_mobile, "请输入手机号码")
				&& mobileVialdate(et_mobile, "手机号码格式不正确")
				&& checkNotNull(et_office, "请输入律师事务所");
	}

	private boolean mobileVialdate(EditText et, String toast) {
		if (!ValidationUtil.isMobile(et.getText().toString().trim())) {
			et.requestFocus();
			// A badly formatted number is wiped, so the user must retype it completely.
			et.setText("");
			showToast(toast);
			return false;
		}
		return true;
	}

	private boolean checkNotNull(EditText et, String toast) {
		Boolean flag = false;
		// Trimming first makes whitespace-only input fail the same way as empty input.
		if (TextUtils.isEmpty(et.getText().toString().trim())) {
			if (!TextUtils.isEmpty(toast)) {
				showToast(toast);
			}
			et.requestFocus();
			return flag;
		} else {
			flag = true;
		}
		return flag;
	}

	private void showToast(String toast) {
		Toast.makeText(LawyerDeclareNewUI.this, toast, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onOperClick() {
		// Request code 0 is not checked in onActivityResult; any RESULT_OK result with a
		// "lawyerBean" extra is applied.
		Intent intent = new Intent(LawyerDeclareNewUI.this,LawyerModuleUI.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled results leave the form untouched. On RESULT_OK, data must be non-null and its
		// bean's getters non-null, since they are dereferenced and trimmed.
		if (resultCode == RESULT_OK) {
			lawyerBean = (LawyerBean) data.getParcelableExtra("lawyerBean");
			if (lawyerBean != null) {
				et_name.setText(lawyerBean.getName().trim());
				et_certificateNum.setText(lawyerBean.getCertificateNum().trim());
				et_area.setText(lawyerBean.getArea().trim());
				et_mobile.setText(lawyerBean.getMobile().trim());
				et_office.setText(lawyerBean.getOffice().trim());
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
