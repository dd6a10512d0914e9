/*
 * Searches for points of interest around the visible part of a Baidu MapView, puts numbered
 * markers on the map and opens an info window with a route button when a marker is tapped. A
 * search starts at the map centre with a radius taken from the screen, is posted as JSON, and the
 * reply passes through parseResult to convertToBaidu, which adds the markers and reports the page
 * to the listener. One shared instance holds the map, the listener, the current city and a cache
 * of marker icons. setPoiSearchListener must be called before any search or map tap, because the
 * click handlers and every response path call the listener directly.
 */
package com.dradador.jl.module.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.module.map.entity.CategoryEnum;
import com.dradador.jl.module.map.entity.PoiPointInfo;
import com.dradador.jl.module.map.ui.CalRouteActivity;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 获取Poi信息点
 * 
 */
public class PoiPointSearch 
{
    //Poi信息查询接口
	private static final String POI_SEARCH_URL = "http://gis.example/test/poi/category";
	//JSON节点
	private static final String JSON_NODE_SUCC_DATA = "succ";
	/**
	 * Node names that parseResult reads from the search reply; "succ" selects the success or the
	 * error branch.
	 */
	private static final String JSON_NODE_ERROR_DATA = "errorMsg";
	private static final String JSON_NODE_RESULT_DATA = "data";
	private static final String JSON_NODE_RESP_CODE = "errorCode";
	//坐标转换接口
	private static final String CONVERT_URL = "http://gis.example/test/poi/convert?geometry=%1$s,%2$s&coding=0&encoded=false";
	//唯一实例
	private static PoiPointSearch instance = null;
	//Poi搜索错误信息
	private static Map<Integer, String> ERRORMESSAGE = new HashMap<Integer, String>();
	static{
		// Only code 1300 has its own text; parseResult shows "查询失败" for any other errorCode.
		ERRORMESSAGE.put(1300, "找不到信息点");
	}
	private Context context;
	//百度地图
	private MapView mMapView;
	//信息窗口
	private InfoWindow mInfoWindow;
	
	private final String TAG = "PoiPointSearch";
	//图片
	public static int[] iconMap = new int[]{
		R.drawable.icon_mark_1,
		R.drawable.icon_mark_2,
		R.drawable.icon_mark_3,
		R.drawable.icon_mark_4,
		R.drawable.icon_mark_5,
		R.drawable.icon_mark_6,
		R.drawable.icon_mark_7,
		R.drawable.icon_mark_8,
		R.drawable.icon_mark_9,
		R.drawable.icon_mark_10
		
		
	};
	/**
	 * 回调接口，供外界与此类交互的回调方法.
	 *
	 **/
	public interface OnPoiSearchListener
	{
		/**
		 * The return value decides whether each failure message is also shown as a toast.
		 */
		boolean toast();
		void onPSearchFail(String errorMsg);
		void onPSearchStart();
		void onPSearchFinish();
		void poiCloseTitleBar();
		/**
		 * Receives the points of one page, the page that was requested and the totalPage value
		 * from the reply.
		 */
		void onPSearchSuccess(List<PoiPointInfo> allResults, int currentPage, int totalPage);
	}
	private OnPoiSearchListener mPoiSearchListener = null;
	
	
	/**
	 * Sent to the route screen as the origin city; setCurrentCity replaces this default.
	 */
	private String currentCity = "吉林市";
	
	/**
	 * Icon cache indexed by a marker's position in the result page; entry i is built from
	 * iconMap[i] the first time a page has at least i+1 points and is reused after that.
	 */
	private List<BitmapDescriptor> bitMapList = new ArrayList<BitmapDescriptor>();
	
	public final int ROWOFPAGE = 10;
	
	
	/**
	 * <b>构造器</b> <br>
	 * 
	 * @param context Context
	 * @param mapView 百度地图
	 */
	private PoiPointSearch(Context context,MapView mapView)
	{
		// A map tap outside any marker closes the caller's title bar and hides the open info
		// window; this handler is registered once for each new instance.
		Log.e("flo", "create new PoiPointSearch");
		this.context = context;
		mMapView = mapView;
		mMapView.getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			
			@Override
			public boolean onMapPoiClick(MapPoi arg0) {
				// Returning false leaves taps on the map's own POI labels to the default handling.
				return false;
			}
			
			@Override
			public void onMapClick(LatLng arg0) {
				mPoiSearchListener.poiCloseTitleBar();
				mMapView.getMap().hideInfoWindow();
				
			}
		});
	}
	
	
	
	/**
	 * Builds the popup from the marker bundle set in convertToBaidu. Type 0 shows only name and
	 * address; any other type uses the larger layout and posts the name to the office-info
	 * endpoint to fill in phone and street address. Both layouts must contain btn_navi_to, which
	 * is looked up for either type.
	 */
	public void showCallOut(Bundle mBundle,final LatLng llg)
	{
		
		final String name = mBundle.getString("name");
		final String address = mBundle.getString("address");
		String id = mBundle.getString("id");
		View pop ;
		if(mBundle.getInt("type") == 0)
		{
			pop = LayoutInflater.from(context).inflate(R.layout.cheguansuo_callout, null);
			TextView tvName = (TextView) pop.findViewById(R.id.tv_cgs_name);
			TextView tvAddress = (TextView) pop.findViewById(R.id.tv_cgs_address);
			tvName.setText(name);
			tvAddress.setText(address);
		}
		else
		{
			pop = LayoutInflater.from(context).inflate(R.layout.mapview_callout, null);
			final TextView tvName = (TextView) pop.findViewById(R.id.po_title);
			final TextView tvAddress = (TextView) pop.findViewById(R.id.po_adress);
			final TextView tvTel = (TextView) pop.findViewById(R.id.po_tel);
			final ProgressBar pb = (ProgressBar) pop.findViewById(R.id.callout_loading);
			tvName.setText(name);
			tvAddress.setText(address);
			RequestParams param = new RequestParams();
			param.put("name", name);
			// If "Phone" is missing, the JSONException leaves the first address in place and shows
			// "暂无信息"; if only "StreetAdd" is missing, the phone has already been set and the
			// placeholder then overwrites it.
			HttpReset.post(context, UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/query/office-info"),param, new ResultHandler() {
				
				
				@Override
				protected void onStart() {
					pb.setVisibility(View.VISIBLE);
					super.onStart();
					
					
				}

				@Override
				protected void onSuccess(String response) {
					super.onSuccess(response);
					try {
						JSONObject json = new JSONObject(response);
						tvTel.setText(json.getString("Phone"));
						tvAddress.setText(json.getString("StreetAdd"));
					} catch (JSONException e) {
						tvTel.setText("暂无信息");
						e.printStackTrace();
					}
					
				}

				@Override
				protected void onFailure(String message) {
					super.onFailure(message);
					tvTel.setText("暂无信息");
				}

				@Override
				protected void onFinish() {
					super.onFinish();
					// Hiding the spinner in onFinish clears it after both success and failure.
					pb.setVisibility(View.GONE);
				}
			});
		}
		// Routing needs the current location from the map; without it the user gets a toast and no
		// screen opens. The destination city is always 吉林市 and the origin city is currentCity.
		pop.findViewById(R.id.btn_navi_to).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPoiSearchListener.poiCloseTitleBar();
				MyLocationData data = mMapView.getMap().getLocationData();
				if (data == null)
				{
					UiUtil.toast(context, context.getString(R.string.locate_failure));
					return;
				}
				Intent intent = new Intent(context, CalRouteActivity.class);
				intent.putExtra("destination_city", "吉林市");
				intent.putExtra("destination_Latitude", llg.latitude);
				intent.putExtra("destination_Longtitude", llg.longitude);
				intent.putExtra("local_city", currentCity);
				intent.putExtra("local_Latitude", data.latitude);
				intent.putExtra("local_Longtitude", data.longitude);
				context.startActivity(intent);
			}
		});
		// mInfoWindow keeps the most recently shown window; the popup is anchored at the marker
		// position with a vertical offset of -20.
		mInfoWindow = new InfoWindow(pop, llg, -20);
		mMapView.getMap().showInfoWindow(mInfoWindow);
	}
	
	
     
	/**
	 * 获取唯一实例
	 * 
	 * @param context Context
	 * @param mMapView 百度地图
	 * @return PoiPointSearch
	 */
	public static PoiPointSearch getInstance(Context context,MapView mMapView)
	{
		// Lazy singleton: once an instance exists, later calls ignore their context and mapView
		// arguments until recycle sets instance back to null.
		if (instance == null)
		{
			instance = new PoiPointSearch(context,mMapView);
		}
		return instance;
	}
	/**
	 * 设置查询回调监听器
	 *
	 * @param l
	 */
	public void setPoiSearchListener(OnPoiSearchListener l)
	{
		this.mPoiSearchListener = l;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}



	/**
	 * 获取当前可局部可见屏幕半径
	 * @return 半径
	 */
	private int getSearchRadius()
	{
		// The radius is half of the screen diagonal in metres. For example, if the top-left and
		// bottom-right corners are 4000.8 m apart, the radius is 2000, because the int cast drops
		// the fraction.
		Projection mProjection = mMapView.getMap().getProjection();
		//获取屏幕左上角和右下角坐标点
		Point leftTop = new Point(0, 0);
		Point rightBottom = new Point(mMapView.getWidth() , mMapView.getHeight());
		//根据像素点转换为经纬度坐标
		LatLng llLeftTop = mProjection.fromScreenLocation(leftTop);
		LatLng llRightBottom = mProjection.fromScreenLocation(rightBottom);
		//计算左上角和右下角经纬度坐标之间的距离(半径)
		int radius = (int) (DistanceUtil.getDistance(llLeftTop, llRightBottom)/2);
		
		return radius;
		
	}


	/**
	 * baidu坐标系下搜索
	 * 
	 * @param isDrag 是否拖动地图查询
	 * @param type 查询种类
	 */
	public void poiSearchByBaiduType(boolean isDrag,CategoryEnum... type)
	{
		// Searches start at page 0.
		poiSearchByBaiduType(0, isDrag, type);
	}
	
	public void poiSearchByBaiduType(int page,boolean isDrag,CategoryEnum... type)
	{
		// The centre of the current map view is the search point, and the radius covers the
		// visible area.
		LatLng center = mMapView.getMap().getMapStatus().target;
		final String url = String.format(CONVERT_URL, center.longitude,center.latitude);
		
		
		poiSearchByBaiduType(center.longitude + "", center.latitude + "", false,false,isDrag,getSearchRadius(),page,type);
		
	}
	
	/**
	 * baidu坐标系的经纬度
	 * 
	 * @param x 经度
	 * @param y 纬度
	 * @param isDrag 是否拖动地图查询
	 * @param distance 搜索半径
	 * @param page 当前页
	 * @param type 查询种类
	 */
	public void poiSearchByBaiduType(String x, String y,boolean coding,boolean encoded,final boolean isDrag,final int distance,final int page,final CategoryEnum... type)
	{
		
		// The marker listener is set again on every search. A tap closes the title bar and opens
		// the callout from the bundle attached in convertToBaidu; returning true consumes the tap.
		mMapView.getMap().setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker m) {
				mPoiSearchListener.poiCloseTitleBar();
				Bundle mBundle = m.getExtraInfo();
				showCallOut(mBundle, m.getPosition());
				return true;
			}
		});
		
		// Category descriptions are joined with ";", so two categories described as A and B give
		// "A;B".
		boolean notFirst = false;
		StringBuilder sb = new StringBuilder();
		for(CategoryEnum item : type)
		{
			if(notFirst)
			{
				sb.append(";");
			}
			sb.append(item.getDesc());
			notFirst = true;
		}
		final String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/map/interest");
		// Coordinates are sent as strings. Any exception while building the object is ignored, so
		// the body may be sent without some fields.
		JSONObject OBJ = new JSONObject();
		try {
			OBJ.put("longitude", x);
			OBJ.put("latitude", y);
			OBJ.put("keywords", sb.toString());
			OBJ.put("distance", distance);
			OBJ.put("type","");
			
		} catch (Exception e) {
			// 忽略参数拼装异常
		}
		Log.e("flo", url);
		// The JSON text is posted as a UTF-8 body with content type application/json.
		HttpReset.getClient().post(context, url, HttpReset.getStringEntity(OBJ.toString(), "UTF-8"), "application/json",new JsonHttpResponseHandler("UTF-8"){


				
				@Override
				public void onStart() {
					super.onStart();
							DialogUtil.showLoadDialog(context, "正在查询....");
				}

				@Override
				public void onSuccess(int statusCode, JSONObject response) {
					if (response != null)
					{
							// The first category's description is passed as the key, and all
							// categories go on to convertToBaidu, which chooses the popup type
							// from them.
							parseResult(response, type[0].getDesc(), context,isDrag,page,type);
							Log.i("jc", response.toString());
					} 
					else 
					{
						// A null body is treated as an empty-content failure.
						String msg = context.getString(R.string.content_is_null);
				        mPoiSearchListener.onPSearchFail(context.getString(R.string.content_is_null));
				        if (mPoiSearchListener.toast())
				        	UiUtil.toast(context, msg);
				        mPoiSearchListener.onPSearchFinish();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseBody, Throwable error) {
				    Log.e(TAG, "获取poi失败====>" + (error != null ? error.getMessage() : null));
				    String msg = "";
				    if (error != null) 
				    {
					      // Socket and connect timeouts get the localized timeout text; any other
					      // error shows its exception message.
					      if ((error instanceof SocketTimeoutException) || (error instanceof ConnectTimeoutException))
					        msg = context.getString(R.string.connect_timeout);
					      else 
					        msg = error.getMessage();
				    }
				    // The listener and the toast get the timeout text or the error message, which is
				    // empty when error is null.
				    mPoiSearchListener.onPSearchFail(msg);
				    if (mPoiSearchListener.toast())
				        UiUtil.toast(context, msg);
				    mPoiSearchListener.onPSearchFinish();
				}
				
				@Override
				public void onFinish() 
				{
					mPoiSearchListener.onPSearchFinish();
				    super.onFinish();
				}
		});
	}
	
	  /**
	   * 解析返回的json信息
	   * 
	   * @param response 服务器响应的数据
	   * @param key 关键字
	   * @param context 上下文
	   * @param page 当前页
	   * @param type 关键字种类
	   */
	
	
	 private void parseResult(JSONObject response,String key,Context context,boolean isDrag,int page,final CategoryEnum... type){
		// On success, totalPage and the "list" array are read from "data", and fastjson turns the
		// array into PoiPointInfo objects. Any exception, such as a missing node or a wrong type,
		// ends in the json_parse_ex failure path.
		try 
		{
			if (response.getBoolean(JSON_NODE_SUCC_DATA)) 
			{
				JSONObject data = response.getJSONObject(JSON_NODE_RESULT_DATA);
				int total = data.getInt("totalPage");
				//每页包含的poi
				List<PoiPointInfo> originPois = JSON.parseArray(data.getJSONArray("list").toString(), PoiPointInfo.class);
				
				convertToBaidu(originPois, total,context,isDrag,page,type);
			} 
			else 
			{
				// errorMsg is only logged, but if it is missing the exception sends the reply to
				// the parse-error path. For example,
				// {"succ":false,"errorMsg":"x","errorCode":1300} reports "找不到信息点", while errorCode
				// 500 reports "查询失败".
				String msg = response.getString(JSON_NODE_ERROR_DATA);
				int code = response.getInt(JSON_NODE_RESP_CODE);
				Log.e("flo", msg);
				mPoiSearchListener.onPSearchFail(ERRORMESSAGE.get(code) == null?"查询失败":ERRORMESSAGE.get(code));
				if (mPoiSearchListener.toast())
					UiUtil.toast(context,ERRORMESSAGE.get(code) == null?"查询失败":ERRORMESSAGE.get(code));
				mPoiSearchListener.onPSearchFinish();
			}
			
		} 
		catch (Exception e) 
		{
			String msg = context.getString(R.string.json_parse_ex);
			mPoiSearchListener.onPSearchFail(msg);
		    if (mPoiSearchListener.toast())
		    	UiUtil.toast(context,msg);
		    mPoiSearchListener.onPSearchFinish();
		}
	}
	
	 /**
	   * 将poi点以标注形式在mapView中显示
	   * 
	   * @param pois poi点
	   * @param maxPage 最大页数
	   * @param context 上下文
	   * @param page 当前页
	   * @param type 查询的poi种类
	   */
	private void convertToBaidu(List<PoiPointInfo> pois,int maxPage,Context context,boolean isDrag,int page,final CategoryEnum... type)
	{
		CoordinateConverter convert = new CoordinateConverter();
		LatLngBounds.Builder builder  = new LatLngBounds.Builder(); 
		// i indexes both iconMap and bitMapList, so the first point gets icon 1, the second gets
		// icon 2, and so on.
		int i = 0;
		for (PoiPointInfo info : pois) 
		{
			LatLng llg = new LatLng(info.latitude, info.longitude);
			// For example, a first page of 3 points caches icons 0–2, and a later page of 5 points
			// adds only icons 3 and 4.
			if(bitMapList.size() <= i)
			{
				bitMapList.add(BitmapDescriptorFactory.fromResource(iconMap[i]));
			}
			
			OverlayOptions oos = new MarkerOptions().position(llg)  
					.icon(bitMapList.get(i)).zIndex(9);
		    //在地图上添加Marker，并显示
			
			Marker marker = (Marker) mMapView.getMap().addOverlay(oos);
			Bundle mBundle = new Bundle();
			mBundle.putString("name", info.mc);
			mBundle.putString("address", info.dzxz);
			// Type 1 (office callout with phone lookup) is used only when POLICE_OFFICE is the
			// sole category; every other search gives type 0.
			mBundle.putInt("type", type[0] == CategoryEnum.POLICE_OFFICE && type.length == 1?1:0);
			marker.setExtraInfo(mBundle);
			
			// A drag search keeps the camera where the user left it, so bounds are collected only
			// for other searches.
			if(!isDrag)
			{
				builder.include(llg);
			}
			i++;
		}
		
		if(!isDrag)
		{
			if(pois.size()>0)
			{
				// The size check ensures the bounds builder has at least one point before the
				// camera is fitted to it.
				mMapView.getMap().setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build())); 
			}
			else
			{
				mMapView.getMap().clear();
			}
			
		}
		
		// The points go back together with the page that was requested and the total page count
		// from the reply.
		mPoiSearchListener.onPSearchSuccess(pois, page, maxPage);
		mPoiSearchListener.onPSearchFinish();
	}
	
	public void recycle()
	{
		// With instance cleared, the next getInstance call builds a fresh object bound to whatever
		// MapView it is given; the cached icon bitmaps are released here.
		instance = null;
		if(bitMapList != null && !bitMapList.isEmpty() )
		{
			for(BitmapDescriptor bd : bitMapList)
			{
				bd.recycle();
			}
			
		}
		System.gc();
	}
}
