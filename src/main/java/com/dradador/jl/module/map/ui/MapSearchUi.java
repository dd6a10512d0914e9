/*
 * Map screen that tracks the device's location and searches points of interest in the visible map
 * area by category. onCreate binds the views, sets up the map and location client, then creates
 * two searchers. currentSelect picks the searcher: values 1 to 3 go to the police searcher and 4
 * to 10 go to the general searcher. Choosing a category, panning or zooming restarts the search at
 * page 0, while the page buttons step pageIndex. Searcher callbacks refill poiDataSource and set
 * the page buttons' state, and the map-loaded callback starts the first location request.
 */
package com.dradador.jl.module.map.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mobstat.StatService;
import com.dradador.jl.R;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.module.apps.ui.AbstractMapActivity;
import com.dradador.jl.module.map.BPoiPointSearch;
import com.dradador.jl.module.map.PoiPointSearch;
import com.dradador.jl.module.map.entity.CategoryEnum;
import com.dradador.jl.module.map.entity.PoiPointInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for three things: clicks on map controls and page buttons, and the callbacks of both
 * searchers.
 */
public class MapSearchUi extends AbstractMapActivity implements View.OnClickListener,
		BPoiPointSearch.OnBSearchCompleteListener,
		PoiPointSearch.OnPoiSearchListener {

	/**
	 * Filled by ButterKnife.bind in onCreate and set to null by ButterKnife.unbind in onDestroy.
	 */
	@Bind(R.id.rb_police_dept_switch) RadioButton rbPoliceDeptSwitch;
	@Bind(R.id.bottom_relative) View bottomRelative;
	@Bind(R.id.police_dept_wrap) View policeDeptWrap;

	private MapView mMapView;
	private TextView btnPrePage;
	private TextView btnNextPage;
	@Bind(R.id.radio_group) RadioGroup radio_group;

	private LocationClient mLocClient;
	private MyLocationListenner myListener;

	/**
	 * Holds the current result page. It is typed Object because it takes PoiInfo from one searcher
	 * and PoiPointInfo from the other. Search start clears it and a successful search appends to
	 * it.
	 */
	private ArrayList<Object> poiDataSource = new ArrayList<>();
	/**
	 * When true, the next location fix recentres the map. requestLocClick sets it back to true.
	 */
	private boolean isFirstLoc = true;
	/**
	 * At -1, before any category is chosen, searchPois goes into the police branch and matches no
	 * case, so map moves search nothing.
	 */
	private int currentSelect = -1;
	/**
	 * Zero-based page number, set back to 0 whenever searchPois(boolean) starts a new search.
	 */
	private int pageIndex = 0;
	private String currentCity = "";

	MenuItem menuMore = null;

	private BPoiPointSearch mBaiduSearcher;
	private PoiPointSearch mPoliceSearcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_main);
		// Must come before setUpView, which uses bottomRelative and radio_group.
		ButterKnife.bind(this);

		setUpView();
		// Must run before the searchers below are built, because they are given mMapView.
		initMapView();

		// 定位初始化
		mLocClient = new LocationClient(this);
		myListener = new MyLocationListenner();
		mLocClient.registerLocationListener(myListener);
		// Needs mLocClient assigned on the line above.
		setLocationOption();

		mBaiduSearcher = BPoiPointSearch.getInstance(mMapView, this);
		mBaiduSearcher.setOnSearchCompleteListener(this);

		mPoliceSearcher = PoiPointSearch.getInstance(this, mMapView);
		mPoliceSearcher.setPoiSearchListener(this);
		setTitle(R.string.module_title_map);
	}

	private void initMapView() {
		mMapView = (MapView) findViewById(R.id.MapView);
		mMapView.showZoomControls(false);

		// mBaiduMap, mBuilder, currentZoomLevel and mapStatusUpdate are not declared in this
		// class, so they come from AbstractMapActivity.
		mBaiduMap = mMapView.getMap();
		mBuilder = new MapStatus.Builder(mBaiduMap.getMapStatus());
		mBuilder.zoom(currentZoomLevel);
		mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mBuilder.build());

		// Zoom stays between 12 and 16; the first argument is the maximum.
		mBaiduMap.setMaxAndMinZoomLevel(16f, 12f);
		mBaiduMap.setMapStatus(mapStatusUpdate);
		mBaiduMap.setMyLocationEnabled(true);

		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				requestLocClick();
			}
		});

		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {}
			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// Each finished pan or zoom searches the new area from its first page, passing
				// true as geoChange.
				searchPois(true);
			}
			@Override
			public void onMapStatusChange(MapStatus mapStatus) {}
		});

		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			/**
			 * 地图单击事件回调函数
			 */
			@Override
			public void onMapClick(LatLng point) {
				setTitle(getResources().getString(R.string.closed));
			}

			/**
			 * 地图内 Poi 单击事件回调函数
			 */
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// Returning false reports the POI tap as not handled.
				return false;
			}
		});
	}

	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		// Address type "all" makes fixes carry the city that onReceiveLocation reads, and bd09ll
		// matches the map's coordinates. The 1000 ms scan span makes the client report a fix every
		// second.
		option.setAddrType("all");
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "地图服务");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.last_page:
				// No bound is checked here; on page 0 this relies on notifyListStatusChange having
				// made the previous-page button unclickable.
				--pageIndex;
				searchPois(pageIndex);
				break;
			case R.id.next_page:
				++pageIndex;
				searchPois(pageIndex);
				break;
			case R.id.btn_loc_req:
				requestLocClick();
				break;
			case R.id.img_full_screen:
				bottomRelative.setVisibility(bottomRelative.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
				break;
			case R.id.img_enlarge:
				mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomIn());
				break;
			case R.id.img_narrow:
				mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.zoomOut());
				break;
		}
	}

	public void requestLocClick() {
		// Resetting the flag makes the fix this call asks for recentre the map, even when the
		// client is already running.
		isFirstLoc = true;
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}

		mLocClient.requestLocation();
		UiUtil.toast(this, getString(R.string.locating));
	}

	@Override
	protected MapView getMapView() {
		return mMapView;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "地图服务");
	}

	@Override
	protected void onDestroy() {
		// Location updates stop before the listener and client references are dropped, and views
		// are unbound before super.onDestroy.
		if (mLocClient != null)
			mLocClient.stop();
		mBaiduSearcher.recycle();
		mPoliceSearcher.recycle();
		myListener = null;
		mBaiduMap.setMyLocationEnabled(false);
		mLocClient = null;
		ButterKnife.unbind(this);
		super.onDestroy();
	}

	@SuppressLint("InflateParams")
	private void setUpView() {

		// Inflated with no parent and then added to bottomRelative by hand, which the SuppressLint
		// covers.
		View bottomView = getLayoutInflater().inflate(R.layout.listview_bottom, null);

		bottomView.setEnabled(false);
		bottomView.setClickable(false);
		((ViewGroup) bottomRelative).addView(bottomView);

		btnPrePage = (TextView) bottomView.findViewById(R.id.last_page);
		btnNextPage = (TextView) bottomView.findViewById(R.id.next_page);

		findViewById(R.id.btn_loc_req).setOnClickListener(this);
		findViewById(R.id.img_full_screen).setOnClickListener(this);
		findViewById(R.id.img_enlarge).setOnClickListener(this);
		findViewById(R.id.img_narrow).setOnClickListener(this);

		btnPrePage.setOnClickListener(this);
		btnNextPage.setOnClickListener(this);

		// Radio ids map to codes 4 to 10. Any change also closes the police panel and searches
		// from page 0 with geoChange false; an unlisted id keeps the old code but still searches.
		radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.rb_vehicle_administration:
						currentSelect = 4;
						break;
					case R.id.rb_fueling_station:
						currentSelect = 5;
						break;
					case R.id.rb_bus_station:
						currentSelect = 6;
						break;
					case R.id.rb_bank:
						currentSelect = 7;
						break;
					case R.id.rb_hotel:
						currentSelect = 8;
						break;
					case R.id.rb_toilet:
						currentSelect = 9;
						break;
					case R.id.rb_supermarket:
						currentSelect = 10;
						break;
				}

				policeDeptWrap.setVisibility(View.GONE);
				rbPoliceDeptSwitch.setSelected(false);
				searchPois(false);
			}
		});
	}

	@OnClick({R.id.relative_police_dept_switch, R.id.relative_police_office, R.id.relative_police_pcs, R.id.relative_police_station})
	public void selectPolice(View v) {
		switch (v.getId()) {
			case R.id.relative_police_dept_switch:
				policeDeptWrap.setVisibility(policeDeptWrap.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
				// The switch row shows as selected exactly while the panel is open.
				rbPoliceDeptSwitch.setSelected(policeDeptWrap.getVisibility() != View.GONE);
				break;
			case R.id.relative_police_office:
				policeDeptWrap.setVisibility(View.GONE);
				rbPoliceDeptSwitch.setSelected(false);
				// Code 1 searches all three police categories together.
				currentSelect = 1;
				searchPois(false);
				break;
			case R.id.relative_police_pcs:
				policeDeptWrap.setVisibility(View.GONE);
				rbPoliceDeptSwitch.setSelected(false);
				currentSelect = 2;
				searchPois(false);
				break;
			case R.id.relative_police_station:
				policeDeptWrap.setVisibility(View.GONE);
				rbPoliceDeptSwitch.setSelected(false);
				currentSelect = 3;
				searchPois(false);
				break;
		}
	}

	/**
	 * Turns the page by reusing the current category; codes below 1 search nothing.
	 */
	private void searchPois(int page) {
		if (currentSelect < 4) {
			switch (currentSelect) {
				case 1:// 所有类别
					mPoliceSearcher.poiSearchByBaiduType(page, true, CategoryEnum.POLICE_FENJU, CategoryEnum.POLICE_PAICHUSUO, CategoryEnum.POLICE_OFFICE);
					break;
				case 2:// 派出所
					mPoliceSearcher.poiSearchByBaiduType(page, true, CategoryEnum.POLICE_PAICHUSUO);
					break;
				case 3:// 公安局
					mPoliceSearcher.poiSearchByBaiduType(page, true, CategoryEnum.POLICE_OFFICE);
					break;
				default:
					break;
			}
		} else {
			mBaiduSearcher.searchInBounds(currentSelect, page);
		}
	}

	/**
	 * geoChange is true when called from a map move and false when called from a category pick.
	 */
	private void searchPois(boolean geoChange) {
		pageIndex = 0;
		if (currentSelect < 4) {
			switch (currentSelect) {
				case 1:// 所有类别
					mPoliceSearcher.poiSearchByBaiduType(geoChange, CategoryEnum.POLICE_FENJU, CategoryEnum.POLICE_PAICHUSUO, CategoryEnum.POLICE_OFFICE);
					break;
				case 2:// 派出所
					mPoliceSearcher.poiSearchByBaiduType(geoChange, CategoryEnum.POLICE_PAICHUSUO);
					break;
				case 3:// 公安局
					mPoliceSearcher.poiSearchByBaiduType(geoChange, CategoryEnum.POLICE_OFFICE);
					break;
			}
		} else {
			mBaiduSearcher.searchInBounds(currentSelect, geoChange);
		}
	}

	/**
	 * The previous button is enabled except on page 0. The next button needs both a later page and
	 * a full page of 10 items. With 3 pages and 10 items, index 0 enables next, while index 2
	 * fails 2 < 2 and disables it.
	 */
	private void notifyListStatusChange(int currentPageNum, int totalPageNum, List<? extends Object> pageData) {
		Log.e("flo", currentPageNum + "||||" + totalPageNum);
		if (currentPageNum == 0) {
			btnPrePage.setClickable(false);
			btnPrePage.setTextColor(getResources().getColor(R.color.light_gray));
		} else {
			btnPrePage.setClickable(true);
			btnPrePage.setTextColor(getResources().getColor(R.color.white));
		}
		if (currentPageNum < totalPageNum - 1 && pageData.size() >= 10) {
			btnNextPage.setClickable(true);
			btnNextPage.setTextColor(getResources().getColor(R.color.white));
		} else {
			btnNextPage.setClickable(false);
			btnNextPage.setTextColor(getResources().getColor(R.color.light_gray));
		}
	}

	private void closeListView() {
		if (menuMore != null)
			menuMore.setTitle(getResources().getString(R.string.more));
	}

	@Override
	public void onBSearchSuccess(PoiResult poiResult) {
		// Appended onto the list cleared in onBSearchStart.
		List<PoiInfo> data = poiResult.getAllPoi();
		if (data != null && !data.isEmpty()) {
			poiDataSource.addAll(data);
		}

		notifyListStatusChange(poiResult.getCurrentPageNum(), poiResult.getTotalPageNum(), data);
	}

	@Override
	public void onBSearchFailure() {
	}

	@Override
	public void onBSearchStart() {
		// Unlike onPSearchStart, this clears only the list, not the map overlays, and shows no
		// dialog.
		poiDataSource.clear();
	}

	@Override
	public void onBSearchFinish() {
	}

	@Override
	public void bpoiCloseTitleBar() {
		closeListView();
	}

	@Override
	public boolean toast() {
		return false;
	}

	@Override
	public void poiCloseTitleBar() {
		closeListView();
	}

	@Override
	public void onPSearchStart() {
		poiDataSource.clear();
		mMapView.getMap().clear();
		DialogUtil.showLoadDialog(this, "正在查询...");
	}

	@Override
	public void onPSearchSuccess(List<PoiPointInfo> data, int currentPageNum, int totalRecordCount) {
		if (data != null && !data.isEmpty()) {
			poiDataSource.addAll(data);
		}

		// 10 records per page
		int totalPageNum = (int) Math.ceil(totalRecordCount / 10.0);
		notifyListStatusChange(currentPageNum, totalPageNum, data);
	}

	@Override
	public void onPSearchFail(String errMsg) {
	}

	@Override
	public void onPSearchFinish() {
		// Closes the dialog opened in onPSearchStart.
		DialogUtil.closeLoadDialog();
	}

	/**
	 * Kept as an inner class so that fixes can update the activity's map, searchers and flags.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location == null || mMapView == null)
				return;
			currentCity = location.getCity();

			// An empty city leaves the searchers' last city in place.
			if (!TextUtils.isEmpty(currentCity)) {
				mBaiduSearcher.setCurrentCity(currentCity);
				mPoliceSearcher.setCurrentCity(currentCity);
			}

			// The marker heading is always set to 100, whatever the device's direction.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius()).direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();

			mBaiduMap.setMyLocationData(locData);

			// Only the first fix after requestLocClick moves the camera; later fixes every second
			// only move the location marker.
			if (isFirstLoc) {
				isFirstLoc = false;

				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}
	}
}
