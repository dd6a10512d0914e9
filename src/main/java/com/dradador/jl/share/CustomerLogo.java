package com.dradador.jl.share;

import android.graphics.Bitmap;
import android.view.View;

/** 定义OnkeyShare在Ui上显示的自定义的Logo */
public class CustomerLogo {
	/** logo标题 */
	public String label;
	/** 可用的logo图标 */
	public Bitmap enableLogo;
	/** 不可用的logo图标 */
	public Bitmap disableLogo;
	/** 点击事件，在此响应 */
	public View.OnClickListener listener;
}
