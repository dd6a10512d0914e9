/*
 * Checks whether a phone number is already registered. It sends a GET with the number in the path,
 * then reads the "msg" text of the JSON reply. The outcome is reported to the Handler as
 * Registered, Successful or HTTP_ERROR.
 */
package com.dradador.jl.module.profile.request;

import android.os.Handler;
import android.os.Message;

import com.dradador.jl.base.AbsHttpClientRequest;

import org.json.JSONObject;

/**
 * 注册时验证手机号码是否已注册
 *
 */
public class GetValidateCodeRequest2 extends AbsHttpClientRequest {
	public static final int Successful = 456;
	public static final int Registered = 898;
	public GetValidateCodeRequest2(String tel, Handler handler) {
		super("econsole/api/profile/validate/" + tel, handler, REQUESTMODE_GET);
	}

	@Override
	public String buildParams() {
		return null;
	}

	@Override
	public void handleMessage(String content) {
		Message msg = mHandler.obtainMessage();
		try {
			JSONObject o = new JSONObject(content);
			String data = o.getString("msg");
			// A plain substring test on the server's message: if the text contains the
			// already-registered phrase, the Registered message is sent, and any other text counts
			// as Successful.
			if (data.contains("已注册")) {
				mHandler.sendEmptyMessage(Registered);
			} else {
				msg.what=Successful;
				// The Successful message carries no obj; only its what value tells the receiver
				// the result.
				mHandler.sendMessage(msg);
			}

		} catch (Exception e) {
			// This also fires when the reply is not JSON or has no "msg" key.
			mHandler.sendEmptyMessage(HTTP_ERROR);
		}
	}
}
