/*
 * Shows a paged, city-aware list of matters from the case-list endpoint and opens a matter's
 * detail in WebViewUI as a POST. The fragment registers as a CitySetting listener on create and
 * unregisters in onDestroy. sendRequest posts the filters, the paging values and, when a city is
 * saved, its cityType; resultHandler decodes the reply into MatterItemNew rows for mListView.
 * setSearchCondition and notifyChangeCity both set the page index to 1 and reset the list before
 * requesting, so results start from the first page.
 */
package com.dradador.jl.module.sys.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.base.listview.AbsListFragment;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.home.CityBean;
import com.dradador.jl.module.home.CitySetting;
import com.dradador.jl.module.matters.adapter.MatterListAdapterNew;
import com.dradador.jl.module.matters.bean.MatterItemBean;
import com.dradador.jl.module.matters.bean.MatterItemNew;
import com.dradador.jl.module.profile.domain.AppUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatterCenterListFragmentNew extends AbsListFragment<MatterItemNew>
		implements CitySetting.ChangeCityListener {

	public static MatterCenterListFragmentNew getInstance() {
		return new MatterCenterListFragmentNew();
	}
	
	// expertneturl values passed on to the detail page; others are sent empty
	private static final List<String> HTMLURL = new ArrayList<String>(){{
		add("api/jgyy/lshj");
		add("api/jgyy/gatx");
		add("api/jgyy/ttlc");
		add("api/jgyy/jcytx");
		add("api/jgyy/fytx");
		add("api/jgyy/jssp");
	}};
	
	private String bureaus = "";
	private String police_id = "";
	private String catalog = "";
	private String subject = "";
	private String keywords = "";
	private String guID = "";
	/**
	 * Filled by the view binder from img_enlarge, img_narrow and police_dept_wrap.
	 */
	ListView listSJ, listFJ, listJWS;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the removal in onDestroy.
		CitySetting.getInstance().addChangeCityListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every new view sets the filters back to their defaults: bureaus takes this fixed
		// organisation code and the rest become empty.
		bureaus = "220000000000";
		police_id = "";
		catalog = "";
		subject = "";
		keywords = "";
		guID = "";
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The row id is used as the index into mList.
		MatterItemNew matter = mList.get((int)id);
		if(matter !=null){
			Intent intent = new Intent(getActivity(), WebViewUI.class);
			intent.putExtra("title", getResources().getString(R.string.manager_center) );
			intent.putExtra("load", true);
			intent.putExtra("type", 257);
			AppUser user =  AccountModule.getModule().getAccount();
			// userGuid falls back to "0" when no account is signed in.
			String guid = "0";
			if(user != null){
				guid = user.getGuid();
			}
			intent.putExtra("url", UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/case/detail"));
			// The body is sent as form fields. For a guest and an unlisted expertneturl it reads
			// caseNo=<caseNo>&orgid=<orgId>&userGuid=0&expertneturl=&pt=A.
			intent.putExtra("postParams", 
					new StringBuilder()
							.append("caseNo=").append(matter.caseNo)
							.append("&orgid=").append(matter.orgId)
							.append("&userGuid=").append(guid)
							.append("&expertneturl=").append(HTMLURL.contains(matter.expertneturl)?matter.expertneturl:"")
							.append("&pt=A").toString());
			startActivity(intent);
		}

	}

	@Override
	protected AbsAdapter<MatterItemNew> getAdapter() {
		return new MatterListAdapterNew(getActivity());
	}

	@Override
	protected void sendRequest() {
		JSONObject params = new JSONObject();
		try {
			params.put("keywords", keywords);
			// Key mapping: catalog goes out as jz, bureaus as orgId and subject as caseType.
			params.put("jz", catalog);
			params.put("orgId", bureaus);
			params.put("caseType", subject);
			params.put("numPerPage", mPageSize);
			params.put("pageNum", mPageIndex);
			// cityType is included only when a city has been saved; its value is
			// CitySetting.getOrgID of that city's orgName.
			CityBean bean = SharePrefManager.getCity();
			if(bean != null){
				params.put("cityType", CitySetting.getOrgID(bean.orgName));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpReset.post(getActivity(),
				UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/case/caselist"),
				params.toString(), resultHandler);
	}

	public void setSearchCondition(String bureaus, String catalog,
			String police_id, String subject, String keywords) {
		this.bureaus = bureaus;
		this.police_id = police_id;
		this.catalog = catalog;
		this.subject = subject;
		this.keywords = keywords;
		// Paging restarts at page 1 before the list is cleared and fetched again.
		mPageIndex = 1;
		mListView.reset();
		sendRequest();
	}

	private ResultHandler resultHandler = new BaseResultHandler() {
		@Override
		protected void onSuccess(String response) {
			super.onSuccess(response);
			try {
				JSONObject obj = new JSONObject(response);
				// The page count is read from the total key of the reply.
				int totalPage = obj.getInt("total");
				JSONArray jsonarray = obj.getJSONArray("list");
				List<MatterItemNew> temp = JSON.parseArray(jsonarray.toString(),
						MatterItemNew.class);
				mListView.notifyDateSet(totalPage, mPageIndex, temp, true);
			} catch (Exception e) {
				// On any parse failure the list receives zero pages and an empty row list.
				mListView.notifyDateSet(0, mPageIndex,
						new ArrayList<MatterItemNew>(), true);
				e.printStackTrace();
			}
		}
	};

	@Override
	public void notifyChangeCity() {
	    mPageIndex = 1;
	    mListView.reset();
	    sendRequest();
	}

    /**
     * Sets the host window's alpha, where 1.0 is fully opaque and lower values make it more
     * transparent.
     */
    private void backgroundAlpha(float bgAlpha) {
            WindowManager.LayoutParams lp = getActivity().getWindow()
                            .getAttributes();
            lp.alpha = bgAlpha;
            getActivity().getWindow().setAttributes(lp);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	CitySetting.getInstance().removeChangeCityListener(this);
    }
    
    /**
     * Adapter over MatterItemBean rows that shows each orgName centred in a condition_item_layout
     * row.
     */
    class popAdapter extends BaseAdapter {
		 private Context mContext;
		 private List<MatterItemBean> mList;

		public popAdapter(Context mContext,List<MatterItemBean> list) {
		     this.mContext = mContext;
		     this.mList = list;
		}
		
		public void setList(List<MatterItemBean> list){
			this.mList = list;
		}
		
		public List<MatterItemBean> getList(){
			return this.mList;
		}
		
		@Override
		public int getCount() {
		     // A null list counts as empty, and getItem likewise returns null for it.
		     return mList == null ? 0 : mList.size();
		}
		
		@Override
		public Object getItem(int position) {
		     return mList == null ? null : mList.get(position);
		}
		
		@Override
		public long getItemId(int position) {
		     return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		     MatterItemBean bean = mList.get(position);
		     // A recycled row is reused, and only its text is replaced.
		     if (convertView == null) {
		    	 convertView = LayoutInflater.from(mContext).inflate(R.layout.condition_item_layout, null);
		     }
		     TextView name = (TextView) convertView.findViewById(R.id.name);
		     name.setGravity(android.view.Gravity.CENTER);
		     name.setText(bean.orgName);
		     return convertView;
		}
	 }
	
}
