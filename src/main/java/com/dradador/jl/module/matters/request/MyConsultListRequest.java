/*
 * Requests the current user's own consultations. It reuses the parent's path, keyword and page
 * index, and adds the stored user guid to the JSON body.
 */
package com.dradador.jl.module.matters.request;

import android.content.Context;

import com.dradador.jl.base.listview.AbsListFragment;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.data.preference.SharePrefManager;

import org.json.JSONObject;

public class MyConsultListRequest extends ConsultListRequest {
    public MyConsultListRequest(Context context, String keyword, int pageIndex, ResultHandler handler) {
        super(context, keyword, pageIndex, handler);
        this.mHandler = handler;
    }

    @Override
    public String buildParams() {
        JSONObject req = new JSONObject();
        try {
            req.put("numPerPage", AbsListFragment.mPageSize);
            req.put("pageNum", this.pageIndex);
            // The guid is read from preferences when the body is built, not when the request is
            // constructed.
            req.put("userGuid", SharePrefManager.getGuid());
            req.put("keywords", this.keyword);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return req.toString();
    }

}
