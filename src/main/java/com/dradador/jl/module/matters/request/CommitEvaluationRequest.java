/*
 * Builds the POST request that submits an evaluation of a project. The constructor stores the
 * grade, text, creator id and name, numeric type and project guid. buildParams later writes them
 * into one JSON object as the request body.
 */
package com.dradador.jl.module.matters.request;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.http.ResultHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitEvaluationRequest extends AbsRequest {

    private String evaluationGrade;
    private String evaluationContent;
    private String createUserId;
    private String createUserName;
    private String prjGuid;
    private int type;

    /**
     * The guid argument is kept as prjGuid and sent under that key.
     */
    public CommitEvaluationRequest(Context context, String evaluationGrade,
                                   String evaluationContent, String createUserId, String createUserName,
                                   int type, String guid, ResultHandler mHandler) {
        super(context, "econsole/api/matters/product/myd", HTTP_POST);
        this.mHandler = mHandler;
        this.evaluationGrade = evaluationGrade;
        this.evaluationContent = evaluationContent;
        this.createUserId = createUserId;
        this.createUserName = createUserName;
        this.prjGuid = guid;
        this.type = type;
    }

    @Override
    public String buildParams() {
        JSONObject req = new JSONObject();

        try {
            req.put("prjGuid", prjGuid);
            req.put("evaluationGrade", evaluationGrade);
            req.put("evaluationContent", evaluationContent);
            req.put("evaluaTionType", type);
            req.put("createUserId", createUserId);
            req.put("createUserName", createUserName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return req.toString();
    }

}
