/*
 * Collects a feedback text and a contact string, and posts them as a JSON body to the advice
 * endpoint when the action bar submit item is tapped. Both fields must be non-blank after
 * trimming. The login id comes from preferences for a logged-in user and is empty otherwise. The
 * HTTP callback shows a loading dialog in onStart and closes it in onFinish. The activity finishes
 * only on success, so a failed submit keeps the typed text for another try.
 */
package com.dradador.jl.module.base.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.base.entity.Advice;

/**
 * 意见反馈
 *
 */
public class FeedbackUI extends AbsActionbarActivity {

	private static final int MENUITEM_ID_SUBMIT = 1;

	private EditText et_feedback;
	private EditText et_contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		setupView();
		// setupView must run first because it assigns the EditText fields used here and in the
		// submit handler.
		et_feedback.requestFocus();
		setTitle(R.string.product_suggestion);
	}

	private void setupView() {
		et_feedback = (EditText) findViewById(R.id.et_feedback);
		et_contact = (EditText) findViewById(R.id.et_contact);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The literal title is overwritten at once by the string resource. The id is what
		// onOptionsItemSelected switches on.
		MenuItem item = menu.add(Menu.NONE, MENUITEM_ID_SUBMIT, Menu.NONE, "提交").setTitle(R.string.submit);

		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The submit item is reported as handled even when validation fails and nothing is sent.
		boolean result = true;

		switch (item.getItemId()) {

		case MENUITEM_ID_SUBMIT:
			// Feedback is checked before contact, so only one toast shows per tap. Whitespace-only
			// input counts as empty because of trim().
			if (et_feedback.getText().toString().trim().length() <= 0) {
				Toast.makeText(this, "请输入反馈问题", Toast.LENGTH_SHORT).show();
			} else if (et_contact.getText().toString().trim().length() <= 0) {
				Toast.makeText(this, "请输入联系方式", Toast.LENGTH_SHORT).show();
			} else {
				Advice advice = new Advice();

				if (SharePrefManager.isLogin()) {
					advice.setLoginId(SharePrefManager.getLoginId());
				} else {
					// Guests send an empty string rather than leaving loginId unset.
					advice.setLoginId("");
				}

				advice.setContent(et_feedback.getText().toString().trim());
				advice.setContact(et_contact.getText().toString().trim());

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("content", advice.getContent());
				jsonObject.put("contact", advice.getContact());
				jsonObject.put("loginId", advice.getLoginId());

				// No separator goes between version and model: version "1.2" and model "X5" give
				// "ANDROID.1.2X5", and an empty version name gives "ANDROID.X5".
				if (TextUtils.isEmpty(Config.getLocalVersionName())) {
					jsonObject.put("mobileType", "ANDROID." + Build.MODEL);
				} else {
					jsonObject.put("mobileType", "ANDROID." + Config.getLocalVersionName() + Build.MODEL);
				}

				String strUrl = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/advice/add");
				HttpReset.post(this, strUrl, jsonObject.toJSONString(), new ResultHandler() {

					@Override
					protected void onStart() {
						DialogUtil.showLoadDialog(FeedbackUI.this, "提交中，请稍后");
					}

					@Override
					protected void onSuccess(String response) {
						Toast.makeText(FeedbackUI.this, "提交成功", Toast.LENGTH_SHORT).show();
						FeedbackUI.this.finish();
					}

					@Override
					protected void onFailure(String message) {
						Toast.makeText(FeedbackUI.this, "提交失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					protected void onFinish() {
						// Runs after the request ends and closes the dialog opened in onStart. The
						// extra network toast only appears when no connection is available.
						if (!NetUtil.isAvailable())
							Toast.makeText(FeedbackUI.this, FeedbackUI.this.getResources().getString(R.string.toast_connect_net_failed), Toast.LENGTH_SHORT).show();
						DialogUtil.closeLoadDialog();
					}
				});
			}
			break;

		default:
			// Any other item, such as the home button, goes to the superclass.
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

}
