/*
 * Paged list of ConsultMatter items. Each page is fetched by ConsultListRequest using the current
 * keyword and mPageIndex. The response is parsed here and passed to the list view together with
 * the total from the server. searchForKeyword starts paging again from page 1 with a new keyword.
 */
package com.dradador.jl.module.matters.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.base.listview.AbsListFragment;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.module.matters.adapter.ConsultAdapterNew;
import com.dradador.jl.module.matters.bean.ConsultMatter;
import com.dradador.jl.module.matters.request.ConsultListRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConsultationListFragment extends AbsListFragment<ConsultMatter> {

	/**
	 * Starts empty; searchForKeyword replaces it, and every request sends it.
	 */
	protected String keyword = "";

	protected ResultHandler resultHandler = new BaseResultHandler() {
		@Override
		protected void onSuccess(String response) {
			super.onSuccess(response);
			try {
				JSONObject obj = new JSONObject(response);
				// The "totals" value is passed to notifyDateSet as the first argument, followed by
				// the current page and the parsed items.
				int totalPage = obj.getInt("totals");
				JSONArray jsonarray = obj.getJSONArray("list");
				List<ConsultMatter> temp = JSON.parseArray( jsonarray.toString(), ConsultMatter.class);
				mListView.notifyDateSet(totalPage, mPageIndex, temp, true);
			} catch (Exception e) {
				mListView.notifyDateSet(0, mPageIndex, new ArrayList<ConsultMatter>(), true);
				e.printStackTrace();
			}
		}

	};
	@Override
	protected AbsAdapter<ConsultMatter> getAdapter() {
		return new ConsultAdapterNew(getActivity());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public void searchForKeyword(String keyword) {
		this.keyword = keyword;
		// The keyword, page and list view are reset before the request, so the response fills a
		// cleared list from page 1.
		mPageIndex = 1;
		mListView.reset();
		sendRequest();
	}
	
	@Override
	protected void sendRequest() {
		// Reads keyword and mPageIndex when called, so it sends whatever page the base class or
		// searchForKeyword last set.
		ConsultListRequest request = new ConsultListRequest(getActivity(), keyword,mPageIndex,  resultHandler);
		request.start();
	}
}
