/*
 * First step of a police report form. It pre-fills the reporter's details from the logged-in
 * account, loads police categories over HTTP, and switches the visible fields between reporting a
 * person and reporting a unit. The category response fills two parallel structures: a name array
 * for the picker dialog and a list of catalog objects for their IDs. Their indexes must stay
 * aligned. nextToSecond validates the contact number, copies the form into a ReportInfo and passes
 * it to ReportSecondActivity.
 */
package com.dradador.jl.module.report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.module.profile.ValidateForm;
import com.dradador.jl.module.profile.domain.AppUser;
import com.dradador.jl.module.report.bean.PoliceCatalog;
import com.dradador.jl.module.report.bean.ReportInfo;
import com.dradador.jl.module.report.request.PoliceCatalogsRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 12389警情举报第一步
 *
 */
public class ReportActivity extends AbsActionbarActivity {
	@Bind(R.id.some_person_message)
	LinearLayout some_person_message;
	@Bind(R.id.rg_reporttype)
	RadioGroup radioGroup;
	@Bind(R.id.rb_person)
	RadioButton rbperson;
	@Bind(R.id.rb_unit)
	RadioButton rbunit;
	@Bind(R.id.layout_person)
	LinearLayout layoutperson;
	@Bind(R.id.layout_unit)
	LinearLayout layoutunit;

	@Bind(R.id.et_police_type)
	TextView etPoliceType;
	@Bind(R.id.et_report_police_num)
	EditText etReport_Police_Num;
	@Bind(R.id.btn_next)
	Button btnNext;
	@Bind(R.id.tv_code)
	TextView tvCode;
	@Bind(R.id.layout_policecatagory)
	LinearLayout layoutPoliceCatagory;

	@Bind(R.id.et_report_contact)
	EditText etReportContact;
	@Bind(R.id.tv_report_name)
	TextView tvReportName;
	@Bind(R.id.tv_report_code)
	TextView tvReportCode;
	@Bind(R.id.tv_report_address)
	TextView tvReportAddress;

	// 被举报人的信息
	@Bind(R.id.et_reported_name)
	EditText etReportedName;
	@Bind(R.id.et_reported_job)
	EditText etReportedJob;
	@Bind(R.id.et_reported_unit)
	EditText etReportedUnit;
	@Bind(R.id.et_reported_count)
	EditText etReportedCount;
	@Bind(R.id.et_reported_unitname)
	EditText etReportedUnitname;
	@Bind(R.id.tv_reported)
	TextView tvREported;

	private AppUser account;

	/**
	 * police[i] and policeList.get(i) describe the same category, so selectType can map a dialog
	 * index to an ID.
	 */
	private String[] police;//保存警种名称的数组
	/**
	 * Stays empty when the category load fails. The submitted jzmc then starts with "-".
	 */
	private String poliseID = "";//警种ID
	private List<PoliceCatalog> policeList;

	public static ReportActivity instance = null;

	private ResultHandler resultHandler = new ResultHandler() {

		@Override
		protected void onSuccess(String response) {
			super.onSuccess(response);
			try {
				JSONArray jsonArray = new JSONArray(response);
				// Sized from the same JSON array that fastjson parses, so names and catalog
				// objects share indexes.
				police = new String[jsonArray.length()];
				policeList = JSON.parseObject(jsonArray.toString(), new TypeReference<List<PoliceCatalog>>() {
				});
				if (policeList != null && !policeList.isEmpty()) {
					// Defaults to the first category's ID even though etPoliceType keeps its
					// layout text until the user picks one.
					poliseID = policeList.get(0).iD;
				}
				// Names come from each object's "name" key; a missing key throws and the load is
				// treated as failed.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					police[i] = jsonObject.getString("name");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// An empty array lets the picker still open, with no entries, after a parse error.
				police = new String[0];
				UiUtil.toast(ReportActivity.this, "加载失败");
			}
		}

		@Override
		protected void onFailure(String message) {
			super.onFailure(message);
			police = new String[0];
			UiUtil.toast(ReportActivity.this, "加载失败");
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_layout);
		ButterKnife.bind(this);
		setTitle("12389举报中心");
		// Published through a static field in onCreate and cleared in onDestroy.
		instance = this;
		init();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the finishing instance that is still published clears the field, so a newer
		// instance created meanwhile is not unset.
		if (isFinishing() && instance == this) {
			instance = null;
		}
	}

	private void init() {
		PoliceCatalogsRequest policeCatalogsRequest = new PoliceCatalogsRequest(getApplicationContext(), resultHandler);
		policeCatalogsRequest.start();

		// The account must be loaded here before any button click, because nextToSecond reads it
		// again.
		account = AccountModule.getModule().getAccount();

		etReportContact.setText(account.getMobile());
		tvReportName.setText(account.getRealName());
		// IDs longer than seven characters keep their first six and last characters around eleven
		// asterisks. An 18-character ID stays 18 long, while an 8-character one grows to 18.
		// Shorter IDs are shown as is.
		if (account.getUnit() == 1) {
			if (!TextUtils.isEmpty(account.getIdCard())) {
				String id = account.getIdCard().trim();
				if (id.length() > 7) {
					id = id.substring(0, 6).concat("***********").concat(id.substring(id.length() - 1, id.length()));

				}
				tvReportCode.setText(id);
			}
		}
		// Unit 0 shows the corporate ID and unit 1 the personal ID. Any other value leaves the
		// code field as laid out.
		if (account.getUnit() == 0) {
			if (!TextUtils.isEmpty(account.getCorporateIdCard())) {
				String id = account.getCorporateIdCard().trim();
				if (id.length() > 7) {
					id = id.substring(0, 6).concat("***********").concat(id.substring(id.length() - 1, id.length()));

				}

				tvReportCode.setText(id);
			}
		}
		tvReportAddress.setText(account.getAddress());


		// The person choice shows the person fields and hides the unit fields, and the unit choice
		// does the reverse. The heading changes to match.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
				switch (checkId) {
					case R.id.rb_person:
						layoutperson.setVisibility(View.VISIBLE);
						layoutunit.setVisibility(View.GONE);
						some_person_message.setVisibility(View.VISIBLE);
						tvREported.setText("被举报人信息");
						break;
					case R.id.rb_unit:
						layoutunit.setVisibility(View.VISIBLE);
						some_person_message.setVisibility(View.GONE);
						layoutperson.setVisibility(View.GONE);
						tvREported.setText("被举报单位信息");
						break;
					default:
						break;
				}
			}
		});
	}

	@OnClick(R.id.layout_policecatagory)
	public void selectType(View v) {
		// Null until the category response arrives, so a tap before then shows an empty dialog
		// instead of throwing.
		if (police == null) {
			police = new String[0];
		}
		new AlertDialog.Builder(ReportActivity.this).setTitle("选择警种").setItems(police, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				etPoliceType.setText(police[i]);
				// Relies on the index alignment between police and policeList set in onSuccess.
				poliseID = policeList.get(i).iD;
			}
		}).show();
	}

	/**
	 * 举报
	 * @param v
     */
	@OnClick(R.id.btn_next)
	public void nextToSecond(View v) {
		ValidateForm validateForm = new ValidateForm();
		// Accepts an optional "+86" or "86" prefix followed by 1, one of 3, 5, 7 or 8, and nine
		// more digits. "13812345678" passes, but "14712345678" fails on its second digit.
		validateForm.add(this, etReportContact, "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)", R.string.input_mobile, R.string.phone_number_err);

		if (validateForm.validateForm()) {
			String unitAttribute = account.getUnit() + "";
			String handPhone = etReportContact.getText().toString();
			String unitName = account.getRealName();
			// The full, unmasked ID from the account is submitted, not the masked text shown on
			// screen.
			String unitNumber = account.getUnit() == 0 ? account.getCorporateIdCard() : account.getIdCard();
			String unitAddress = account.getAddress();
			String Guid = account.getGuid();
			// With ID "7" and the displayed name "A", jzmc becomes "7-A".
			String jzmc = poliseID + "-" + etPoliceType.getText().toString();
			String type = "0";
			if (rbunit.isChecked()) {

				type = "1";
			}

			ReportInfo reportInfo = new ReportInfo();
			reportInfo.setUnitAttribute(unitAttribute);
			reportInfo.setHandPhone(handPhone);
			reportInfo.setUnitName(unitName);
			reportInfo.setUnitNumber(unitNumber);
			reportInfo.setUnitAddress(unitAddress);
			reportInfo.setGuid(Guid);
			reportInfo.setJzmc(jzmc);
			reportInfo.setType(type);

			// Only the fields of the chosen report type are filled. The other type's fields stay
			// unset in the ReportInfo.
			if (type.equals("0")) {
				String jh = etReport_Police_Num.getText().toString().trim();
				String bjbrxm = etReportedName.getText().toString().trim();
				String zw = etReportedJob.getText().toString().trim();
				String bjbrdw = etReportedUnit.getText().toString().trim();
				String rs = etReportedCount.getText().toString().trim();
				reportInfo.setJh(jh);
				reportInfo.setBjbrxm(bjbrxm);
				reportInfo.setZw(zw);
				reportInfo.setBjbrdw(bjbrdw);
				reportInfo.setRs(rs);

			} else {
				String bjbdwmc = etReportedUnitname.getText().toString().trim();
				reportInfo.setBjbdwmc(bjbdwmc);
			}


			Intent intent = new Intent();
			intent.setClass(this, ReportSecondActivity.class);
			Bundle bundle = new Bundle();
			// ReportSecondActivity must read the object back under this same key.
			bundle.putSerializable("reportedInfo", reportInfo);
			intent.putExtras(bundle);
			startActivity(intent);
		}


	}

}
