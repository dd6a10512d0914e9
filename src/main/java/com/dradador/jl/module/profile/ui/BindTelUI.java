/*
 * Rebinds the account to a new mobile number. The user first asks for a code on the new number,
 * which starts a once-a-second countdown on the button, driven by mHandler and the static
 * RegetValidate_Seconds. The bind button then checks both numbers and the ID card and sends
 * BindTelRequest with both numbers and both codes. On success the user is logged out, RESULT_OK is
 * set, and this screen and any open InfoBindUI are finished. onDestroy drops pending countdown
 * messages and resets the counter, so the next screen starts from 180.
 */
package com.dradador.jl.module.profile.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.IdcardUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.profile.ValidateForm;
import com.dradador.jl.module.profile.domain.AppUser;
import com.dradador.jl.module.profile.request.BindTelRequest;
import com.dradador.jl.module.profile.request.GetValidateCodeRequest;

public class BindTelUI extends AbsActionbarActivity implements View.OnClickListener {
	private EditText et_IDCard;
	private EditText et_oldvalidate;
	private EditText et_newvalidate;
	private EditText et_oldtel;
	private EditText et_newtel;
	private Button bu_getoldvalidate;
	private Button bu_getnewvalidate;
	private String validateCode = "";
	/**
	 * Message code for one countdown tick; message code 0 ends the countdown.
	 */
	private static final int what_countdownGetValidateCode = 0x10;
	private static final int REGETVALIDATE_SECONDS = 180;
	/**
	 * Static, so the remaining seconds are shared across instances of this screen; it goes back to
	 * REGETVALIDATE_SECONDS when a countdown ends or the screen is destroyed.
	 */
	private static int RegetValidate_Seconds = 180;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindtel);
		initView();
		setTitle(R.string.update_bind);
	}

	@Override
	protected void onDestroy() {
		// Removing queued ticks keeps the handler from updating this destroyed screen's button a
		// second later.
		mHandler.removeCallbacksAndMessages(null);
		RegetValidate_Seconds = REGETVALIDATE_SECONDS;
		super.onDestroy();
	}

	private void initView() {
		et_IDCard = (EditText) findViewById(R.id.et_IDCard);
		et_oldvalidate = (EditText) findViewById(R.id.et_oldvalidate);
		et_newvalidate = (EditText) findViewById(R.id.et_newvalidate);
		et_oldtel = (EditText) findViewById(R.id.et_oldtel);
		et_newtel = (EditText) findViewById(R.id.et_newtel);
		bu_getoldvalidate = (Button) findViewById(R.id.bu_getoldvalidate);
		bu_getnewvalidate = (Button) findViewById(R.id.bu_getnewvalidate);
		bu_getoldvalidate.setOnClickListener(this);
		bu_getnewvalidate.setOnClickListener(this);
		findViewById(R.id.bu_bind).setOnClickListener(this);
		AppUser user = AccountModule.getModule().getAccount();
		// Prefills the old number from the signed-in account when the account has one; otherwise
		// the user types it.
		if (user != null) {
			if (!TextUtils.isEmpty(user.getMobile()))
				et_oldtel.setText(user.getMobile());
		}
	}
	private void sendGetValidateCodeRequest(String tel) {
		GetValidateCodeRequest request = new GetValidateCodeRequest(this, tel, GetValidateCodeRequest.TYPE_BINDTEL, "", "", getValidateHandler);
		request.start();
	}

	/**
	 * Each callback sets success before calling setView, so setView always reads the outcome of
	 * the latest response.
	 */
	private ResultHandler getValidateHandler = new ResultHandler(true) {
		boolean success = false;

		@Override
		protected void onFailure(String message) {
			super.onFailure(message);
			success = false;
			setView();
		}

		@Override
		protected void onSuccess(String response) {
			super.onSuccess(response);
			success = true;
			setView();
		}
		private void setView() {
			// On failure the button that onClick disabled is re-enabled with its normal label; on
			// success any running countdown is cancelled and restarted at once from the current
			// counter.
			if (!success) {
				bu_getnewvalidate.setEnabled(true);
				bu_getnewvalidate.setText(getString(R.string.receive_confirm_number));
			} else {
				mHandler.removeMessages(what_countdownGetValidateCode);
				mHandler.sendEmptyMessage(what_countdownGetValidateCode);
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bu_getnewvalidate:
			ValidateForm validateForm = new ValidateForm();
			// The pattern accepts an optional 86 or +86 prefix and then 11 digits starting 13, 15,
			// 17 or 18, so 13812345678 and +8613812345678 both pass.
			validateForm.add(this, et_oldtel, "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)", R.string.input_mobile, R.string.phone_number_err);
			validateForm.add(this, et_newtel, "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)", R.string.input_mobile, R.string.phone_number_err);
			// A number such as 17012345678 matches the pattern, so the 170 range has to be
			// rejected separately, and this check runs before the form is validated.
			if (et_newtel.getText().toString().trim().startsWith("170") || et_newtel.getText().toString().trim().startsWith("170")) {
				Toast.makeText(this, "暂不支持170号段", Toast.LENGTH_SHORT).show();
				return;
			}
			if (validateForm.validateForm()) {
				if (et_oldtel.getText().toString().trim().equals(et_newtel.getText().toString().trim())) {
					Toast.makeText(this, "新旧手机号不能一样", Toast.LENGTH_SHORT).show();
					return;
				}
				sendGetValidateCodeRequest(et_newtel.getText().toString().trim());
				// Stays disabled until the response arrives: a failure re-enables it, and a
				// success hands it to the countdown.
				bu_getnewvalidate.setEnabled(false);
				bu_getnewvalidate.setText("正在获取...");

			}
			break;
		case R.id.bu_bind:
			reBingTel();
			break;
		default:
			break;
		}
	}

	public void reBingTel() {
		ValidateForm validateForm = new ValidateForm();
		validateForm.add(this, et_oldtel, "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)", R.string.input_mobile, R.string.phone_number_err);
		validateForm.add(this, et_newtel, "^(?:(?:\\+)?86)?(?:1[3578]\\d{9}$)", R.string.input_mobile, R.string.phone_number_err);
		// Unlike the code request, this checks the old number for 170 as well as the new one.
		if (et_oldtel.getText().toString().trim().startsWith("170") || et_newtel.getText().toString().trim().startsWith("170")) {
			Toast.makeText(this, "暂不支持170号段", Toast.LENGTH_SHORT).show();
			return;
		}
		// The ID card is checked only when both numbers pass, and commit runs only when the ID
		// card passes too.
		if (validateForm.validateForm()) {
			if (checkIdCard())
				commit();
		}
	}

	/**
	 * Returns true only for a non-empty value that IdcardUtil accepts; an empty field keeps its
	 * text, an invalid one is cleared, and both cases focus the field and show a toast.
	 */
	private boolean checkIdCard() {
		String idCard = et_IDCard.getText().toString().trim();
		if (TextUtils.isEmpty(idCard)) {
			findViewById(R.id.scroolView).scrollTo(et_IDCard.getScrollX(), et_IDCard.getScrollY());
			et_IDCard.requestFocus();
			UiUtil.toast(this, getString(R.string.input_idcard_num));
		} else if (!IdcardUtil.isIdcard(et_IDCard.getText().toString())) {
			Toast.makeText(this, getString(R.string.id_num_error), Toast.LENGTH_SHORT).show();
			findViewById(R.id.scroolView).scrollTo(et_IDCard.getScrollX(), et_IDCard.getScrollY());
			et_IDCard.setText("");
			et_IDCard.requestFocus();
		} else {
			return true;
		}
		return false;
	}

	private void commit() {
		sendBindRequest();
	}

	private void sendBindRequest() {
		BindTelRequest request = new BindTelRequest(this, et_IDCard.getText().toString(), et_oldtel.getText().toString(),
				et_newtel.getText().toString(), et_oldvalidate.getText().toString(), et_newvalidate.getText().toString(), bindHandler);
		request.start();
	}
	private ResultHandler bindHandler = new ResultHandler(true) {
		@Override
		protected void onStart() {
			super.onStart();
			DialogUtil.showLoadDialog(BindTelUI.this, "修改绑定中");
		}

		@Override
		protected void onSuccess(String response) {
			super.onSuccess(response);
			// Calls SharePrefManager.logout before reporting RESULT_OK to the caller and closing.
			SharePrefManager.logout();
			setResult(RESULT_OK);
			finish();
			// InfoBindUI.instance is set only when this screen was opened from InfoBindUI; the
			// personal centre opens it directly.
			if (InfoBindUI.instance != null)
				InfoBindUI.instance.finish();
			Toast.makeText(BindTelUI.this, "重新绑定成功", Toast.LENGTH_SHORT).show();
		}

		protected void onFinish() {
			super.onFinish();
			DialogUtil.closeLoadDialog();
		}

		@Override
		protected void onFailure(String message) {
			super.onFailure(message);
		}
	};
	/**
	 * Overrides dispatchMessage, so every message, delayed or not, is handled here rather than in
	 * handleMessage.
	 */
	private Handler mHandler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case what_countdownGetValidateCode:
				bu_getnewvalidate.setEnabled(false);
				// The label shows the value before it is decremented: from 180 it reads 180, 179
				// and so on down to 1, and after the tick that shows 1 the counter reaches 0 and
				// message 0 ends the countdown.
				bu_getnewvalidate.setText(String.format("%d秒后重新获取", RegetValidate_Seconds));
				RegetValidate_Seconds--;
				if (RegetValidate_Seconds <= 0) {
					sendEmptyMessage(0);
				} else {
					// Removing first keeps only one tick queued, even when a countdown is
					// restarted.
					removeMessages(what_countdownGetValidateCode);
					sendEmptyMessageDelayed(what_countdownGetValidateCode, 1000);
				}
				break;
			default:
				// Reached by message 0: re-enables the button, resets the counter to 180 and
				// restores the button's label.
				bu_getnewvalidate.setEnabled(true);
				RegetValidate_Seconds = REGETVALIDATE_SECONDS;
				bu_getnewvalidate.setText(getString(R.string.receive_confirm_number));
				break;
			}
		};
	};

}
