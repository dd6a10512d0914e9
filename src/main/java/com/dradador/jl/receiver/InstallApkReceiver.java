package com.dradador.jl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dradador.jl.download.DownloadItem;
import com.dradador.jl.download.DownloadModule;
import com.dradador.jl.module.home.thirdapp.ThirdAppHelper;

/**
 * 应用包安装完成（PACKAGE_ADDED）：若正是刚从应用列表发起安装的 PACKAGENAME，把 URL 对应的模块加入首页并通知监听者
 */
public class InstallApkReceiver extends BroadcastReceiver {
	public static String PACKAGENAME;
	public static String URL;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null)
			return;
		String pkg = intent.getData().getSchemeSpecificPart();
		if (PACKAGENAME == null || !PACKAGENAME.equals(pkg) || URL == null)
			return;
		Log.i("InstallApkReceiver", "installed " + pkg);
		DownloadItem item = DownloadModule.getModule().getItem(URL);
		ThirdAppHelper.getInstance().add(URL);
		for (ThirdAppHelper.ThirdAppListener l : ThirdAppHelper.getInstance().getListeners())
			l.notify(item == null ? pkg : item.getTitle(), URL, ThirdAppHelper.ThirdAppListener.STATE_ADD);
		PACKAGENAME = null;
		URL = null;
	}
}
