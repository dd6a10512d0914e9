package com.dradador.jl.module.profile.ui;

import android.os.Bundle;

import com.dradador.jl.module.matters.ui.BigzoomImageUI;

/**
 * 查看网络图片（理赔照片）：extra "imgloadpath" 为图片地址，由BigzoomImageUI下载并缩放显示
 */
public class ShowImageUI extends BigzoomImageUI {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("imageUrl", getIntent().getStringExtra("imgloadpath"));
		super.onCreate(savedInstanceState);
	}
}
