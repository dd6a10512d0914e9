/*
 * Builds the JSON body for the member-profile update POST from an AppUser. userSrc chooses which
 * profile fields are sent. Both branches then add the guid stored in SharePrefManager and the
 * login id of the current account from AccountModule.
 */
package com.dradador.jl.module.profile.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.profile.domain.AppUser;

public class SaveProFileMsgRequest extends AbsRequest {
	private AppUser user = null;

	public SaveProFileMsgRequest(Context context, AppUser user, ResultHandler mHandler) {
		super(context, "econsole/api/profile/updatemember", HTTP_POST);
		this.mHandler = mHandler;
		this.user = user;
	}

	@Override
	public String buildParams() {
		// With no user the body is an empty string, and the shared guid and login id are not
		// added.
		if (user == null) {
			return "";
		}
		JSONObject obj = new JSONObject();
		// userSrc 2 sends eight fields, corporate through passport. Any other value, e.g. 1, sends
		// only address, contacts, mobile, email and tel.
		if (user.getUserSrc() == 2) {// 法人
			try {
				obj.put("corporate", user.getCorporate());
				obj.put("orgId", user.getOrgId());
				obj.put("address", user.getAddress());
				obj.put("contacts", user.getContacts());
				obj.put("mobile", user.getMobile());
				obj.put("email", user.getEmail());
				obj.put("uidTw", user.getUidTw());
				obj.put("passport", user.getPassport());
			} catch (Exception e) {

			}
		} else {// 普通用户
			try {
				obj.put("address", user.getAddress());
				obj.put("contacts", user.getContacts());
				obj.put("mobile", user.getMobile());
				obj.put("email", user.getEmail());
				obj.put("tel", user.getTel());
			} catch (Exception e) {
			}
		}
		// These two keys are added whichever branch ran. getLoginId is called directly on
		// getAccount(), so an account must be present when the body is built.
		obj.put("guid", SharePrefManager.getGuid());
		obj.put("loginId", AccountModule.getModule().getAccount().getLoginId());
		return obj.toJSONString();
	}

	@Override
	public RequestParams getParams() {
		// The form-parameter path is not used here; the body comes from buildParams.
		return null;
	}
}
