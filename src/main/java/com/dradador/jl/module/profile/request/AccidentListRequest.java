/*
 * Builds the POST request for a user's accident history, one page at a time. The user id and page
 * index select the page; the start date, end date and card number are sent alongside them. The
 * fields are supplied as form parameters by getParams, while buildParams returns null.
 */
package com.dradador.jl.module.profile.request;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

public class AccidentListRequest extends AbsRequest {
	private int user_id;
	private int page_index;
	private String startdate;
	private String enddate;
	private String cardnum;
	public AccidentListRequest(Context context, int userid, int pageIndex, String startdate, String enddate, String cardnum, ResultHandler resultHandler) {
		// The format string has no specifiers and no arguments, so String.format returns the path
		// unchanged.
		super(context, String.format("econsole/api/accident/history"), HTTP_POST);
		this.mHandler = resultHandler;
		this.postType = POSTTYPE_REQUESTPARAM;
		this.user_id = userid;
		this.page_index = pageIndex;
		this.startdate = startdate;
		this.enddate = enddate;
		this.cardnum = cardnum;
	}
	@Override
	public String buildParams() {
		return null;
	}
	@Override
	public RequestParams getParams() {
		RequestParams requestParams = new RequestParams();
		// Concatenating with "" turns the int into its decimal text, e.g. user_id 42 becomes "42",
		// because these parameters are put as strings.
		requestParams.put("user_id", "" + user_id);
		requestParams.put("page_index", "" + page_index);
		// The date and card strings go out exactly as the caller passed them, with no format
		// check.
		requestParams.put("start_date", startdate);
		requestParams.put("end_date", enddate);
		requestParams.put("card_num", cardnum);
		return requestParams;
	}

}
