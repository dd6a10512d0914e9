// Stand-in for the Baidu Location SDK (com.baidu.location): there is no positioning engine, so the client reports the
// device position that a run or test sets with setDeviceLocation, on the main thread, when it starts and on each request.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
	private static BDLocation deviceLocation;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	public LocationClient(Context context) {
	}

	/** The position the device is at; null while it has none, when no fix is reported. */
	public static void setDeviceLocation(BDLocation location) {
		deviceLocation = location;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		report();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/** 0: request accepted, 1: client not started (SDK codes). */
	public int requestLocation() {
		if (!started)
			return 1;
		report();
		return 0;
	}

	private void report() {
		final BDLocation fix = deviceLocation;
		if (fix == null)
			return;
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners))
					if (started)
						l.onReceiveLocation(fix);
			}
		});
	}
}
