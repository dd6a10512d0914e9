/*
 * Builds a JSON POST body that pages through a user's consultation projects filtered by one
 * status. The login id, page size, page number and status come from the constructor. The start,
 * end and keywords fields are always sent as empty strings.
 */
package com.dradador.jl.module.profile.request;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class GetConsultationRequest extends AbsRequest {

	/**
	 * These fields are protected rather than private, so a subclass can read or change them before
	 * buildParams runs.
	 */
	protected int status;
	protected String loginID;
	protected int numPerPage;
	protected int pageNum;

	/**
	 * These are the values meant for the status argument, which goes out as "projectstatus".
	 */
	public static final int NOTACCEPT = 1;
	public static final int ACCEPT = 9;
	public static final int RECALL = 13;

	public GetConsultationRequest(Context context, ResultHandler handler,
			String loginID, int numPerPage, int pageNum, int status) {
		super(context, "econsole/api/project/yynew", HTTP_POST);
		this.loginID = loginID;
		this.numPerPage = numPerPage;
		this.status = status;
		this.pageNum = pageNum;
		this.mHandler = handler;
	}

	@Override
	public String buildParams() {
		JSONObject o = new JSONObject();
		try {
			o.put("loginId", loginID);
			o.put("numPerPage", numPerPage);
			o.put("start", "");
			o.put("end", "");
			o.put("projectstatus", status);
			o.put("keywords", "");
			o.put("pageNum", pageNum);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return o.toString();
	}
}
