/*
 * Lets the user type a question, keeps a remaining-characters label up to date, and sends the
 * question from an action-bar submit item. The submit posts JSON with the trimmed text and the
 * stored uid. A loading dialog stays open from the request's start to its finish. On success it
 * shows a toast, posts a usage record with the CONSULT app id, and closes the screen.
 */
package com.dradador.jl.module.matters.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.application.AppInfoId;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;

public class AskQuestionUI extends AbsActionbarActivity {

	/**
	 * Id given to the submit item in onCreateOptionsMenu; onOptionsItemSelected compares against
	 * it to tell submit apart from items the superclass handles.
	 */
	private static final int MENUITEM_ID_SUBMIT = 1;
	private EditText mSugg;
	private TextView mMaxChar;
	private final int max_count = 1000;
	/**
	 * Starts equal to max_count, so before any typing the label reads 1000 remaining of 1000.
	 */
	private int last_count = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_question_layout);
		setupViews();
		setTitle(R.string.advisory_message);
	}

	/**
	 * 初始化控件
	 */
	private void setupViews() {
		mSugg = (EditText) findViewById(R.id.et_feedback);
		mMaxChar = (TextView) findViewById(R.id.max_text_size);
		// The format string gets the remaining count first and the maximum second.
		mMaxChar.setText(String.format(getString(R.string.input_text_last), last_count, max_count));
		mSugg.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Recomputes from the full text length instead of using count, so typing, pasting
				// and deleting all give the right figure; with 250 characters, last_count becomes
				// 1000 - 250 = 750. The label only reports the figure.
				int input = mSugg.getText().toString().length();
				last_count = max_count - input;
				mMaxChar.setText(String.format(getString(R.string.input_text_last), last_count, max_count));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// SHOW_AS_ACTION_ALWAYS combined with WITH_TEXT keeps the submit item in the bar with its
		// label showing.
		menu.add(Menu.NONE, MENUITEM_ID_SUBMIT, Menu.NONE, R.string.submit).setTitle(R.string.submit)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT | MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENUITEM_ID_SUBMIT) {
			String requestUrl = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/matters/ask/question");
			// Checks the trimmed length, so input made only of whitespace counts as empty and
			// shows a toast without sending a request.
			if (mSugg.getText().toString().trim().length() <= 0) {
				Toast.makeText(this, "请输入您的问题", Toast.LENGTH_SHORT).show();
			} else {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("msgtext", mSugg.getText().toString().trim());
				jsonObject.put("uid", SharePrefManager.getGuid());

				ResultHandler result = new ResultHandler() {

					@Override
					protected void onStart() {
						super.onStart();
						// Opened when the request starts; onFinish closes it after either success
						// or failure.
						DialogUtil.showLoadDialog(AskQuestionUI.this);
					}

					@Override
					protected void onSuccess(String response) {
						Toast.makeText(AskQuestionUI.this, "提交成功", Toast.LENGTH_SHORT).show();
						// The usage record is posted before finish(); it has its own handler and
						// does not delay closing the screen.
						uploadApply(AppInfoId.CONSULT);
						finish();
					}

					@Override
					protected void onFailure(String message) {
						super.onFailure(message);
						Toast.makeText(AskQuestionUI.this, "提交失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					protected void onFinish() {
						DialogUtil.closeLoadDialog();
					}
				};

				HttpReset.post(AskQuestionUI.this, requestUrl, jsonObject.toJSONString(), result);
			}
		} else {
			return super.onOptionsItemSelected(item);
		}
		// Returns true for the submit item even when validation stopped the request, so the menu
		// event counts as consumed.
		return true;
	}

	/**
	 * userId stays 0 unless the user is logged in and the stored id is not -1, so anonymous users
	 * and an unset id both send 0. Every value goes as a form string; acsIp is a single space and
	 * osType is fixed at "2".
	 */
	private void uploadApply(int appid) {
		int userId = 0;
		if (SharePrefManager.isLogin()) {
			if(SharePrefManager.getUserId()!=-1){
				userId = SharePrefManager.getUserId();
			}
		}
		RequestParams params = new RequestParams();
		params.add("userId", userId + "");
		params.add("appId", appid + "");
		params.add("acsIp", " ");
		params.add("acsEqm", Build.MODEL);
		params.add("acsNet", NetUtil.getNetworkType());
		params.add("osType", "2");
		HttpReset.post(AskQuestionUI.this, UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/log/use"),
			params, new ResultHandler() {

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
}
