/*
 * This screen takes a partly filled ReportInfo from the intent and lets the user set a date and
 * two text fields. The date starts as today and can be changed through a CalendarDialog. A watcher
 * keeps a remaining-characters label in step with etJbsjjg. Commit validates the two text fields,
 * copies all three values into reportInfo, and calls sendParams. sendParams turns every ReportInfo
 * field into request parameters and starts a ReportRequest. resultHandler reports the outcome, and
 * on success it closes this screen and ReportActivity.
 */
package com.dradador.jl.module.report;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.module.profile.ValidateForm;
import com.dradador.jl.module.report.bean.ReportInfo;
import com.dradador.jl.module.report.request.ReportRequest;
import com.dradador.jl.widget.CalendarDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReportSecondActivity extends AbsActionbarActivity {
	@Bind(R.id.et_date)
	TextView etDate;
	@Bind(R.id.et_sxmc)
	EditText etSxmc;
	@Bind(R.id.et_jbsjjg)
	EditText etJbsjjg;
	@Bind(R.id.btn_commit)
	Button btnCommit;
	@Bind(R.id.layout_date)
	LinearLayout layoutDate;
	/**
	 * Created in initCalendar; it is the only dialog that showDate opens.
	 */
	private CalendarDialog  calendarFromDialog;
	/**
	 * Null until a date is picked, so the first time the dialog opens it shows the current time.
	 */
	private Date hapDate;
	/**
	 * Only ever false in this class, so the selection listener takes the plain yyyy-MM-dd branch
	 * and drops morOrAftnoon.
	 */
	private Boolean showMorOrAftnoon = false;
	/** 获取到的信息 **/
	private ReportInfo reportInfo;
	
	private CalendarDialog calendarToDialog;
	/**
	 * mShowTextLast显示剩余字数的TextView,last_count剩余字数，max_count最大字数
	 */
	@Bind(R.id.mshow_text_last)
	TextView mShowTextLast;
	/**
	 * last_count is recomputed on each edit as max_count minus the text length.
	 */
	private int last_count = 200;
	private int max_count = 200;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ADJUST_RESIZE shrinks the layout while the keyboard is open, so the lower fields and the
		// commit button can still be reached.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.report_second_layout);
		// Must come after setContentView, because binding looks views up in the inflated layout;
		// before this call every @Bind field is null.
		ButterKnife.bind(this);
		
		// The selection listener is registered here, before any tap on layoutDate can open the
		// dialog.
		initCalendar();
		setTitle("12389举报中心");
		SimpleDateFormat sdf   =   new   SimpleDateFormat( "yyyy-MM-dd");
		etDate.setText(sdf.format(new Date()));
		// Built by the previous screen; Commit fills in its last three fields before sendParams
		// reads every field.
		reportInfo = (ReportInfo) getIntent().getSerializableExtra("reportedInfo");
		etJbsjjg.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {// mShowTextLast显示剩余字数的TextView,last_count剩余字数，max_count最大字数
				// Uses the whole current length rather than count, so typing, deleting and pasting
				// are all handled the same way. For example, 150 characters gives last_count 50,
				// and the label is formatted with 50 and 200.
				int length = etJbsjjg.getText().toString().length();// 输入框中文字的长度
				last_count = max_count - length;
				// The resource text closes its own parenthesis, as the other screens that show it expect.
				mShowTextLast.setText(String.format(getString(R.string.input_text_last),
						last_count, max_count));
			}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	});
	
	}

	@OnClick(R.id.layout_date)
	public void showDate(View v){
		// Passing hapDate makes the dialog reopen on the last picked date.
		showCalendarDialog(calendarFromDialog, hapDate,showMorOrAftnoon);
	}
	private void initCalendar() {
		calendarFromDialog = new CalendarDialog(this,R.style.ThemeDialog);
		calendarFromDialog.setSlectListener(new CalendarDialog.DateSelectListener() {
			@Override
			public void selectedDate(Date selectedDate,String morOrAftnoon) {
				hapDate = selectedDate;
				// The two trailing spaces in this pattern separate the date from morOrAftnoon when
				// the two are joined.
				SimpleDateFormat sdf   =   new   SimpleDateFormat( "yyyy-MM-dd  ");
				if(showMorOrAftnoon){
					etDate.setText(sdf.format(selectedDate)+morOrAftnoon);
				}else{
					etDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(selectedDate));
				}
			}
		});

	}
	@OnClick(R.id.btn_commit)
	public void Commit(){

		// Only etSxmc and etJbsjjg are checked; etDate is always prefilled in onCreate.
		ValidateForm vf = new ValidateForm();
		vf.add(this, etSxmc, "", R.string.qsrsxmc, R.string.qsrsxmc);
		vf.add(this, etJbsjjg, "", R.string.qsrjbjg, R.string.qsrjbjg);
		// Values are copied and sent only when validateForm returns true.
		if (vf.validateForm()) {
			// Stores the date text exactly as displayed, including any morOrAftnoon suffix.
			reportInfo.setJbsxTime(etDate.getText().toString());
			reportInfo.setSxmc(etSxmc.getText().toString());
			reportInfo.setJbsxjg(etJbsjjg.getText().toString());
			sendParams();
		}
	}
	/**
	 * Each ReportInfo getter maps to one request key; getGuid is sent under userGuid. Fields that
	 * were never set are passed on as null values.
	 */
	public void sendParams() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("unitAttribute", reportInfo.getUnitAttribute());
		requestParams.put("unitName", reportInfo.getUnitName());
		requestParams.put("unitNumber", reportInfo.getUnitNumber());
		requestParams.put("unitAddress", reportInfo.getUnitAddress());
		requestParams.put("handPhone", reportInfo.getHandPhone());
		requestParams.put("userGuid", reportInfo.getGuid());
		requestParams.put("jzmc", reportInfo.getJzmc());
		requestParams.put("type", reportInfo.getType());
		requestParams.put("jh", reportInfo.getJh());
		requestParams.put("bjbrxm", reportInfo.getBjbrxm());
		requestParams.put("zw", reportInfo.getZw());
		requestParams.put("bjbrdw", reportInfo.getBjbrdw());
		requestParams.put("rs", reportInfo.getRs());
		requestParams.put("bjbdwmc", reportInfo.getBjbdwmc());
		requestParams.put("jbsxTime", reportInfo.getJbsxTime());
		requestParams.put("sxmc", reportInfo.getSxmc());
		requestParams.put("jbsxjg", reportInfo.getJbsxjg());
		// The constant "A" goes with every request from this screen.
		requestParams.put("pt", "A");

		// The activity's resultHandler field receives the request's start, success and failure
		// callbacks.
		ReportRequest request = new ReportRequest(ReportSecondActivity.this, resultHandler, requestParams);
		request.start();
	}


	ResultHandler resultHandler = new ResultHandler() {

		@Override
		protected void onStart() {
			super.onStart();
			// Uses the application instance as the toast context rather than this activity.
			UiUtil.toast(BaseApplication.getInstance(),
					getString(R.string.commit_waiting));
		}
		@Override
		protected void onSuccess(String content) {
			super.onSuccess(content);
			new AlertDialog.Builder(ReportSecondActivity.this).setTitle("12389举报成功")
					.setMessage("感谢您对公安机关反腐倡廉建设的关心和支持，我们会在两个工作日内给您答复受理情况，请到个人中心-我的投诉查看回复。")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							ReportSecondActivity.this.finish();
							// Closes the earlier report screen through its static instance as
							// well, so confirming leaves both screens of the flow.
							ReportActivity.instance.finish();
						}
					})
					.show();

		}

		@Override
		protected void onFailure(String failureString) {
			// The failure toast is shown before the base handler runs.
			UiUtil.toast(BaseApplication.getInstance(), "提交失败");
			super.onFailure(failureString);
		}
	};
	/**
	 * A null date falls back to System.currentTimeMillis(); otherwise the dialog is set to the
	 * given date's milliseconds.
	 */
	private void showCalendarDialog(CalendarDialog calendarDialog,Date date,Boolean showMorOrAftnoon) {
		if(date==null){
			calendarDialog.setTime(System.currentTimeMillis(),showMorOrAftnoon);	
		}else{
			calendarDialog.setTime(date.getTime(),showMorOrAftnoon);
		}
		// Shown only after setTime, so the dialog opens on the chosen time.
		calendarDialog.show();
	}
}
