/*
 * Reads the current position and a destination from Intent extras, shows the first as the map's
 * my-location dot and the second as a marker, and zooms so both fit. It also shows the
 * straight-line distance between them divided by 1000. The map object is kept in the inherited
 * mBaiduMap, and my-location display is switched off again in onDestroy.
 */
package com.dradador.jl.module.map.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dradador.jl.R;
import com.dradador.jl.module.apps.ui.AbstractMapActivity;

/**
 * 路线：地图上标出当前位置和目的地，显示直线距离
 */
public class CalRouteActivity extends AbstractMapActivity {
	private MapView mMapView;
	private LatLng start, end;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cal_route);
		setTitle(R.string.route_title);
		Intent in = getIntent();
		// Each coordinate defaults to 0 when its extra is absent, so a missing value becomes
		// latitude or longitude 0.
		start = new LatLng(in.getDoubleExtra("local_Latitude", 0), in.getDoubleExtra("local_Longtitude", 0));
		end = new LatLng(in.getDoubleExtra("destination_Latitude", 0), in.getDoubleExtra("destination_Longtitude", 0));

		mMapView = (MapView) findViewById(R.id.MapView);
		// onDestroy uses mBaiduMap, so it must be assigned here before anything else touches it.
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setMyLocationData(new MyLocationData.Builder().latitude(start.latitude).longitude(start.longitude).build());
		mBaiduMap.addOverlay(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
		// The bounds built from just the two points frame both the start and the destination in
		// the visible map.
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(new LatLngBounds.Builder().include(start).include(end).build()));

		((TextView) findViewById(R.id.txt_distance)).setText(getString(R.string.route_distance, DistanceUtil.getDistance(start, end) / 1000));
	}

	@Override
	protected MapView getMapView() {
		// Returns the view found in onCreate, so the result is null before onCreate has run.
		return mMapView;
	}

	@Override
	protected void onDestroy() {
		// Called before super.onDestroy, so my-location display is turned off before the parent's
		// own teardown.
		mBaiduMap.setMyLocationEnabled(false);
		super.onDestroy();
	}
}
