/*
 * Lists the current user's consultations that have the NOTACCEPT status, page by page, through
 * AbsListFragment. sendRequest builds a GetConsultationRequest from the stored user guid and the
 * fragment's page size and index. The response goes to resultHandler, which reads "total" and
 * "list" and passes them to mListView for the current page. Tapping a row opens WebViewUI on that
 * order's detail URL.
 */
package com.dradador.jl.module.profile.ui;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.base.listview.AbsListFragment;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.profile.adapter.ConsultationAdapter;
import com.dradador.jl.module.profile.domain.Consultation;
import com.dradador.jl.module.profile.request.GetConsultationRequest;
import com.dradador.jl.module.sys.ui.WebViewUI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotAcceptedFragment extends AbsListFragment<Consultation> {

	protected ResultHandler resultHandler = new BaseResultHandler() {
		@Override
		protected void onSuccess(String response) {
			super.onSuccess(response);
			try {

				JSONObject obj = new JSONObject(response);
				// A missing "total" or "list" throws and lands in the catch block below.
				int totals = obj.getInt("total");
				JSONArray list = obj.getJSONArray("list");
				List<Consultation> temp = JSON.parseArray(list.toString(),
						Consultation.class);
				Log.d("listViewDebug", "onSuccess");
				mListView.notifyDateSet(totals, mPageIndex, temp, true);

			} catch (Exception e) {
				Log.d("listViewDebug", "JSONError");
				// On any parse error, the list still receives an update for this page, with a
				// total of 0 and no items.
				mListView.notifyDateSet(0, mPageIndex,
						new ArrayList<Consultation>(), true);
				e.printStackTrace();
			}
		}

		@Override
		protected void onFailure(String message) {
			// 错误处理
			super.onFailure(message);
		}
	};

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The click id, not the position, is what indexes mList.
		Consultation item = mList.get((int) id);
		Intent intent = new Intent(getActivity(), WebViewUI.class);
		intent.putExtra("title", "预约详情");
		//预约详情
		intent.putExtra(
				"url",
				UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/police/order_detail/"
						+ item.guid + "/" + item.projectBillid)); 
		intent.putExtra("load", true);
		startActivity(intent);
	}

	@Override
	protected AbsAdapter<Consultation> getAdapter() {
		return new ConsultationAdapter(getActivity());
	}

	@Override
	protected void sendRequest() {
		GetConsultationRequest request = new GetConsultationRequest(
				getActivity(), resultHandler, SharePrefManager.getGuid() + "",
				mPageSize, mPageIndex, GetConsultationRequest.NOTACCEPT);
		request.start();
	}
}
