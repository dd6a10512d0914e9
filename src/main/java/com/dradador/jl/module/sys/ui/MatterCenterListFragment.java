/*
 * Shows a paged list of matters fetched from the case-list endpoint and opens a guide screen for
 * the tapped matter. AbsListFragment drives paging through sendRequest, which posts filter fields
 * together with mPageSize and mPageIndex. resultHandler parses the reply and hands the rows and
 * the page count back to mListView. setSearchCondition replaces the filters, resets the list and
 * requests again, while the listener set in onCreateView reads mList to build the extras for
 * MatterInstructionUI.
 */
package com.dradador.jl.module.sys.ui;

import android.content.Intent;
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
import com.dradador.jl.module.matters.adapter.MatterListAdapter;
import com.dradador.jl.module.matters.bean.MatterItem;
import com.dradador.jl.module.matters.ui.MatterInstructionUI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatterCenterListFragment extends AbsListFragment<MatterItem> {
	
	public static MatterCenterListFragment getInstance(){
		return new MatterCenterListFragment();
	}

	/**
	 * Filter values kept between requests; setSearchCondition overwrites all six in one call.
	 */
	private String type = "";
	//局委属
	private String bureaus = "";
	//警种
	private String police_id = "";
	//事项目录
	private String catalog = "";
	//事项主题
	private String subject = "";
	
	private String keywords = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row id is cast and used as the index into mList.
				MatterItem matter = mList.get((int)id);
				if ( matter != null ){
					Intent intent = new Intent(getActivity(), MatterInstructionUI.class);
					Boolean shouleApply = false;
					String type = "";
					String title = "事项指南";
					// Only a matter with type "-1" and appCase 1 is marked applicable. Its type
					// label then comes from a substring match on the case name: a name containing
					// 货车临时通行证 gives 通行证, and a name matching neither phrase leaves type empty.
					if((matter.getType().equals("-1") && matter.getAppCase()==1)){
						shouleApply =true;
						if ( matter.getProjectCaseName() != null && matter.getProjectCaseName().contains("货车临时通行证"))
							type = "通行证";
						else if( matter.getProjectCaseName() != null && matter.getProjectCaseName().contains("律师网上预约会见"))
							type = "律师预约";
					}
					intent.putExtra("shouldApply", shouleApply);
					intent.putExtra("type", type);
					// browseUI is added only for a non-empty case name.
					if (!TextUtils.isEmpty(matter.getProjectCaseName())) {
						intent.putExtra("browseUI", matter.getProjectCaseName());
					}
					// dept_type is "1" for type "-1" and "2" for every other type.
					if(matter.getType().equals("-1"))
						intent.putExtra("dept_type", "1");
					else
						intent.putExtra("dept_type", "2");
					intent.putExtra("title", title);
					intent.putExtra("deptId", matter.getProjectCaseDepGuid());
					intent.putExtra("matterId", matter.getProjectCaseGuid());
					startActivity(intent);
				}
					
			}
		});
		return view;
	}
	
	/**
	 * Left empty; clicks are handled by the listener installed in onCreateView.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
	}
	
	@Override
	protected AbsAdapter<MatterItem> getAdapter() {
		return new MatterListAdapter(getActivity());
	}
	
	@Override
	protected void sendRequest() {
		JSONObject params = new JSONObject();
		// A JSONException is only printed, and the request is still posted with whatever fields
		// were put before it.
		try {
			params.put("keywords", keywords);
			params.put("jz", police_id);
			params.put("caseType", catalog);
			params.put("numPerPage", mPageSize);
			params.put("pageNum", mPageIndex);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpReset.post(getActivity(), UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/case/caselist"), params.toString(), resultHandler);
	}
	
	/**
	 * Each call clears the shown rows through mListView.reset and then fetches again with the
	 * given filters.
	 */
	public void setSearchCondition(String type, String bureaus, String catalog, 
			String police_id, String subject, String keywords) {
		this.type = type;
		this.bureaus = bureaus;
		this.police_id = police_id;
		this.catalog = catalog;
		this.subject = subject;
		this.keywords = keywords;
		mListView.reset();
		sendRequest();
	}
	
	private ResultHandler resultHandler = new BaseResultHandler() {
		@Override
		protected void onSuccess(String response) {
			super.onSuccess(response);
			try {
				JSONObject obj = new JSONObject(response);
				int totalPage = obj.getInt("totalPage");
				JSONArray jsonarray = obj.getJSONArray("list");
				List<MatterItem> temp = JSON.parseArray(jsonarray.toString(), MatterItem.class);
				// The reply must hold totalPage and list; the list rows are decoded into
				// MatterItem with fastjson.
				mListView.notifyDateSet(totalPage, mPageIndex, temp, true);
			}catch (Exception e) {
				// Any parse error, including a missing key, reaches the list as zero pages and no
				// rows.
				mListView.notifyDateSet(0, mPageIndex, new ArrayList<MatterItem>(), true);
				e.printStackTrace();
			}
		}
	};

}
