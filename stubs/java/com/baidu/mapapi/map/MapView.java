// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a map view without tiles; its BaiduMap keeps the state. It shows the
// info window's view as a child and turns a tap into a marker click (the marker drawn nearest the tap) or a map click.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap(this);
	private boolean zoomControls = true;
	private View infoView;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showZoomControls(boolean show) {
		zoomControls = show;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.clear();
	}

	void showInfoWindow(InfoWindow window) {
		if (infoView != null)
			removeView(infoView);
		infoView = window == null ? null : window.view;
		if (infoView == null)
			return;
		if (infoView.getParent() != null)
			((ViewGroup) infoView.getParent()).removeView(infoView);
		Point at = map.getProjection().toScreenLocation(window.position);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = Math.max(0, at.x);
		lp.topMargin = Math.max(0, at.y + window.yOffset);
		addView(infoView, lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_UP)
			map.tap(new Point((int) event.getX(), (int) event.getY()), 24 * getResources().getDisplayMetrics().density);
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		post(new Runnable() {
			@Override
			public void run() {
				map.loaded();
			}
		});
	}
}
