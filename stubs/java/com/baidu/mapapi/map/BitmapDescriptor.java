// Stand-in for the Baidu Map SDK (com.baidu.mapapi): a marker image, kept as its resource id.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** Nothing is decoded, so there is nothing to free. */
	public void recycle() {
	}
}
