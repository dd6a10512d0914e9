/*
 * Posts a satisfaction evaluation for one case. The constructor stores the case identifiers,
 * department, evaluator and comment, turning the integer score into text. buildParams maps these
 * onto the JSON keys the server reads, such as prjGuid, caseNo and evaluationGrade.
 */
package com.dradador.jl.module.banjian.request;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Description: 多所见评价 请求接口
 * </p>
 */
public class CommentRequest extends AbsRequest {
	private String id;
	private String comment;
	private String deptId;
	private String caseName;
	private String caseID;
	private String score;
	private String createUserId;
	private String createUserName;

	public CommentRequest(Context context, ResultHandler handler, String prjguid, String caseNo, String caseName,
			String deptId, String createUserId, String createUserName, String comment, int score) {
		super(context, "econsole/api/matters/product/myd", HTTP_POST);
		this.mHandler = handler;
		this.id = prjguid;
		this.comment = comment;
		// The score is kept as a string, so 5 becomes "5" and evaluationGrade appears quoted in
		// the JSON.
		this.score = score + "";
		this.caseID = caseNo;
		this.caseName = caseName;
		this.deptId = deptId;
		this.createUserId = createUserId;
		this.createUserName = createUserName;
	}

	@Override
	public String buildParams() {
		JSONObject params = new JSONObject();

		try {
			// A null field is omitted from the body, because put with a null value removes the key
			// instead of writing null.
			params.put("prjGuid", id);
			params.put("caseNo", caseID);
			params.put("caseName", caseName);
			params.put("deptId", deptId);
			params.put("evaluationGrade", score);
			params.put("evaluationContent", comment);
			params.put("createUserId", createUserId);
			params.put("createUserName", createUserName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params.toString();
	}
}
