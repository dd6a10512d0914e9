/*
 * Builds a JSON POST body that pages through a user's complaints, split by whether they have been
 * replied to. The reply flag travels as the string constant "1" or "0", not as a boolean. The
 * keywords, start and end fields are always empty strings.
 */
package com.dradador.jl.module.profile.request;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyComplaintRequest extends AbsRequest {
	public static final String REPLY = "1";// 已回复
	public static final String UNREPLY = "0";// 未回复

	private String userGuid;
	private String isReply;
	/**
	 * The page size is stored here but sent under the key "numPerPage", the same key the
	 * consultation request uses.
	 */
	private int pageSize;
	private int pageNum;

	/**
	 * 获取我的投诉列表
	 * 
	 * @param isReply 是否回复
	 */
	public GetMyComplaintRequest(Context context, String userGuid,
			String isReply, int pageSize, int pageNum, ResultHandler handler) {
		super(context, "econsole/api/complaint/list", HTTP_POST);
		this.mHandler = handler;
		this.userGuid = userGuid;
		this.isReply = isReply;
		this.pageNum = pageNum;
		this.pageSize = pageSize;
	}

	@Override
	public String buildParams() {
		JSONObject o = new JSONObject();
		try {
			o.put("keywords", "");
			o.put("start", "");
			o.put("end", "");
			o.put("userGuid", userGuid);
			// The flag is sent verbatim, so a value other than REPLY or UNREPLY also reaches the
			// body unchanged.
			o.put("isReply", isReply);
			o.put("numPerPage", pageSize);
			o.put("pageNum", pageNum);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}
}
