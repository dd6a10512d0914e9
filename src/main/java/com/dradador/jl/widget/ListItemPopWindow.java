package com.dradador.jl.widget;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * 列表弹出窗：通行证第二步创建它，但不弹出
 */
public class ListItemPopWindow extends PopupWindow {

	public ListItemPopWindow(Activity activity) {
		super(activity);
	}
}
