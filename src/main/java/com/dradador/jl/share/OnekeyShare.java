package com.dradador.jl.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

/**
 * 一键分享：把分享内容交给系统的分享选择器（Intent.ACTION_SEND）
 */
public class OnekeyShare {

	private final Platform.ShareParams params = new Platform.ShareParams();

	public void setTitle(String title) {
		params.setTitle(title);
	}

	public void setText(String text) {
		params.setText(text);
	}

	public void setImageUrl(String imageUrl) {
		params.setImageUrl(imageUrl);
	}

	public void setUrl(String url) {
		params.setUrl(url);
	}

	public void setTitleUrl(String titleUrl) {
		params.setTitleUrl(titleUrl);
	}

	/**
	 * 正文后附链接（url，缺省用 titleUrl）。context 可以是 Application，选择器在新任务中打开。
	 * The system chooser has no separate personal/edit page, so isPersonal changes nothing here.
	 */
	public void show(Context context, boolean isPersonal) {
		String link = TextUtils.isEmpty(params.getUrl()) ? params.getTitleUrl() : params.getUrl();
		String text = params.getText() == null ? "" : params.getText();
		if (!TextUtils.isEmpty(link))
			text = text + "\n" + link;
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, params.getTitle());
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
