/*
 * Sends a GET that puts the phone number into the URL path and turns the JSON reply into a Handler
 * message. When the reply parses, its "data" string becomes the message object, sent with what set
 * to Successful. Any parse failure sends an empty HTTP_ERROR message instead.
 */
package com.dradador.jl.module.profile.request;

import android.os.Handler;
import android.os.Message;

import com.dradador.jl.base.AbsHttpClientRequest;

import org.json.JSONObject;

/**
 * 忘记密码验证码
 *
 */ 
public class GetValidateCodeForgetPwdRequest extends AbsHttpClientRequest {
	public static final int Successful = 456;
	public static final int Registered = 898;
	public GetValidateCodeForgetPwdRequest(String tel, Handler handler) {
		// The phone number is appended to the path as raw text, with no encoding.
		super("econsole/api/profile/sms/send/" + tel, handler, REQUESTMODE_GET);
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
			// getString throws when "data" is missing, and that exception falls into the catch
			// below.
			String data = o.getString("data");
			msg.obj = data;
			msg.what=Successful;
			mHandler.sendMessage(msg);

		} catch (Exception e) {
			// The message obtained above is never sent on this path; a fresh empty message carries
			// the error code.
			mHandler.sendEmptyMessage(HTTP_ERROR);
		}
	}
}
