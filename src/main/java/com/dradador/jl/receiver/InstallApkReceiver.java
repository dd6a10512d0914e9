/*
 * Reacts to package install and removal broadcasts by keeping the home screen's third-party app
 * entries in step with what is actually installed. The two static fields form a one-shot
 * handshake: they must both be set before the install broadcast arrives, and they are cleared
 * after the first matching install. The removal branch ignores the handshake and instead matches
 * the removed package against every added third-party item.
 */
package com.dradador.jl.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dradador.jl.download.DownloadItem;
import com.dradador.jl.download.DownloadModule;
import com.dradador.jl.module.home.thirdapp.ThirdAppHelper;

/**
 * 应用包安装完成（PACKAGE_ADDED）：若正是刚从应用列表发起安装的 PACKAGENAME，把 URL 对应的模块加入首页并通知监听者；
 * 应用包被卸载（PACKAGE_REMOVED，非升级替换）：把首页上该包的插件移除并通知监听者
 */
public class InstallApkReceiver extends BroadcastReceiver {
	/**
	 * Static and shared across receiver instances; both this field and URL must be non-null for an
	 * install to be acted on.
	 */
	public static String PACKAGENAME;
	public static String URL;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getData() == null)
			return;
		// For a "package:<name>" data URI this yields the bare package name that is compared
		// below.
		String pkg = intent.getData().getSchemeSpecificPart();
		// EXTRA_REPLACING is true when the removal is part of an upgrade, so entries survive
		// updates and only real uninstalls remove them.
		if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
			for (DownloadItem item : ThirdAppHelper.getInstance().getAddedApkThirdApp()) {
				if (pkg.equals(item.getPackageName())) {
					ThirdAppHelper.getInstance().remove(item.url);
					for (ThirdAppHelper.ThirdAppListener l : ThirdAppHelper.getInstance().getListeners())
						l.notify(item.getTitle(), item.url, ThirdAppHelper.ThirdAppListener.STATE_DELETE);
				}
			}
			return;
		}
		if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))
			return;
		// Any other package being installed, or a missing URL, is ignored and leaves the handshake
		// fields untouched.
		if (PACKAGENAME == null || !PACKAGENAME.equals(pkg) || URL == null)
			return;
		Log.i("InstallApkReceiver", "installed " + pkg);
		DownloadItem item = DownloadModule.getModule().getItem(URL);
		ThirdAppHelper.getInstance().add(URL);
		for (ThirdAppHelper.ThirdAppListener l : ThirdAppHelper.getInstance().getListeners())
			l.notify(item == null ? pkg : item.getTitle(), URL, ThirdAppHelper.ThirdAppListener.STATE_ADD);
		// Clearing both fields makes the handshake fire only once, so a later reinstall of the
		// same package does not add the entry again.
		PACKAGENAME = null;
		URL = null;
	}
}
