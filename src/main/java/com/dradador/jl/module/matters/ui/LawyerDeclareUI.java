/*
 * Runs a two-form request screen: a radio group picks which form the flipper shows, and each form
 * has its own date picker. On submit, the chosen form is checked for empty fields, turned into a
 * JSON map of field values and posted to the endpoint for that form. The shared index field keeps
 * the shown page, the URL, the validation and the payload in step. The dates travel as label text,
 * so formatData parses back what the calendar listeners wrote. On success the activity finishes
 * with RESULT_OK.
 */
package com.dradador.jl.module.matters.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.JPushUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.quickpay.adapter.TextAdapter;
import com.dradador.jl.widget.CalendarDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 申请获取律师信息,警察或者其他
 * 
 */
public class LawyerDeclareUI extends Activity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

	private ViewFlipper viewFlipper;
	private RadioGroup radio_group_case;
	private RadioGroup radio_group_xz;
	/**
	 * Passed to both calendar dialogs, and it decides whether a picked date gets the period
	 * suffix; formatData reads the part after the tenth character as that suffix.
	 */
	private Boolean showMorOrAftnoon = true;
	/**
	 * 0 means the first flipper page and 1 the second; it selects the URL, the check method and
	 * the payload in submit.
	 */
	private int index = 0;
	private CalendarDialog calendarDialog, calendarOtherDialog;
	private TextView txt_day, txt_day_other;
	/**
	 * Both stay null until the matching dialog returns a date, and showCalendarDialog then opens
	 * at the current time.
	 */
	private Date mdate, otherDate;
	private View view_jycs;
	/**
	 * Parallel lists read at the same position, so loc_ids needs at least as many entries as
	 * locations.
	 */
	private List<String> locations;
	private List<String> loc_ids;
	private TextAdapter textAdapter;

	private String projectId="";
	private String deptId="";
	/**
	 * Sent as the "wtxz" value on the second form only: "0" for radio_weituo (the default) and "1"
	 * for radio_law_help.
	 */
	private String wtxz="0";
	/**
	 * Sent as "jycs" while the user has not picked from the list dialog.
	 */
	private String curr_locID="320500130300";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lawyer_declare_layout);
		// initData must run before setupView and initAdapter, because both read locations.
		initData();
		setupView();
		inintCalendar();
		initAdapter();
	}

	private void initData() {
		projectId=getIntent().getStringExtra("projectId");
		deptId=getIntent().getStringExtra("deptId");
		locations = Arrays.asList(getResources().getStringArray(R.array.jycs));
		loc_ids = Arrays.asList(getResources().getStringArray(R.array.jycsid));
	}

	private void initAdapter() {
		textAdapter = new TextAdapter(LawyerDeclareUI.this);
		textAdapter.setList(locations);
	}

	private void setupView() {
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFliper);
		radio_group_case = (RadioGroup) findViewById(R.id.radio_group_case);
		radio_group_xz = (RadioGroup) findViewById(R.id.rg_weituoxingzhi);
		radio_group_case.setOnCheckedChangeListener(this);
		radio_group_xz.setOnCheckedChangeListener(this);
		txt_day = (TextView) findViewById(R.id.txt_day);
		txt_day_other = (TextView) findViewById(R.id.txt_day_other);
		findViewById(R.id.img_day).setOnClickListener(this);
		findViewById(R.id.img_day_other).setOnClickListener(this);
		findViewById(R.id.bu_submit).setOnClickListener(this);

		// 初始化日期和时间段
		Date now = new Date();
		String period;
		// AM_PM is 0 before noon, so the first text carries 上午 before noon and 下午 after.
		if (new GregorianCalendar(Locale.CHINA).get(GregorianCalendar.AM_PM) == 0) {
			period = "上午";
		} else {
			period = "下午";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The "yyyy-MM-dd" part is always 10 characters, so the period starts at index 10, which
		// is where formatData splits it.
		txt_day.setText(sdf.format(now).concat(period));
		txt_day_other.setText(sdf.format(now).concat(period));
		view_jycs = findViewById(R.id.view_jycs);
		view_jycs.setOnClickListener(this);
		((TextView) findViewById(R.id.txt_place_detention)).setText(locations.get(0));
	}

	private void inintCalendar() {
		calendarDialog = new CalendarDialog(LawyerDeclareUI.this, R.style.ThemeDialog);
		calendarDialog.setSlectListener(new CalendarDialog.DateSelectListener() {
			@Override
			public void selectedDate(Date date, String morOrAftnoon) {
				mdate = date;
				if (showMorOrAftnoon) {
					txt_day.setText(new SimpleDateFormat("yyyy-MM-dd").format(date) + morOrAftnoon);
				} else {
					txt_day.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
				}
			}
		});
		calendarOtherDialog = new CalendarDialog(LawyerDeclareUI.this, R.style.ThemeDialog);
		calendarOtherDialog.setSlectListener(new CalendarDialog.DateSelectListener() {
			@Override
			public void selectedDate(Date date, String morOrAftnoon) {
				otherDate = date;
				if (showMorOrAftnoon) {
					// This pattern has two trailing spaces, unlike the first dialog, so the second
					// form's parser trims before comparing.
					txt_day_other.setText(new SimpleDateFormat("yyyy-MM-dd  ").format(date) + morOrAftnoon);
				} else {
					txt_day_other.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
				}
			}
		});

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group.getId() == R.id.radio_group_case) {
			// The checked id is read from the group, not from checkedId; ids that match neither
			// case leave index unchanged.
			switch (group.getCheckedRadioButtonId()) {
			case R.id.radio_police:
				viewFlipper.setDisplayedChild(0);
				index = 0;
				break;
			case R.id.radio_other:
				viewFlipper.setDisplayedChild(1);
				index = 1;
				break;
			}
			
		}else{
			// Any group other than radio_group_case is treated as the one that sets wtxz.
			switch (group.getCheckedRadioButtonId()) {
			case R.id.radio_weituo:
				wtxz="0";
				break;
			case R.id.radio_law_help:
				wtxz="1";
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_day:
			showCalendarDialog(calendarDialog, mdate, showMorOrAftnoon);
			break;
		case R.id.img_day_other:
			showCalendarDialog(calendarOtherDialog, otherDate, showMorOrAftnoon);
			break;
		case R.id.view_jycs:
			DialogUtil.showListDialog(this, new DialogUtil.ListDialogListner() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					((TextView) findViewById(R.id.txt_place_detention))
							.setText(locations.get(position));
					// Keeps the id at the same position as the label shown, so the payload matches
					// the visible choice.
					curr_locID=loc_ids.get(position);
					DialogUtil.closeLoadDialog();
				}
			}, textAdapter);
			break;
		case R.id.bu_submit:
			submit();
			break;
		}

	}

	/**
	 * Reopens at the last date picked, or at the current time if none was picked yet.
	 */
	private void showCalendarDialog(CalendarDialog calendarDialog, Date date, Boolean showMorOrAftnoon) {
		if (date == null) {
			calendarDialog.setTime(System.currentTimeMillis(), showMorOrAftnoon);
		} else {
			calendarDialog.setTime(date.getTime(), showMorOrAftnoon);
		}
		calendarDialog.show();
	}

	public void submit() {
		// If the form fails its check, nothing is posted; the check method has already shown a
		// toast.
		if (isDataValid()) {
			HttpReset.post(LawyerDeclareUI.this, getSubmitUrl(),formatData(), new ResultHandler() {
				@Override
				protected void onStart() {
					super.onStart();
					DialogUtil.showLoadDialog(LawyerDeclareUI.this);
				}
				@Override
				protected void onFinish() {
					super.onFinish();
					DialogUtil.closeLoadDialog();
				}
				
				@Override
				protected void onSuccess(String response) {
					UiUtil.toast(LawyerDeclareUI.this, "申请成功");
					super.onSuccess(response);
					// Tells the caller the request went through before this screen closes.
					LawyerDeclareUI.this.setResult(RESULT_OK);
					LawyerDeclareUI.this.finish();
				}

				@Override
				protected void onFailure(String message) {
					UiUtil.toast(LawyerDeclareUI.this, message);
					super.onFailure(message);
				}
			});
		}
	}

	private String formatData() {
		return index==0?JSON.toJSONString(new HashMap<String, String>() {
			private static final long serialVersionUID = 1L;
			{
				  put("lsxm", getEditTextValue(R.id.et_lawyer_name));
				  put("zyzh", getEditTextValue(R.id.txt_certificate_no));
				  put("xyrxm", getEditTextValue(R.id.et_suspect_name));
				  put("yyyzh", getEditTextValue(R.id.et_appConfirm_no));
				  // Takes the 10-character date part; the label always starts with the formatted
				  // date.
				  put("meetdate", getTextViewValue(R.id.txt_day).substring(0, 10));
				  put("userguid", SharePrefManager.getGuid());
				  // No trim is needed here because the first dialog writes the period right after
				  // the date; any other suffix, an empty one included, maps to "1".
				  put("meetsj", getTextViewValue(R.id.txt_day).substring(10).equals("上午") ? "0" : "1");
				  put("unitGuid", deptId);
				  put("caseguid", projectId);
			}
		})
		:JSON.toJSONString(new HashMap<String, String>() {
			private static final long serialVersionUID = 1L;
			{
				put("bhls", getEditTextValue(R.id.et_lawyer_name_other));
				put("zyhother", getEditTextValue(R.id.txt_certificate_no_other));
				put("phone", getEditTextValue(R.id.et_mobile));
				put("swsname", getEditTextValue(R.id.et_office_name));
				put("wtxz", wtxz);
				put("phoneother", getEditTextValue(R.id.et_other_contact));
				put("xfxm", getEditTextValue(R.id.et_suspect_name_other));
				put("xfsfzh", getEditTextValue(R.id.et_suspect_idno));
				put("jycs", curr_locID);
				put("meetdate", getTextViewValue(R.id.txt_day_other).substring(0, 10));
				// substring(10) gives the two spaces plus the period, for example "  下午", so
				// trim() is needed for the match to work.
				put("meetsj", getTextViewValue(R.id.txt_day_other).substring(10).trim()
								.equals("上午") ? "0" : "1");
				put("caseguid", projectId);
				put("unitGuid", deptId);
				put("userguid", SharePrefManager.getGuid());
			}
		});
	}

	private String getSubmitUrl() {
		return (index==0?UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/matters/report/lawyer/police"):UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/matters/report/lawyer/other"));
	}

	private boolean isDataValid() {
		// Validates only the form currently shown; fields on the hidden page are ignored.
		return index==0?checkFormL():checkFormR();
	}

	private boolean checkFormL() {
		// Stops at the first empty field in screen order, shows its prompt, and returns false.
		if (isEditTextEmpty(R.id.et_lawyer_name)) {
			UiUtil.toast(LawyerDeclareUI.this, "请输入律师姓名");
		} else if (isEditTextEmpty(R.id.txt_certificate_no)) {
			UiUtil.toast(LawyerDeclareUI.this, "请输入执业证编号");
		} else if (isEditTextEmpty(R.id.et_suspect_name)) {
			UiUtil.toast(LawyerDeclareUI.this, "请输入嫌疑犯姓名");
		} else if (isEditTextEmpty(R.id.et_appConfirm_no)) {
			UiUtil.toast(LawyerDeclareUI.this, "请输入预约验证号");
		} else {
			return true;
		}
		return false;
	}

	private boolean checkFormR() {
		if (isEditTextEmpty(R.id.et_lawyer_name_other)) {
			UiUtil.toast(LawyerDeclareUI.this, "请输入辩护律师姓名");
		} else if (isEditTextEmpty(R.id.txt_certificate_no_other)) {
			UiUtil.toast(LawyerDeclareUI.this, "请输入执业证号");
		} else if (isEditTextEmpty(R.id.et_mobile)) {
			UiUtil.toast(LawyerDeclareUI.this, "请输入手机号");
		} else if (isEditTextEmpty(R.id.et_office_name)) {
			UiUtil.toast(LawyerDeclareUI.this, "请输入事务所名称");
		} else if (isEditTextEmpty(R.id.et_other_contact)) {
			UiUtil.toast(LawyerDeclareUI.this, "请输入其他联系方式");
		} else if (isEditTextEmpty(R.id.et_suspect_name_other)) {
			UiUtil.toast(LawyerDeclareUI.this, "请输入嫌疑人姓名");
		} else if (isEditTextEmpty(R.id.et_suspect_idno)) {
			UiUtil.toast(LawyerDeclareUI.this, "请输入嫌疑人身份证号");
		} else {
			return true;
		}
		return false;
	}

	private boolean isEditTextEmpty(int id) {
		EditText view = (EditText) findViewById(id);
		// Whitespace-only input counts as empty because the text is trimmed first.
		return JPushUtil.stringIsNullOrEmpty(view.getEditableText().toString().trim());
	}

	private String getEditTextValue(int id) {
		EditText view = (EditText) findViewById(id);
		return view.getEditableText().toString().trim();
	}

	private String getTextViewValue(int id) {
		TextView view = (TextView) findViewById(id);
		return view.getText().toString().trim();
	}
}
