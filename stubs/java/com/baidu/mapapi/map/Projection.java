// Stand-in for the Baidu Map SDK (com.baidu.mapapi): screen <-> map conversion (spherical Mercator, 2^(18-zoom) m/px).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
	private static final double R = 6378137;
	private final MapStatus status;
	private final int width, height;

	Projection(MapStatus status, int width, int height) {
		this.status = status;
		this.width = width;
		this.height = height;
	}

	static double x(double longitude) {
		return R * Math.toRadians(longitude);
	}

	static double y(double latitude) {
		return R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
	}

	public Point toScreenLocation(LatLng point) {
		double res = Math.pow(2, 18 - status.zoom);
		return new Point((int) Math.round(width / 2.0 + (x(point.longitude) - x(status.target.longitude)) / res),
				(int) Math.round(height / 2.0 - (y(point.latitude) - y(status.target.latitude)) / res));
	}

	public LatLng fromScreenLocation(Point point) {
		double res = Math.pow(2, 18 - status.zoom);
		double mx = x(status.target.longitude) + (point.x - width / 2.0) * res;
		double my = y(status.target.latitude) - (point.y - height / 2.0) * res;
		return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(my / R)) - Math.PI / 2), Math.toDegrees(mx / R));
	}
}
