// Stand-in for the Baidu Map SDK (com.baidu.mapapi): something drawn on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
	BaiduMap map;
	private Bundle extraInfo;

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void remove() {
		if (map != null)
			map.overlays.remove(this);
		map = null;
	}
}
