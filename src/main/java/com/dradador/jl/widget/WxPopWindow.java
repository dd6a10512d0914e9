/*
 * Shows a bottom picture-choice menu built from wx_pop_window. Both choice buttons share the
 * caller's listener, which tells them apart by view id, while cancel only dismisses.
 */
package com.dradador.jl.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.dradador.jl.R;

/**
 * 底部弹出的选图菜单：拍照(bu_take_picture)、从相册选择(bu_check_picture)交给调用者处理，取消关闭。
 * 包装PopupWindow而不继承：android-all中PopupWindow另有showAtLocation(IBinder,...)，
 * 调用者传入findViewById(...)时会产生重载歧义
 */
public class WxPopWindow {
	private final PopupWindow mWindow;

	public WxPopWindow(Activity activity, View.OnClickListener listener) {
		View view = LayoutInflater.from(activity).inflate(R.layout.wx_pop_window, null);
		// The final true makes the window focusable, so it takes key input such as back while
		// shown.
		mWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		view.findViewById(R.id.bu_take_picture).setOnClickListener(listener);
		view.findViewById(R.id.bu_check_picture).setOnClickListener(listener);
		view.findViewById(R.id.bu_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// 有背景时点击窗口外部可关闭
		mWindow.setBackgroundDrawable(new ColorDrawable(0));
		mWindow.setOutsideTouchable(true);
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mWindow.showAtLocation(parent, gravity, x, y);
	}

	public void dismiss() {
		mWindow.dismiss();
	}
}
