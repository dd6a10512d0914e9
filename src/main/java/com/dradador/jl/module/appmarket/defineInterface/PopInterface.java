/*
 * Callback that receives a download URL, the ListPopWindow, a version name and an int type.
 */
package com.dradador.jl.module.appmarket.defineInterface;

import com.dradador.jl.widget.ListPopWindow;

/**
 * 功能简述:弹出框的接口
 */
public interface PopInterface {
    public void jumpToNextUrl(String downLoadUrl, ListPopWindow listPopWindow, String versionName, int byType);
}
