/*
 * Loads the current user's accident records a page at a time. sendRequest builds an
 * AccidentListRequest for mPageIndex with three empty string arguments. resultHandler parses
 * "total" and "list" from the reply and hands the page to mListView. Tapping a row opens
 * AccidentDetailUI with that record as the "accident" extra.
 */
package com.dradador.jl.module.profile.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.base.listview.AbsListFragment;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.profile.adapter.AccidentAdapter;
import com.dradador.jl.module.profile.domain.AccidentInfo;
import com.dradador.jl.module.profile.request.AccidentListRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的理赔：出险记录列表，点击进入出险详细信息
 */
public class AccidentListFragment extends AbsListFragment<AccidentInfo> {

	protected ResultHandler resultHandler = new BaseResultHandler() {
		@Override
		protected void onSuccess(String response) {
			super.onSuccess(response);
			try {
				// Any parsing failure, such as a missing "total" key or an item that does not map,
				// is caught and reported as an empty page with total 0, so the list still finishes
				// loading.
				JSONObject obj = new JSONObject(response);
				int totals = obj.getInt("total");
				JSONArray list = obj.getJSONArray("list");
				// org.json splits the envelope, and fastjson turns the array's text into
				// AccidentInfo objects.
				List<AccidentInfo> temp = JSON.parseArray(list.toString(), AccidentInfo.class);
				mListView.notifyDateSet(totals, mPageIndex, temp, true);
			} catch (Exception e) {
				mListView.notifyDateSet(0, mPageIndex, new ArrayList<AccidentInfo>(), true);
				e.printStackTrace();
			}
		}
	};

	@Override
	protected AbsAdapter<AccidentInfo> getAdapter() {
		return new AccidentAdapter(getActivity());
	}

	@Override
	protected void sendRequest() {
		AccidentListRequest request = new AccidentListRequest(getActivity(), SharePrefManager.getUserId(),
				mPageIndex, "", "", "", resultHandler);
		request.start();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The row id, not the position, picks the record, so this relies on the adapter returning
		// list indexes as item ids.
		AccidentInfo item = mList.get((int) id);
		startActivity(new Intent(getActivity(), AccidentDetailUI.class).putExtra("accident", item));
	}
}
