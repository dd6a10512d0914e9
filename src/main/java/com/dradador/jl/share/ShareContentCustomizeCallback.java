package com.dradador.jl.share;

import cn.sharesdk.framework.Platform;

/**
 * 定义自定义分享消息，在这里处理UI上的传递过来的分享消息
 */
public interface ShareContentCustomizeCallback {
	/**
	 * @param platform 指定平台对象
	 * @param paramsToShare 要分享的内容的载体
	 */
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
