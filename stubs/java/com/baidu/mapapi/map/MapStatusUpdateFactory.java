// Stand-in for the Baidu Map SDK (com.baidu.mapapi): builds map status changes.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status, null, null, 0);
	}

	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate(null, target, null, 0);
	}

	public static MapStatusUpdate newLatLngBounds(LatLngBounds bounds) {
		return new MapStatusUpdate(null, null, bounds, 0);
	}

	public static MapStatusUpdate zoomIn() {
		return new MapStatusUpdate(null, null, null, 1);
	}

	public static MapStatusUpdate zoomOut() {
		return new MapStatusUpdate(null, null, null, -1);
	}
}
