/*
 * Lists the user's complaints page by page and opens a tapped complaint's detail page in
 * WebViewUI. sendRequest asks GetMyComplaintRequest for the current mPageSize and mPageIndex.
 * mHandler parses each page into the list view. onItemClick posts the complaint and user fields to
 * the detail URL.
 */
package com.dradador.jl.module.profile.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.base.listview.AbsListFragment;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.profile.adapter.MyComplaintAdapter;
import com.dradador.jl.module.profile.domain.Complaint;
import com.dradador.jl.module.profile.request.GetMyComplaintRequest;
import com.dradador.jl.module.sys.ui.WebViewUI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllComplaintFragment extends AbsListFragment<Complaint> {
    // 网络加载监听
    protected ResultHandler mHandler = new BaseResultHandler() {
        // Expects an object with totalRow and a list array; on a JSONException it reports an empty
        // page with total 0 and false as the last flag instead.
        protected void onSuccess(String response) {
            super.onSuccess(response);
            try {
                JSONObject obj = new JSONObject(response);

                int total = obj.getInt("totalRow");
                JSONArray array = obj.getJSONArray("list");

                List<Complaint> list = JSON.parseArray(array.toString(), Complaint.class);

                mListView.notifyDateSet(total, mPageIndex, list, true);
            } catch (JSONException e) {
                mListView.notifyDateSet(0, mPageIndex, new ArrayList<Complaint>(), false);
                e.printStackTrace();
            }
        };
    };

    @Override
    protected AbsAdapter<Complaint> getAdapter() {
        return new MyComplaintAdapter(getActivity());
    }

    @Override
    protected void sendRequest() {
        // Uses the stored guid and an empty second argument; the page fields are read from the
        // base class when the request is built.
        GetMyComplaintRequest request = new GetMyComplaintRequest(getActivity(), SharePrefManager.getGuid(), "", mPageSize, mPageIndex, mHandler);

        request.start();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Indexes mList with the row id l, not with the position i.
        Complaint item = mList.get((int) l);

        // Builds a form-style body, e.g. projectGuid=p1&userGuid=u1&userName=n, which WebViewUI
        // receives as postParams together with the detail URL.
        String params = "projectGuid=" + item.projectGuid + "&userGuid=" + SharePrefManager.getGuid() + "&userName=" + SharePrefManager.getRealName();

        Intent intent = new Intent(getActivity(), WebViewUI.class);
        intent.putExtra("url", UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/complaint/compltDetail"));
        intent.putExtra("title", "投诉详情");
        intent.putExtra("load", true);
        intent.putExtra("type", 257);
        intent.putExtra("postParams", params);

        startActivity(intent);
    }
}
