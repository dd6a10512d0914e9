/*
 * Runs keyword searches over the map's currently visible rectangle and draws markers for the
 * results, using per-rank icons from PoiPointSearch.iconMap. One instance is shared: the first
 * getInstance call fixes the MapView and Context, and later calls ignore their arguments until
 * recycle clears it. A listener must be set before searching, since both search and the result
 * callback call it without a null check. Results fit the camera to the markers unless the search
 * came from a map move or a page turn, and tapping a marker opens a window whose button starts
 * route calculation from the current location.
 */
package com.dradador.jl.module.map;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiBoundSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.dradador.jl.R;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.module.map.ui.CalRouteActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度POI检索：在地图当前可见范围内按类别（4~10）搜索，结果以标注显示
 */
public class BPoiPointSearch implements OnGetPoiSearchResultListener {
	public interface OnBSearchCompleteListener {
		void onBSearchStart();
		void onBSearchSuccess(PoiResult poiResult);
		void onBSearchFailure();
		void onBSearchFinish();
		void bpoiCloseTitleBar();
	}

	// 类别4~10对应的检索关键字
	private static final String[] KEYWORDS = {"车管所", "加油站", "公交站", "银行", "酒店", "厕所", "超市"};
	/**
	 * Results requested per page.
	 */
	private static final int ROWOFPAGE = 10;
	/**
	 * Lazy singleton with no locking.
	 */
	private static BPoiPointSearch instance = null;

	private Context context;
	private MapView mMapView;
	private PoiSearch mPoiSearch;
	private OnBSearchCompleteListener listener;
	/**
	 * Sent as both the origin and the destination city when a route is requested.
	 */
	private String currentCity = "吉林市";
	/**
	 * Holds the flag of the latest search for onGetPoiResult; overlapping searches share it.
	 */
	private boolean isDrag;
	/**
	 * Marker icons cached by result rank, reused across searches and freed in recycle.
	 */
	private List<BitmapDescriptor> bitMapList = new ArrayList<BitmapDescriptor>();

	private BPoiPointSearch(MapView mapView, Context context) {
		this.context = context;
		mMapView = mapView;
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	public static BPoiPointSearch getInstance(MapView mapView, Context context) {
		if (instance == null) {
			instance = new BPoiPointSearch(mapView, context);
		}
		return instance;
	}

	public void setOnSearchCompleteListener(OnBSearchCompleteListener l) {
		listener = l;
	}

	public void setCurrentCity(String currentCity) {
		this.currentCity = currentCity;
	}

	/** 从第0页开始检索；geoChange为true表示地图移动后重查，不再调整视野 */
	public void searchInBounds(int category, boolean geoChange) {
		search(category, 0, geoChange);
	}

	/** 翻页检索，保持当前视野 */
	public void searchInBounds(int category, int page) {
		search(category, page, true);
	}

	private void search(int category, int page, boolean drag) {
		// Valid categories are 4 to 10, so category 5 uses KEYWORDS[1]; any other value returns
		// silently with no listener call.
		if (category < 4 || category - 4 >= KEYWORDS.length)
			return;
		isDrag = drag;
		Projection projection = mMapView.getMap().getProjection();
		// Projects the screen's top-left and bottom-right corners to map coordinates, so the map
		// must already be laid out with a non-zero size.
		LatLngBounds bounds = new LatLngBounds.Builder()
				.include(projection.fromScreenLocation(new Point(0, 0)))
				.include(projection.fromScreenLocation(new Point(mMapView.getWidth(), mMapView.getHeight())))
				.build();
		// Start is reported before sending; if the request cannot be sent, failure and finish
		// follow at once, otherwise onGetPoiResult reports the outcome.
		listener.onBSearchStart();
		boolean sent = mPoiSearch.searchInBound(new PoiBoundSearchOption().bound(bounds)
				.keyword(KEYWORDS[category - 4]).pageNum(page).pageCapacity(ROWOFPAGE));
		if (!sent) {
			listener.onBSearchFailure();
			listener.onBSearchFinish();
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		BaiduMap map = mMapView.getMap();
		// Removes every overlay, including earlier markers, before anything else, even when the
		// result is an error.
		map.clear();
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR || result.getAllPoi() == null) {
			UiUtil.toast(context, "未找到结果");
			listener.onBSearchFailure();
			listener.onBSearchFinish();
			return;
		}
		// Set again on each result; returning true consumes the tap.
		map.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker m) {
				listener.bpoiCloseTitleBar();
				showCallOut(m.getExtraInfo(), m.getPosition());
				return true;
			}
		});
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		int i = 0;
		for (PoiInfo info : result.getAllPoi()) {
			// Skips results without a location and those past iconMap's length; i counts only
			// drawn markers, so if the 2nd result has no location the 3rd gets icon 1.
			if (info.location == null || i >= PoiPointSearch.iconMap.length)
				continue;
			// Each rank's descriptor is created once and reused by later searches.
			if (bitMapList.size() <= i)
				bitMapList.add(BitmapDescriptorFactory.fromResource(PoiPointSearch.iconMap[i]));
			Marker marker = (Marker) map.addOverlay(new MarkerOptions().position(info.location)
					.icon(bitMapList.get(i)).zIndex(9));
			// Name and address are stored on the marker so the tap handler can fill the window.
			Bundle bundle = new Bundle();
			bundle.putString("name", info.name);
			bundle.putString("address", info.address);
			marker.setExtraInfo(bundle);
			builder.include(info.location);
			i++;
		}
		// Fits the camera only for a fresh search that drew at least one marker, since bounds
		// built from no points are unusable.
		if (!isDrag && i > 0)
			map.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		// Success is reported even when no marker was drawn.
		listener.onBSearchSuccess(result);
		listener.onBSearchFinish();
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	private void showCallOut(Bundle bundle, final LatLng llg) {
		View pop = LayoutInflater.from(context).inflate(R.layout.cheguansuo_callout, null);
		((TextView) pop.findViewById(R.id.tv_cgs_name)).setText(bundle.getString("name"));
		((TextView) pop.findViewById(R.id.tv_cgs_address)).setText(bundle.getString("address"));
		pop.findViewById(R.id.btn_navi_to).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.bpoiCloseTitleBar();
				// The map's last location data is the route origin; without it a failure toast is
				// shown and nothing starts.
				MyLocationData data = mMapView.getMap().getLocationData();
				if (data == null) {
					UiUtil.toast(context, context.getString(R.string.locate_failure));
					return;
				}
				// Sends the destination point and the current location, with the same city for
				// both ends.
				Intent intent = new Intent(context, CalRouteActivity.class);
				intent.putExtra("destination_city", currentCity);
				intent.putExtra("destination_Latitude", llg.latitude);
				intent.putExtra("destination_Longtitude", llg.longitude);
				intent.putExtra("local_city", currentCity);
				intent.putExtra("local_Latitude", data.latitude);
				intent.putExtra("local_Longtitude", data.longitude);
				context.startActivity(intent);
			}
		});
		// The window is anchored at the marker point with a y offset of -20.
		mMapView.getMap().showInfoWindow(new InfoWindow(pop, llg, -20));
	}

	public void recycle() {
		// Clears the singleton so the next getInstance builds a new searcher for the new MapView,
		// then destroys the search object and frees the cached icons.
		instance = null;
		mPoiSearch.destroy();
		for (BitmapDescriptor bd : bitMapList) {
			bd.recycle();
		}
		bitMapList.clear();
	}
}
