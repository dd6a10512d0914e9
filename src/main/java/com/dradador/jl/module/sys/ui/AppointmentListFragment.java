/*
 * Shows a paged list of appointment matters fetched from the server, filtered by keyword and
 * appointment type. The filters come from the fragment arguments when the view is created, and
 * setSearchCondition replaces them, resets the list and fetches again. Each request builds its URL
 * from the current filters and the inherited page size and index. The result handler parses the
 * page count and items into the list, and tapping an item opens the appointment instructions
 * screen with that item's fields.
 */
package com.dradador.jl.module.sys.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.base.listview.AbsListFragment;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.module.matters.adapter.MatterAppointAdapter;
import com.dradador.jl.module.matters.bean.AppointmentMatter;
import com.dradador.jl.module.matters.ui.AppointmentInstructionUI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppointmentListFragment extends AbsListFragment<AppointmentMatter> {

	private String keywords = "";
	private String appointmentType = "0";

	/**
	 * Stores the filters as fragment arguments so that onCreateView can read them back, including
	 * after the system recreates the fragment.
	 */
	public static AppointmentListFragment getInstance(String keywords,
			String appointmentType) {
		AppointmentListFragment fragment = new AppointmentListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("keywords", keywords);
		bundle.putString("appointmentType", appointmentType);
		fragment.setArguments(bundle);
		return fragment;
	}

	public void setSearchCondition(String keywords, String appointmentType) {
		this.keywords = keywords;
		this.appointmentType = appointmentType;
		mListView.reset();
		sendRequest();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// Expects the fragment to be built through getInstance, because the arguments bundle is
		// read without a null check. The argument values overwrite the field defaults.
		this.keywords = bundle.getString("keywords");
		this.appointmentType = bundle.getString("appointmentType");
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected AbsAdapter<AppointmentMatter> getAdapter() {
		return new MatterAppointAdapter(getActivity());
	}

	@Override
	protected void sendRequest() {
		// Only the keyword is URL-encoded; appointmentType is inserted as given. Example: type
		// "1", keyword "a b", page size 10 and index 1 give
		// appointmentType=1&keyword=a%20b&pageSize=10&pageIndex=1.
		HttpReset
				.get(getActivity(),
						UrlUtil.http(Config.HOST, Config.PORT,
								String.format(
										"econsole/api/matters/page/appointment?appointmentType=%1$s&keyword=%2$s&pageSize=%3$s&pageIndex=%4$s",
										appointmentType, Uri.encode(keywords), mPageSize,
										mPageIndex)), resultHandler);
	}

	private ResultHandler resultHandler = new BaseResultHandler() {

		@Override
		protected void onSuccess(String t) {
			super.onSuccess(t);
			try {
				JSONObject obj = new JSONObject(t);
				int totalPage = obj.getInt("totalPage");
				JSONArray jsonarray = obj.getJSONArray("list");
				List<AppointmentMatter> temp = JSON.parseArray(
						jsonarray.toString(), AppointmentMatter.class);
				// Passes totalPage, the current page index and the parsed items to the list view
				// in one call.
				mListView.notifyDateSet(totalPage, mPageIndex, temp, true);
			} catch (Exception e) {
				// Any parse failure, such as a missing totalPage or list key, is reported to the
				// list as zero pages with an empty item list instead of propagating.
				mListView.notifyDateSet(0, mPageIndex,
						new ArrayList<AppointmentMatter>(), true);
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Looks up the item by the row id cast to int, not by position.
		AppointmentMatter appointmentMatter = mList.get((int) id);
		if (appointmentMatter != null) {
			Intent appointmentIntent = new Intent(getActivity(),
					AppointmentInstructionUI.class);
			appointmentIntent.putExtra("type",
					appointmentMatter.getYYType());
			appointmentIntent.putExtra("guid", appointmentMatter.getGuid());
			appointmentIntent.putExtra("unitGuid",
					appointmentMatter.getProjectCaseDepGuid());
			// YY type "2" or "3" sends shouldApply true, and any other value sends false.
			// getYYType must not be null here, or equals throws.
			if (appointmentMatter.getYYType().equals("2")
					|| appointmentMatter.getYYType().equals("3")) {
				appointmentIntent.putExtra("shouldApply", true);
			} else {
				appointmentIntent.putExtra("shouldApply", false);
			}
			// browseUI is added only when the case name is non-empty; otherwise the receiving
			// screen gets no such extra.
			if (!TextUtils.isEmpty(appointmentMatter.getCaseName())) {
				appointmentIntent.putExtra("browseUI",
						appointmentMatter.getCaseName());
			}
			startActivity(appointmentIntent);
		}
	}

}
