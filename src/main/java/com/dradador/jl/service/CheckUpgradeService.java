package com.dradador.jl.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;

/**
 * 版本检查：取服务器最新版本号存入 Config，记录检查时间；extra showtoast 为真时提示结果
 */
public class CheckUpgradeService extends Service {
	public static final String ACTION = "android.intent.action.CHECK_APP_UPGRADE";
	public static final String EXTRA_SHOWTOAST = "android.intent.extra.showtoast";

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent == null || !ACTION.equals(intent.getAction())) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final boolean showToast = intent.getBooleanExtra(EXTRA_SHOWTOAST, false);
		HttpReset.get(this, UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/version/latest"),
				new ResultHandler() {
					@Override
					protected void onSuccess(String response) {
						JSONObject v = JSON.parseObject(response);
						int code = v.getIntValue("versionCode");
						String name = v.getString("versionName");
						Config.setServerVersionCode(code);
						SharePrefManager.setAppUpdateIntervalTime();
						if (showToast)
							UiUtil.toast(CheckUpgradeService.this,
									code > Config.getLocalVersionCode() ? getString(R.string.upgrade_found, name)
											: getString(R.string.upgrade_latest));
					}

					@Override
					public boolean toast() {
						return showToast;
					}

					@Override
					protected void onFinish() {
						stopSelf(startId);
					}
				});
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
