/*
 * A lazily created singleton that initialises ShareSDK with the application context once, in its
 * constructor, and opens the OnekeyShare dialog. An empty title or text falls back to the default
 * label, and an empty picture or URL is left unset.
 */
package com.dradador.jl.module;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.share.OnekeyShare;

public class ShareModule {

	private static ShareModule module = null;
	private static final String DEFAULT_INFO = "吉林公安";

	public static ShareModule getModule() {
		// The null check runs inside the class lock, so concurrent first calls build only one
		// instance.
		synchronized (ShareModule.class) {
			if (module == null)
				module = new ShareModule();
		}
		return module;
	}

	private ShareModule() {
		Context context = BaseApplication.getInstance();
		ShareSDK.initSDK(context);
	}

	public void share() {
		share("", "", "", "", false);
	}

	public void share(String info, String title, String url, String pic,
			boolean isPersonal) {
		Context context = BaseApplication.getInstance();
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(TextUtils.isEmpty(title) ? DEFAULT_INFO : title);
		oks.setText(TextUtils.isEmpty(info) ? DEFAULT_INFO : info);
		if (!TextUtils.isEmpty(pic))
			oks.setImageUrl(pic);

		// The URL is used both as the shared link and as the title's link.
		if (!TextUtils.isEmpty(url)) {
			oks.setUrl(url);
			oks.setTitleUrl(url);
		}

		oks.show(context, isPersonal);
	}

}
