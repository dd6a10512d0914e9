/*
 * Paged list of transaction items for the logged-in user, filtered by a status code that
 * subclasses set in their constructors. Each page request carries the user's guid, the page size
 * and index, the stored date range and search key, and the status. The shared result handler
 * parses the reply into items for the list view. Searches store new filters that later page loads
 * reuse, and a change of login guid clears the list and those filters.
 */
package com.dradador.jl.module.banjian;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.base.listview.AbsListFragment;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.banjian.adapter.BanjianItemAdapter;
import com.dradador.jl.module.banjian.bean.BanjianItem;
import com.dradador.jl.module.banjian.request.BanjianRequest;
import com.dradador.jl.module.sys.ui.WebViewUI;
import com.dradador.jl.widget.CalendarDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BanjianListFragment extends AbsListFragment<BanjianItem>{
	private TextView tv_pick;
	private CalendarDialog calendarFromDialog = null;
	
	/**
	 * Guid that the current list and filters belong to, compared each time the view is created.
	 */
	private String lastLoginGuid = "";
	/**
	 * Status code sent with every request; subclasses overwrite it in their constructors, e.g. 3
	 * for the finished list.
	 */
	protected int status = 1;

	/**
	 * Filters from the last search, reused by each later no-argument sendRequest so that paging
	 * keeps them.
	 */
	private String searchKey = "";
	private String fromDay = "";
	private String toDay = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		calendarFromDialog = new CalendarDialog(getActivity(), R.style.ThemeDialog);
		// The same fragment object can outlive a logout, so on a new guid the old items and
		// filters are dropped before the view is built.
		if (!SharePrefManager.getGuid().equals(this.lastLoginGuid)) {
			this.lastLoginGuid = SharePrefManager.getGuid();
			mList.clear();
			searchKey = fromDay = toDay = "";
		}
		// Set before super.onCreateView; initView below looks up tv_pick in the view that this
		// call returns.
		mLayout = R.layout.banjianfragmentlayout;
		view = super.onCreateView(inflater, container, savedInstanceState);
		initView();
		return view;
	}

	@Override
	protected AbsAdapter<BanjianItem> getAdapter() {
		return new BanjianItemAdapter(getActivity());
	}

	@Override
	protected void sendRequest() {
		// Loads with the last searched dates and key (empty if none), with this fragment's status.
		BanjianRequest request = new BanjianRequest(
				getActivity(), resultHandler, "" + SharePrefManager.getGuid(), mPageSize, mPageIndex, fromDay, toDay, status, searchKey);
		request.start();
		
	}

	private ResultHandler resultHandler = new BaseResultHandler() {
		protected void onSuccess(String response) {
			super.onSuccess(response);
			try {
				// Expects an object with an int "total" and an array "list"; e.g. a total of 25
				// with 10 items on page 1 gives notifyDateSet(25, 1, items, true).
				JSONObject obj = new JSONObject(response);
				int totals = obj.getInt("total");
				JSONArray list = obj.getJSONArray("list");
				List<BanjianItem> temp = JSON.parseArray(list.toString(), BanjianItem.class);
				Log.d("listViewDebug", "onSuccess");
				mListView.notifyDateSet(totals, mPageIndex, temp, true);
			} catch (Exception e) {
				// Any parse failure, such as a missing key, still reports an empty page with total
				// 0, so the list view gets a result.
				Log.d("listViewDebug", "JSONError");
				mListView.notifyDateSet(0, mPageIndex, new ArrayList<BanjianItem>(), true);
				e.printStackTrace();
			}
		}
		
		protected void onFailure(String message) {
			super.onFailure(message);
		}
	};

	/**
	 * 搜索对话框
	 */
	public void search() {
		final Dialog alertDialog = new Dialog(getActivity(), R.style.ThemeDialog);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.banjian_search, null);

		final EditText et_searchkey = (EditText) view.findViewById(R.id.et_searchkey);
		final EditText et_startdate = (EditText) view.findViewById(R.id.et_startdate);
		final EditText et_enddate = (EditText) view.findViewById(R.id.et_enddate);

		// Both date fields share one calendar dialog, so each touch rebinds its listener to write
		// into the touched field; returning true consumes the touch.
		et_startdate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				calendarFromDialog.setSlectListener(new CalendarDialog.DateSelectListener() {

					@Override
					public void selectedDate(Date dates, String morOrAftnoon) {
						// The pattern ends in two spaces, which stay in the field's text and are
						// sent as part of the date.
						et_startdate.setText(new SimpleDateFormat("yyyy-MM-dd  ").format(dates));
					}
				});
				calendarFromDialog.setTime(System.currentTimeMillis(), false);
				calendarFromDialog.show();
				return true;
			}

		});

		et_enddate.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				calendarFromDialog.setSlectListener(new CalendarDialog.DateSelectListener() {

					@Override
					public void selectedDate(Date dates, String morOrAftnoon) {
						et_enddate.setText(new SimpleDateFormat("yyyy-MM-dd  ").format(dates));
					}
				});
				calendarFromDialog.setTime(System.currentTimeMillis(), false);
				calendarFromDialog.show();
				return true;
			}

		});

		view.findViewById(R.id.bu_search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// A new search starts again from page 1.
				mPageIndex = 1;			
				sendRequest(mPageIndex, mPageSize, et_searchkey.getText().toString(), 
						et_startdate.getText().toString(), et_enddate.getText().toString(),status);
				// Stored after the request so that the no-argument sendRequest used for later
				// pages sends the same filters.
				searchKey = et_searchkey.getText().toString();
				fromDay = et_startdate.getText().toString();
				toDay = et_enddate.getText().toString();
				mListView.refresh();
				mList.clear();
				alertDialog.dismiss();
				
			}
		});
		view.findViewById(R.id.bu_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				alertDialog.dismiss();

			}
		});
		alertDialog.setContentView(view);
		alertDialog.show();
	}
	
	private void initView(){
		tv_pick = (TextView) view.findViewById(R.id.tv_pick);
		tv_pick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				search();
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getActivity();
	}
	
	/**
	 * Same request as the no-argument one, but with explicit values; "" + guid gives "null" if the
	 * guid is null.
	 */
	public void sendRequest(int _mPageIndex,int _mPageSize, String strKey, String from_day, String to_day,int status) {
		
		BanjianRequest request = new BanjianRequest(
				getActivity(), resultHandler, "" + SharePrefManager.getGuid(),
				_mPageSize, _mPageIndex, from_day, to_day,status, strKey);
		
		request.start();
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Looks up the item by the row id cast to int, not by position.
		final BanjianItem item = mList.get((int)id);
		
		Intent intent = new Intent(getActivity(), WebViewUI.class);
		intent.putExtra("title", "办件详情");
		// The detail URL is built from the configured host and port, the item's bill id, and the
		// login id as a query value; "load" is passed as true.
		intent.putExtra("url", UrlUtil.http(Config.HOST, Config.PORT, "econsole/weixin/transact/details/"
					+ item.projectBillid + "?loginId=" + SharePrefManager.getLoginId()));
		intent.putExtra("load", true);
		startActivity(intent);
	}
}
