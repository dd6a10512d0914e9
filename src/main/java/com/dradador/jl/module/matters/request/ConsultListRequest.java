/*
 * Builds the POST request for one page of the consultation list, filtered by keyword. The keyword
 * and page index stay as protected fields, so a subclass can send them in its own body.
 */
package com.dradador.jl.module.matters.request;

import android.content.Context;

import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.base.listview.AbsListFragment;
import com.dradador.jl.common.http.ResultHandler;

import org.json.JSONObject;

public class ConsultListRequest extends AbsRequest {
    protected String keyword;
    protected int pageIndex;

    public ConsultListRequest(Context context, String keyword, int pageIndex, ResultHandler handler) {
        super(context, "econsole/api/matters/page/consult", HTTP_POST);
        try {
            this.keyword = keyword;
            this.pageIndex = pageIndex;
            // The handler must be set here; the base class is given only the context, path and
            // method.
            this.mHandler = handler;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String buildParams() {
        JSONObject req = new JSONObject();
        try {
            // The page size comes from the shared list-fragment constant, so each page request
            // asks for the same number of rows. pageNum is sent exactly as passed in, with no
            // range check.
            req.put("numPerPage", AbsListFragment.mPageSize);
            req.put("pageNum", this.pageIndex);
            req.put("keywords", this.keyword);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return req.toString();
    }

}
