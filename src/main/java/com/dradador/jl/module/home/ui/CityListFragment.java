/*
 * Lists cities that are fetched by CityListRequest and parsed from a JSON array into CityBean
 * objects. Tapping a city stores it through SharePrefManager and finishes the host activity with
 * RESULT_OK so the caller can react.
 */
package com.dradador.jl.module.home.ui;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.base.listview.AbsListFragment;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.base.CityListRequest;
import com.dradador.jl.module.home.CityBean;
import com.dradador.jl.module.home.adapter.CityAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CityListFragment extends AbsListFragment<CityBean> {

	private ResultHandler resultHandler = new BaseResultHandler() {

		@Override
		protected void onSuccess(String response) {
			super.onSuccess(response);
			try {
				// If the response is not a JSON array or does not map to CityBean, the catch
				// notifies the list with status 0 and an empty list instead of the parsed data.
				JSONArray temp = new JSONArray(response);
				List<CityBean> beans = JSON.parseArray(temp.toString(), CityBean.class);
				// The status is 1 here and 0 in the catch. Both calls pass the current page index
				// and true.
				mListView.notifyDateSet(1, mPageIndex, beans, true);
				} catch (Exception e) {
				mListView.notifyDateSet(0, mPageIndex, new ArrayList<CityBean>(), true);
				e.printStackTrace();
			}
		}

		@Override
		protected void onFailure(String message) {
			super.onFailure(message);
		}
	};

	@Override
	protected AbsAdapter<CityBean> getAdapter() {
		return new CityAdapter(getActivity());
	}

	@Override
	protected void sendRequest() {
		CityListRequest request = new CityListRequest(getActivity(), resultHandler);
		request.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is looked up by the row id cast to int, not by position. This relies on the
		// adapter's ids matching indexes into mList.
		CityBean bean = mList.get((int)id);
		SharePrefManager.setCity(bean);
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
		
	}

}
