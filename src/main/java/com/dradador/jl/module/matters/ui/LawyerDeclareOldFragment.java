/*
 * Drives a two-form lawyer meeting request screen: a radio group flips a ViewFlipper between the
 * police-case form (index 0) and the other-case form (index 1). index then picks the validator,
 * the JSON body and the endpoint used on submit. Field values are read from the cached view by id
 * at submit time. Dates come from two CalendarDialog instances, and the detention place from a
 * list dialog backed by two parallel resource arrays. Arguments projectId and deptId must be set
 * before the view is created. A successful post logs a usage record, sets RESULT_OK and finishes
 * the host activity.
 */
package com.dradador.jl.module.matters.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.application.AppInfoId;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.JPushUtil;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.quickpay.adapter.TextAdapter;
import com.dradador.jl.widget.CalendarDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @description 律师会见申请(老版)
 */
public class LawyerDeclareOldFragment extends Fragment implements RadioGroup.OnCheckedChangeListener,
		View.OnClickListener {
	/**
	 * Holds the last fragment made by getInstance; each call replaces it.
	 */
	private static Fragment instance;
	/**
	 * Inflated once and reused across onCreateView calls, so form input survives view re-creation.
	 */
	private View mCacheView;
	private RadioGroup radio_group_case, radio_group_xz;// 案件类型,委托性质
	private ViewFlipper viewFlipper;
	private CalendarDialog calendarDialog, calendarOtherDialog;
	/**
	 * Last date picked in each dialog; null until a pick, and then the dialog opens at the current
	 * time.
	 */
	private Date mdate, otherDate;
	private TextView txt_day, txt_day_other;
	/**
	 * Passed to both dialogs and checked in their listeners to decide whether the period text
	 * follows the date; formatData relies on that suffix being present.
	 */
	private Boolean showMorOrAftnoon = true;// 上下午
	/**
	 * 0 selects the police-case form and 1 the other-case form; isDataValid, formatData and
	 * getSubmitUrl all switch on it.
	 */
	private int index;
	private List<String> locations;// 羁押场所
	/**
	 * Same order as locations, so one position picked in the list dialog indexes both lists.
	 */
	private List<String> loc_ids;// 对应场所的id
	private TextAdapter textAdapter;// 羁押场所适配器
	private View view_jycs;// 羁押场所
	private String projectId;
	private String deptId;
	private String wtxz = "0";// 委托性质
	/**
	 * Detention-place id sent only by the other-case form; it keeps the constructor's fixed id
	 * until a place is picked.
	 */
	private String curr_locID;

	public LawyerDeclareOldFragment() {
		index = 0;
		showMorOrAftnoon = true;
		projectId = "";
		deptId = "";
		wtxz = "0";
		curr_locID = "320500130300";
	}

	/**
	 * Returns a fresh fragment with no arguments; the caller must set arguments holding projectId
	 * and deptId before it is shown, because initData reads them without a null check.
	 */
	public static Fragment getInstance() {
		instance = new LawyerDeclareOldFragment();
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Setup runs only on first inflation; initData must come before setupView and initAdapter,
		// because both read locations.
		if (mCacheView == null) {
			mCacheView = inflater.inflate(R.layout.lawyer_declare_layout, null);
			initData();
			setupView();
			inintCalendar();
			initAdapter();
		}
		// A reused view may still be attached to the old container, and a view can have only one
		// parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) mCacheView.getParent();
		if (parent != null) {
			parent.removeView(mCacheView);
		}
		return mCacheView;
	}

	private void initData() {
		projectId = getArguments().getString("projectId");
		deptId = getArguments().getString("deptId");
		// The two resource arrays are paired by position, name to id.
		locations = Arrays.asList(getResources().getStringArray(R.array.jycs));
		loc_ids = Arrays.asList(getResources().getStringArray(R.array.jycsid));
	}

	private void initAdapter() {
		textAdapter = new TextAdapter(getActivity());
		textAdapter.setList(locations);
	}

	private void setupView() {
		viewFlipper = (ViewFlipper) mCacheView.findViewById(R.id.viewFliper);
		radio_group_case = (RadioGroup) mCacheView.findViewById(R.id.radio_group_case);
		radio_group_xz = (RadioGroup) mCacheView.findViewById(R.id.rg_weituoxingzhi);

		radio_group_case.setOnCheckedChangeListener(this);
		radio_group_xz.setOnCheckedChangeListener(this);

		txt_day = (TextView) mCacheView.findViewById(R.id.txt_day);
		txt_day_other = (TextView) mCacheView.findViewById(R.id.txt_day_other);

		mCacheView.findViewById(R.id.img_day).setOnClickListener(this);
		mCacheView.findViewById(R.id.img_day_other).setOnClickListener(this);
		mCacheView.findViewById(R.id.bu_submit).setOnClickListener(this);

		Date d = new Date();
		String period;
		// AM_PM is 0 before noon, so both labels start as the yyyy-MM-dd date followed directly by
		// 上午 or 下午 with no space; formatData splits this text at character 10.
		if (new GregorianCalendar(Locale.CHINA).get(Calendar.AM_PM) == 0) {
			period = "上午";
		} else {
			period = "下午";
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		txt_day.setText(sdf.format(d).concat(period));
		txt_day_other.setText(sdf.format(d).concat(period));

		// The label shows the first location name at start, but curr_locID keeps its constructor
		// default until the user picks a place.
		view_jycs = mCacheView.findViewById(R.id.view_jycs);
		view_jycs.setOnClickListener(this);
		((TextView) mCacheView.findViewById(R.id.txt_place_detention)).setText(locations.get(0));
	}

	private void inintCalendar() {
		calendarDialog = new CalendarDialog(getActivity(), R.style.ThemeDialog);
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

		calendarOtherDialog = new CalendarDialog(getActivity(), R.style.ThemeDialog);
		calendarOtherDialog.setSlectListener(new CalendarDialog.DateSelectListener() {
			@Override
			public void selectedDate(Date date, String morOrAftnoon) {
				otherDate = date;
				if (showMorOrAftnoon) {
					// This pattern leaves two spaces after the date, giving 10 date characters,
					// two spaces, then the period; formatData trims after substring(10) so the
					// comparison still matches.
					txt_day_other.setText(new SimpleDateFormat("yyyy-MM-dd  ").format(date) + morOrAftnoon);
				} else {
					txt_day_other.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
				}
			}
		});
	}

	// 申请类型即案件类型
	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// Any group other than the case-type group is treated as the commission-nature group;
		// unmatched button ids leave index or wtxz unchanged.
		if (radioGroup.getId() == R.id.radio_group_case) {
			switch (radioGroup.getCheckedRadioButtonId()) {
			case R.id.radio_police:
				viewFlipper.setDisplayedChild(0);
				index = 0;
				break;
			case R.id.radio_other:
				viewFlipper.setDisplayedChild(1);// 其他案件
				index = 1;
				break;
			default:
				break;
			}
		} else {
			switch (radioGroup.getCheckedRadioButtonId()) {
			case R.id.radio_weituo:
				// wtxz is sent only by the other-case form.
				wtxz = "0";
				break;
			case R.id.radio_law_help:
				wtxz = "1";
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.view_jycs:
			// 羁押场所
			DialogUtil.showListDialog(getActivity(), new DialogUtil.ListDialogListner() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					((TextView) mCacheView.findViewById(R.id.txt_place_detention))
							.setText(locations.get(position));
					// The same position indexes loc_ids, so both arrays must keep the same length
					// and order.
					curr_locID = loc_ids.get(position);
					DialogUtil.closeLoadDialog();
				}
			}, textAdapter);
			break;
		case R.id.img_day:
			showCalendarDialog(calendarDialog, mdate, showMorOrAftnoon);
			break;
		case R.id.img_day_other:
			// 其他案件
			showCalendarDialog(calendarOtherDialog, otherDate, showMorOrAftnoon);
			break;
		case R.id.bu_submit:
			submit();
			break;
		default:
			break;
		}
	}

	/**
	 * Opens at the last date chosen in this dialog, or at the current time when none has been
	 * picked.
	 */
	private void showCalendarDialog(CalendarDialog calendarDialog, Date date, Boolean showMorOrAftnoon) {
		if (date == null) {
			calendarDialog.setTime(System.currentTimeMillis(), showMorOrAftnoon);
		} else {
			calendarDialog.setTime(date.getTime(), showMorOrAftnoon);
		}
		calendarDialog.show();
	}

	// 申请提交
	public void submit() {
		// When validation fails, a toast names the first empty field and no request is sent.
		if (isDataValid()) {
			HttpReset.post(getActivity(), getSubmitUrl(), formatData(), new ResultHandler() {
				@Override
				protected void onSuccess(String response) {
					// The application context is used for the toast because the callback may run
					// after the fragment has left its activity.
					UiUtil.toast(BaseApplication.getInstance(), "申请成功");
					super.onSuccess(response);
					uploadApply(AppInfoId.MATTER);
					// getActivity returns null once the fragment is detached, so setting the
					// result and finishing are skipped in that case.
					FragmentActivity activity = getActivity();
					if (activity != null) {
						activity.setResult(FragmentActivity.RESULT_OK);
						activity.finish();
					}
				}

				@Override
				protected void onStart() {
					super.onStart();
					// The loading dialog is shown in onStart and closed in onFinish, so it is
					// dismissed after both success and failure.
					DialogUtil.showLoadDialog(getActivity());
				}

				@Override
				protected void onFinish() {
					super.onFinish();
					DialogUtil.closeLoadDialog();
				}

				@Override
				protected void onFailure(String message) {
					UiUtil.toast(BaseApplication.getInstance(), message);
					super.onFailure(message);
				}
			});
		}
	}

	private void uploadApply(int appid) {
		int userId = 0;
		// userId stays 0 when logged out or when the stored id is -1.
		if (SharePrefManager.isLogin() && SharePrefManager.getUserId() != -1) {
			userId = SharePrefManager.getUserId();
		}
		RequestParams requestParams = new RequestParams();
		requestParams.add("userId", "" + userId);
		requestParams.add("appId", "" + appid);
		requestParams.add("acsIp", " ");
		requestParams.add("acsEqm", Build.MODEL);
		requestParams.add("acsNet", NetUtil.getNetworkType());
		requestParams.add("osType", "2");
		// Results of this usage-log post are ignored; both callbacks only defer to the base
		// handler.
		HttpReset.post(getActivity(), UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/log/use"),
				requestParams, new ResultHandler() {
					@Override
					protected void onSuccess(String response) {
						super.onSuccess(response);
					}

					@Override
					protected void onFailure(String message) {
						super.onFailure(message);
					}
				});
	}

	// 格式化申请数据
	private String formatData() {
		String result;
		switch (index) {
		case 0:
			// Each map is an anonymous HashMap subclass whose initializer block reads the form
			// fields when formatData runs.
			Map<String, String> map = new HashMap<String, String>() {
				private static final long serialVersionUID = 1L;
				{
					put("lsxm", getEditTextValue(R.id.et_lawyer_name));
					put("zyzh", getEditTextValue(R.id.txt_certificate_no));
					put("xyrxm", getEditTextValue(R.id.et_suspect_name));
					put("yyyzh", getEditTextValue(R.id.et_appConfirm_no));
					// The first 10 characters are the yyyy-MM-dd date.
					put("meetdate", getTextViewValue(R.id.txt_day).substring(0, 10));
					put("userguid", SharePrefManager.getGuid());
					// Text after the date is the period: exactly 上午 maps to "0", and anything
					// else, including an empty suffix, maps to "1".
					put("meetsj", getTextViewValue(R.id.txt_day).substring(10).equals("上午") ? "0" : "1");
					put("unitGuid", deptId);
					put("caseguid", projectId);
				}
			};
			result = JSON.toJSONString(map);
			break;
		default:
			Map<String, String> map1 = new HashMap<String, String>() {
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
					// trim strips the two spaces the other dialog's pattern inserts, so "  上午"
					// becomes "上午" and yields "0".
					put("meetsj",
							getTextViewValue(R.id.txt_day_other).substring(10).trim().equals("上午") ? "0" : "1");
					put("caseguid", projectId);
					put("unitGuid", deptId);
					put("userguid", SharePrefManager.getGuid());
				}
			};
			result = JSON.toJSONString(map1);
			break;
		}
		return result;
	}

	// 获取提交地址
	private String getSubmitUrl() {
		String url;
		// Switches on the same index as formatData, so the body always matches the endpoint.
		switch (index) {
		case 0:
			url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/matters/report/lawyer/police");
			break;
		default:
			url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/matters/report/lawyer/other");
			break;
		}
		return url;
	}

	// 检测表单的合法性
	private boolean isDataValid() {
		boolean result;
		switch (index) {
		case 0:
			result = checkFormL();
			break;
		default:
			result = checkFormR();
			break;
		}
		return result;
	}

	/**
	 * 表单检测(左边)
	 */
	private boolean checkFormL() {
		// Fields are checked in screen order and only the first empty one is reported; returns
		// true only when all four hold text.
		boolean result = false;
		if (isEditTextEmpty(R.id.et_lawyer_name)) {
			UiUtil.toast(getActivity(), "请输入律师姓名");
		} else if (isEditTextEmpty(R.id.txt_certificate_no)) {
			UiUtil.toast(getActivity(), "请输入执业证编号");
		} else if (isEditTextEmpty(R.id.et_suspect_name)) {
			UiUtil.toast(getActivity(), "请输入嫌疑犯姓名");
		} else if (isEditTextEmpty(R.id.et_appConfirm_no)) {
			UiUtil.toast(getActivity(), "请输入预约验证号");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 表单检测(右边)
	 */
	private boolean checkFormR() {
		// Checks the seven text fields in screen order and reports only the first empty one. The
		// date and detention place are not checked because they always hold a value.
		boolean result = false;
		if (isEditTextEmpty(R.id.et_lawyer_name_other)) {
			UiUtil.toast(getActivity(), "请输入辩护律师姓名");
		} else if (isEditTextEmpty(R.id.txt_certificate_no_other)) {
			UiUtil.toast(getActivity(), "请输入执业证号");
		} else if (isEditTextEmpty(R.id.et_mobile)) {
			UiUtil.toast(getActivity(), "请输入手机号");
		} else if (isEditTextEmpty(R.id.et_office_name)) {
			UiUtil.toast(getActivity(), "请输入事务所名称");
		} else if (isEditTextEmpty(R.id.et_other_contact)) {
			UiUtil.toast(getActivity(), "请输入其他联系方式");
		} else if (isEditTextEmpty(R.id.et_suspect_name_other)) {
			UiUtil.toast(getActivity(), "请输入嫌疑人姓名");
		} else if (isEditTextEmpty(R.id.et_suspect_idno)) {
			UiUtil.toast(getActivity(), "请输入嫌疑人身份证号");
		} else {
			result = true;
		}
		return result;
	}

	private boolean isEditTextEmpty(int id) {
		EditText view = ((EditText) mCacheView.findViewById(id));
		// This checks the trimmed text, the same value that getEditTextValue submits.
		return JPushUtil.stringIsNullOrEmpty(view.getEditableText().toString().trim());
	}

	/**
	 * Values are trimmed, so leading and trailing spaces in these fields never reach the server.
	 */
	private String getEditTextValue(int id) {
		EditText view = ((EditText) mCacheView.findViewById(id));
		return view.getEditableText().toString().trim();
	}

	private String getTextViewValue(int id) {
		TextView view = (TextView) mCacheView.findViewById(id);
		// Trims only the ends, so the spaces inside the other-case date text remain for formatData
		// to strip.
		return view.getText().toString().trim();
	}

}
