/*
 * Shows a map of monitoring points. After the map loads it requests one location fix and centres
 * on it, and after every pan or zoom it reloads from the local DAO the points inside the visible
 * rectangle, replacing the previous markers. Each marker carries its point's code and title in a
 * Bundle; tapping it fetches an image address for that code and shows it in an info window, whose
 * heart and picture views route back through onClick. filterMonitor replaces the markers with a
 * keyword search result and opens the first one's callout. One instance is shared through
 * getInstance until destroyed.
 */
package com.dradador.jl.module.map.ui;

import android.content.Intent;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.CommonUtil;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.module.map.dao.MonitorPointDao;
import com.dradador.jl.module.map.entity.MonitorPoint;
import com.dradador.jl.module.map.service.MonitorPicLoader;
import com.dradador.jl.module.matters.ui.BigzoomImageUI;

import java.util.ArrayList;
import java.util.List;

public class TrafficMapNewFragment extends Fragment implements View.OnClickListener {

	private MapView mMapview;
	private BaiduMap mBaiduMap;
	private LocationClient mLocClient;
	private MyLocationListenner myListener;
	private List<MonitorPoint> monitorData;
	private InfoWindow mInfoWindow;
	/**
	 * Kept so the next refresh can remove each old marker individually.
	 */
	private ArrayList<Marker> markers;//监控点的覆盖物
	/**
	 * Code and title of the point whose callout opened last; the heart click passes them to the
	 * favourite screen.
	 */
	public String currentCode = "";
	private String currentTitle = "";
	
	private View view;
	private static TrafficMapNewFragment INSTANCE;
	public TrafficMapNewFragment(){}
	/**
	 * Creates the shared instance lazily under a class lock so concurrent callers get the same
	 * one; onDestroy clears it, so a later call builds a fresh fragment.
	 */
	public static TrafficMapNewFragment getInstance(){
		synchronized (TrafficMapNewFragment.class) {
			if(INSTANCE == null){
				INSTANCE = new TrafficMapNewFragment();
			}
			return INSTANCE;
		}
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		//缓存百度地图中的监控点覆盖物，方便在下次拖动地图检索监控点时删除这些覆盖物
		markers = new ArrayList<Marker>();
		
		view = inflater.inflate(R.layout.traffic_fragment_map_layout, container, false);
		
		initView();
		initMapView();
		// The client is only configured here; requestLocClick first starts it once the map has
		// loaded.
		initLocationService();
		return view;
	}

	private void initView(){
		view.findViewById(R.id.img_enlarge).setOnClickListener(this);//图层放大
		view.findViewById(R.id.img_narrow).setOnClickListener(this);//图层缩小
		view.findViewById(R.id.btn_traff).setOnClickListener(this);//交通图层开关
		view.findViewById(R.id.btn_loc).setOnClickListener(this);//定位百度地图中心点
		view.findViewById(R.id.cb_fav).setOnClickListener(this);//摄像头管理
	}
	
	/**
	 * 初始化定位信息
	 */
	private void initLocationService() {
		// 定位初始化
		mLocClient = new LocationClient(getActivity());
		myListener = new MyLocationListenner();
		
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		option.setOpenGps(true);//是否打开gps进行定位
		option.setCoorType("bd09ll");
		// Although the interval is one second, the listener stops the client after its first fix,
		// so each requestLocClick yields about one update.
		option.setScanSpan(1000); // 每秒定位一次
		mLocClient.setLocOption(option); //设置定位参数
	}
	
	//初始化地图显示
	private void initMapView(){

        mMapview = (MapView) view.findViewById(R.id.road_b_mapview);
		
		mMapview.showZoomControls(false);
		mBaiduMap = mMapview.getMap();
		mBaiduMap.setTrafficEnabled(true);//默认开启路况图层
		//设置地图中心点
		MapStatus.Builder mBuilder = new MapStatus.Builder(mBaiduMap.getMapStatus());
		// Fixed starting centre at zoom 15, kept until the first location fix moves the map.
		mBuilder.target(new LatLng(31.299565, 120.585244));
		mBuilder.zoom(15.0f);
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mBuilder.build());
		mBaiduMap.setMapStatus(mapStatusUpdate);
		//设置是否显示定位图层
		mBaiduMap.setMyLocationEnabled(true);
		
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {//地图的加载完成的回调
			
			@Override
			public void onMapLoaded() {
				requestLocClick();
			}
		});
		
		//设置地图状态的监听，只检索地图当前显示区域内的监控点，避免一次将所有的监控点全部显示在百度地图上
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			
			//地图状态变化中
			@Override
			public void onMapStatusChange(MapStatus arg0) {
			}
			
			//地图状态开始改变
			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {
			}
			
			//地图状态改变结束
			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				//重置当前的地图，并基于当前地图当前的区域进行更新
				refreshMonitor(arg0.target);
			}
		});
		
		//点击监控点时，显示其弹出窗口
		mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			
			@Override
			public boolean onMarkerClick(Marker arg0) {
				LatLng position = arg0.getPosition();
				Bundle bundle = arg0.getExtraInfo();
				// Keys match those written when markers are created; a missing key gives an empty
				// string.
				String code = bundle.getString("code", "");
				String title = bundle.getString("title", "");
				
				//为了保证点击后地图的中心点
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(position));
				showCallout(position, code, title);
				// Returning true marks the click as handled.
				return true;
			}
		});
		
		//当点击地图时，关闭弹出窗口
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				mBaiduMap.hideInfoWindow();
			}
			
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}
		});
		
	}
	
	/**
	 * 定位到当前地理位置
	 */
	public void requestLocClick() {
		// Starts the client again if a previous fix stopped it, then asks for a new location.
		if (!this.mLocClient.isStarted())
			this.mLocClient.start();
		this.mLocClient.requestLocation();
	}

	
	//当拖动后，获取当前地图所在的区域进行检索
	private void refreshMonitor(LatLng centerP){//刷新百度地图范围内的坐标，当拖动时调用该方法就可以动太加载当前的位置
		
		Projection mProjection = mMapview.getMap().getProjection();
		//计算区域
		LatLng leftBottom = mProjection.fromScreenLocation(new Point(mMapview.getLeft(),mMapview.getBottom()));
		LatLng rightTop = mProjection.fromScreenLocation(new Point(mMapview.getRight(),mMapview.getTop()));
		
		if(monitorData != null){//每次将缓存当前的区域内的监控点数据
			monitorData.clear();
		}
		
		if(markers == null){//初始化时将控件的覆盖物初始化
			markers = new ArrayList<Marker>();
		}
		
		//每次刷新界面将重置当前的界面
		for(Marker m:markers){
			m.remove();
		}
		markers.clear();

		//本地获取该屏幕范围内缓存的数据
		monitorData = MonitorPointDao.getInstance(getActivity()).getMonitorInExtent(
				leftBottom.longitude,leftBottom.latitude,rightTop.longitude,rightTop.latitude);
		BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_monitor);
		if(monitorData == null || monitorData.isEmpty()){
			
		}else{//有数据 ，添加数据
			// A point whose coordinates fail to parse throws inside the try and is skipped; the
			// rest are still drawn.
			for(MonitorPoint point:monitorData){
				try{
				    OverlayOptions options = new MarkerOptions()
						.position(new LatLng(Double.parseDouble(point.getLat()),Double.parseDouble(point.getLng())))
						.icon(bd).draggable(false);
					//在地图上添加marker，并显示
					Marker marker = (Marker) mBaiduMap.addOverlay(options);
					markers.add(marker);
					Bundle bundle = new Bundle();
					bundle.putString("code", point.getDevId());
					bundle.putString("title", point.getDevName());
					marker.setExtraInfo(bundle);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_traff:
			// The traffic toggle is a CheckBox, and its checked state after the click switches the
			// traffic layer.
			this.mBaiduMap.setTrafficEnabled(((CheckBox)v).isChecked());
			break;
		case R.id.btn_loc:
			requestLocClick();
			break;
		case R.id.img_enlarge://放大
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomIn());
			break;
		case R.id.img_narrow://缩小
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomOut());
			break;
		// iv_heart and iv_traffic belong to the callout, which showCallout wires to this listener.
		case R.id.iv_heart:
			//添加收藏
			Intent addIntent = new Intent(getActivity(),MonitorFacAddUi.class);
			Bundle addBundle = new Bundle();
			addBundle.putString("devId", currentCode);
			addBundle.putString("devName", currentTitle);
			addIntent.putExtras(addBundle);
			CommonUtil.startActivity(getActivity(), addIntent, MonitorFacAddUi.class);
			break;
		case R.id.iv_traffic:
			// The tag is the timestamped image address stored in onSuccess.
			String imageUrl = (String) ((ImageView)v).getTag();
			//查看大图
			Intent localIntent = new Intent(getActivity(), BigzoomImageUI.class);
			localIntent.putExtra("imageUrl", imageUrl);
			getActivity().startActivity(localIntent);
			break;
			
		case R.id.cb_fav:
			CommonUtil.startActivity(getActivity(), MonitorFavManagerUi.class);
			break;
			
			default:
			break;
		}
	}

	private void showCallout(final LatLng p,final String code,final String title){
		final View callout = LayoutInflater.from(getActivity().getApplicationContext())
				.inflate(R.layout.road_broadcast_pic_callout, null);
		final ImageView ivTraffic = (ImageView) callout.findViewById(R.id.iv_traffic);
		final View ivFav = callout.findViewById(R.id.iv_heart);
		final TextView tvTitle = (TextView) callout.findViewById(R.id.tv_rb_title);
		callout.setBackgroundResource(R.drawable.popup);
		
		// The request address is the base path followed by the point code; for example, code "12"
		// ends the URL in ".../road/12".
		String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/query/road/");
		final String picUrl = url.concat(code);
		Log.e("flo", picUrl);
		// Stored before the request, so the heart click carries this point even if the request
		// fails.
		currentCode = code;
		currentTitle = title;
		ivFav.setOnClickListener(this);
		HttpReset.get(getActivity(), picUrl, new ResultHandler() {
			@Override
			protected void onStart() {
				ivFav.setOnClickListener(TrafficMapNewFragment.this);
				//设置监控图标的标题
				tvTitle.setText(title);
				// The callout is shown as soon as the request starts, with a y offset of -47,
				// before any image arrives.
				mInfoWindow = new InfoWindow(callout, p, -47);
				ivFav.setOnClickListener(TrafficMapNewFragment.this);//可以设置点击事件
				mBaiduMap.showInfoWindow(mInfoWindow);//显示callout自定义弹出窗口
				super.onStart();
			}

			@Override
			protected void onSuccess(String response) {
				Log.e("flo", "response=====>>"+response);
				
				// The response body is used as the image address; appending the current
				// milliseconds gives "<address>?timestamp=<millis>", a different URL on each load.
				String _url = response.concat("?timestamp=")
						.concat(System.currentTimeMillis() + "");
				new MonitorPicLoader(_url, ivTraffic).execute(0);
				ivTraffic.setTag(_url);
				ivTraffic.setOnClickListener(TrafficMapNewFragment.this);
				super.onSuccess(response);
			}

			@Override
			protected void onFailure(String message) {
				super.onFailure(message);
				// On failure a placeholder image is shown, and the picture view gets no tag or
				// click handler.
				ivTraffic.setImageResource(R.drawable.traffic_no_pic);
			}

			@Override
			protected void onFinish() {
				super.onFinish();
			}

			@Override
			public boolean toast() {
				return true;
			}
		});

	}
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			
			// Ignores callbacks without a location or after onDestroy has cleared mMapview.
			if (location == null || mMapview == null)
				return;
			
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			// 记录经纬度信息
			LatLng ll;
			ll = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mBaiduMap.animateMapStatus(u);
			
			if (mLocClient != null) {
				// Stopping here ends the one-second updates after one fix; requestLocClick starts
				// the client again.
				mLocClient.stop();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mMapview.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMapview.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//停止定位服务
		if(mLocClient!=null && mLocClient.isStarted())
			mLocClient.stop();
		// Location is stopped and the layer disabled before the map view is destroyed.
		mBaiduMap.setMyLocationEnabled(false);
		mMapview.onDestroy();
		// Cleared only if this is still the shared instance, so a newer one is kept.
		if(INSTANCE == this){
			INSTANCE = null;
		}
		myListener = null;
		mMapview = null; 
		mLocClient = null;
		
		System.gc();
	}
	
	
	public void filterMonitor(String message){
		
		// The keyword query runs off the main thread; the loading dialog shown first is closed
		// when results arrive.
		new AsyncTask<String, Void, List<MonitorPoint>>() {
			
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				DialogUtil.showLoadDialog(getActivity());
			}
			
			@Override
			protected List<MonitorPoint> doInBackground(String... message) {
				
				return MonitorPointDao.getInstance(getActivity()).getAllMonitorByKeyWords(message[0]);
			}
			
			/**
			 * 主要更新百度地图上标注
			 */
			@Override
			protected void onPostExecute(List<MonitorPoint> result) {
				DialogUtil.closeLoadDialog();
				// Clearing the map removes all overlays, including markers from refreshMonitor,
				// before the results are drawn.
				mBaiduMap.clear();
				
				BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.icon_monitor);
				// With no result the map is left empty and only a toast is shown.
				if(result==null || result.size() <= 0){
					UiUtil.toast(getActivity(), "无查询结果");
				}else{
					
					markers.clear();
					for(MonitorPoint point:result){
						try{
						OverlayOptions options = new MarkerOptions()
						.position(new LatLng(Double.parseDouble(point.getLat()),Double.parseDouble(point.getLng())))
						.icon(bd).draggable(false);
						//在地图上添加marker，并显示
						Marker marker = (Marker) mBaiduMap.addOverlay(options);
						markers.add(marker);
						Bundle bundle = new Bundle();
						bundle.putString("code", point.getDevId());
						bundle.putString("title", point.getDevName());
						marker.setExtraInfo(bundle);
						}catch(Exception e){
							e.printStackTrace();
						}
						
					}
					
					// The list can be empty even when results came back, if every point failed to
					// parse.
					if(!markers.isEmpty()){
					// The first drawn result becomes the map centre and gets the callout.
					Marker first = markers.get(0);
					LatLng centLoc = first.getPosition();
					String code = first.getExtraInfo().getString("code", "");
					final String title = first.getExtraInfo().getString("title", "");
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(centLoc));
					try {
						//等待地图移动后再显示弹出窗口
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					showCallout(centLoc, code, title);
					}
				}
				
				super.onPostExecute(result);
			}
			
		}.execute(message);
	}
}
