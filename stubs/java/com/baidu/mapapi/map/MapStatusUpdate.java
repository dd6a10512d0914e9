// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a change of the map status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
	private final MapStatus status;
	private final LatLng target;
	private final LatLngBounds bounds;
	private final float zoomBy;

	MapStatusUpdate(MapStatus status, LatLng target, LatLngBounds bounds, float zoomBy) {
		this.status = status;
		this.target = target;
		this.bounds = bounds;
		this.zoomBy = zoomBy;
	}

	MapStatus apply(MapStatus current, int width, int height) {
		if (status != null)
			return status;
		if (target != null)
			return new MapStatus(target, current.zoom);
		if (bounds != null) {
			float zoom = current.zoom;
			if (width > 0 && height > 0) {
				double dx = Projection.x(bounds.northeast.longitude) - Projection.x(bounds.southwest.longitude);
				double dy = Projection.y(bounds.northeast.latitude) - Projection.y(bounds.southwest.latitude);
				double res = Math.max(dx / width, dy / height);
				if (res > 0)
					zoom = (float) (18 - Math.log(res) / Math.log(2));
			}
			return new MapStatus(bounds.getCenter(), zoom);
		}
		// This sum is not clamped to a zoom range here, while the Baidu map keeps zoom within its
		// levels.
		return new MapStatus(current.target, current.zoom + zoomBy);
	}
}
