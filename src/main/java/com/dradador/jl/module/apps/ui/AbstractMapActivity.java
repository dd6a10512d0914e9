/*
 * Base for Baidu map screens: forwards resume, pause and destroy to the MapView that the subclass
 * returns, and provides shared map fields for subclasses.
 */
package com.dradador.jl.module.apps.ui;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapView;
import com.dradador.jl.base.AbsActionbarActivity;

/**
 * 百度地图界面基类：保存地图状态，并把生命周期转给子类的MapView
 */
public abstract class AbstractMapActivity extends AbsActionbarActivity {
	protected BaiduMap mBaiduMap;
	protected MapStatus.Builder mBuilder;
	protected MapStatusUpdate mapStatusUpdate;
	/**
	 * Zoom level the map starts at before any user change.
	 */
	protected float currentZoomLevel = 14f;

	/**
	 * May return null; each lifecycle hook then skips the MapView call.
	 */
	protected abstract MapView getMapView();

	@Override
	protected void onResume() {
		// On resume the MapView follows the activity's own super call; on pause and destroy the
		// order is reversed, so the MapView goes first.
		super.onResume();
		if (getMapView() != null)
			getMapView().onResume();
	}

	@Override
	protected void onPause() {
		if (getMapView() != null)
			getMapView().onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (getMapView() != null)
			getMapView().onDestroy();
		super.onDestroy();
	}
}
