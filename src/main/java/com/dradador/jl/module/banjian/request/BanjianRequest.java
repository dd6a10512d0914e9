/*
 * Builds the POST request for one page of the case list. The constructor sets the context, URL,
 * method and handler fields itself and stores the query criteria. buildParams then serialises
 * those criteria into a JSON body.
 */
package com.dradador.jl.module.banjian.request;

import android.content.Context;

import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UrlUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 办件信息 请求接口
 * </p>
 */
public class BanjianRequest extends AbsRequest {
	protected String loginID;
	protected int numPerPage;
	protected int pageNum;
	protected String start;
	protected String end;
	protected int status;
	protected String keyWords;

	public BanjianRequest(Context context, ResultHandler handler, String LoginID, int num, int pageindex,
			String startTime, String endTime, int projectstatus, String keywords) {
		mContext = context;
		// The full URL is built here from the configured host and port, whereas the sibling
		// requests pass only a relative path to the AbsRequest constructor.
		mUrl = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/project/bjnew");
		requestMode = HTTP_POST;
		loginID = LoginID;
		numPerPage = num;
		start = startTime;
		end = endTime;
		status = projectstatus;
		keyWords = keywords;
		pageNum = pageindex;
		mHandler = handler;
	}

	@Override
	public String buildParams() {

		JSONObject params = new JSONObject();
		try {
			// org.json's put drops a key when its value is null, so a null loginId, start, end or
			// keywords is left out of the body rather than sent as null. The page number and page
			// size are always present.
			params.put("loginId", loginID);
			params.put("numPerPage", numPerPage);
			params.put("start", start);
			params.put("end", end);
			params.put("projectstatus", status);
			params.put("keywords", keyWords);
			params.put("pageNum", pageNum);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params.toString();
	}
}
