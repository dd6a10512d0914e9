/*
 * Returns START_NOT_STICKY so the system does not recreate it after being killed, and onBind
 * returns null so it cannot be bound.
 */
package com.dradador.jl.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 启动页拉起的后台服务：不做任何工作，每次启动后立即停止自身
 */
public class PapBackgroundService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
