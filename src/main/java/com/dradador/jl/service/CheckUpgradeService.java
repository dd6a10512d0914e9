/*
 * Runs one version check per start request and stops itself when the HTTP call finishes.
 * onStartCommand validates the action, then the ResultHandler's onSuccess stores the server's
 * version data and decides between opening the upgrade dialog and an optional toast. onFinish
 * stops the service with the request's startId, and toast() lets the same showtoast extra control
 * whether the HTTP layer shows its own messages.
 */
package com.dradador.jl.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.format.Formatter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.base.entity.UpdateInfo;
import com.dradador.jl.module.base.ui.UpgradeDialog;

/**
 * 版本检查：取服务器最新版本存入 Config（版本号、版本名、升级包大小与下载地址），记录检查时间；
 * 有新版本时打开升级对话框，否则在 extra showtoast 为真时提示已是最新版本
 */
public class CheckUpgradeService extends Service {
	public static final String ACTION = "android.intent.action.CHECK_APP_UPGRADE";
	public static final String EXTRA_SHOWTOAST = "android.intent.extra.showtoast";

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null intent or a foreign action is stopped at once so the service does not linger.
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
						Config.setServerVersionCode(code);
						Config.setServerVersionName(v.getString("versionName"));
						// The raw byte count is turned into a localized, human-readable size
						// string before it is stored.
						Config.setServerApkSize(Formatter.formatFileSize(CheckUpgradeService.this, v.getLongValue("size")));
						Config.setServerApkDownloadUrl(v.getString("url"));
						SharePrefManager.setAppUpdateIntervalTime();
						// The decision rests on version codes alone. For example, server 12
						// against local 11 opens the dialog, while server 11 against local 11 only
						// toasts, and only when showToast is set.
						if (code > Config.getLocalVersionCode()) {
							Intent dialog = new Intent(CheckUpgradeService.this, UpgradeDialog.class);
							dialog.putExtra("updateinfo", JSON.parseObject(response, UpdateInfo.class));
							// Required because an activity is being started from a Service context
							// rather than from an activity.
							dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(dialog);
						} else if (showToast)
							UiUtil.toast(CheckUpgradeService.this, getString(R.string.upgrade_latest));
					}

					@Override
					public boolean toast() {
						return showToast;
					}

					@Override
					protected void onFinish() {
						// stopSelf(startId) stops the service only if no newer start request has
						// arrived, so overlapping checks do not cut each other short.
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
