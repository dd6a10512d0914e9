package com.dradador.jl.share;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/**
 * 定义主题分享接口
 */
public interface ThemeShareCallback {

	/** 点击分享时回调该方法 */
	public void doShare(HashMap<Platform, HashMap<String, Object>> shareData);
}
