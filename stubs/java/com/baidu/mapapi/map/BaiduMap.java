// Stand-in for the Baidu Map SDK (com.baidu.mapapi): map controller keeping status, overlays and listeners; its MapView
// shows the info window and passes taps to tap().
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	private final MapView view;
	final List<Overlay> overlays = new ArrayList<Overlay>();
	private MapStatus status = new MapStatus(new LatLng(39.914935, 116.403119), 12f);
	private float maxZoom = 21f, minZoom = 3f;
	private boolean loaded, myLocationEnabled, trafficEnabled;
	private MyLocationData locationData;
	private OnMapLoadedCallback loadedCallback;
	private OnMapStatusChangeListener statusListener;
	private OnMapClickListener clickListener;
	private OnMarkerClickListener markerListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public interface OnMapLoadedCallback {
		void onMapLoaded();
	}

	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	void loaded() {
		if (loaded)
			return;
		loaded = true;
		if (loadedCallback != null)
			loadedCallback.onMapLoaded();
	}

	public MapStatus getMapStatus() {
		return status;
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus next = update.apply(status, view.getWidth(), view.getHeight());
		next = new MapStatus(next.target, clamp(next.zoom));
		if (statusListener != null)
			statusListener.onMapStatusChangeStart(status);
		status = next;
		if (statusListener != null) {
			statusListener.onMapStatusChange(status);
			statusListener.onMapStatusChangeFinish(status);
		}
	}

	/**
	 * Jumps at once with no animation, calling start, change and finish within this call, unlike
	 * the SDK, which animates over time.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setMaxAndMinZoomLevel(float max, float min) {
		maxZoom = max;
		minZoom = min;
		status = new MapStatus(status.target, clamp(status.zoom));
	}

	private float clamp(float zoom) {
		return Math.max(minZoom, Math.min(maxZoom, zoom));
	}

	/**
	 * Only stored here; no location layer is drawn, unlike the SDK.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		locationData = data;
	}

	public MyLocationData getLocationData() {
		return locationData;
	}

	public void setTrafficEnabled(boolean enabled) {
		trafficEnabled = enabled;
	}

	public Overlay addOverlay(OverlayOptions options) {
		Overlay overlay = options.createOverlay();
		overlay.map = this;
		overlays.add(overlay);
		return overlay;
	}

	/** Removes every overlay and the info window. */
	public void clear() {
		for (Overlay o : overlays)
			o.map = null;
		overlays.clear();
		hideInfoWindow();
	}

	public void showInfoWindow(InfoWindow window) {
		view.showInfoWindow(window);
	}

	public void hideInfoWindow() {
		view.showInfoWindow(null);
	}

	/** A tap on the view: the marker drawn last within reach (pixels) of it is clicked, else the map. */
	void tap(Point point, float reach) {
		Projection projection = getProjection();
		for (int i = overlays.size() - 1; i >= 0; i--) {
			if (!(overlays.get(i) instanceof Marker))
				continue;
			Marker marker = (Marker) overlays.get(i);
			Point at = projection.toScreenLocation(marker.getPosition());
			if (Math.hypot(at.x - point.x, at.y - point.y) <= reach) {
				if (markerListener != null && markerListener.onMarkerClick(marker))
					return;
				break;
			}
		}
		if (clickListener != null)
			clickListener.onMapClick(projection.fromScreenLocation(point));
	}

	public Projection getProjection() {
		return new Projection(status, view.getWidth(), view.getHeight());
	}

	public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
		loadedCallback = callback;
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerListener = listener;
	}
}
