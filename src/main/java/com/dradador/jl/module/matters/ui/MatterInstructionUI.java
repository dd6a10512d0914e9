/*
 * Shows a single plain TextView padded 24 pixels on each side, with the title and body text taken
 * from the "title" and "browseUI" Intent extras.
 */
package com.dradador.jl.module.matters.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.dradador.jl.base.AbsActionbarActivity;

/**
 * 事项指南：以 extra "title" 为标题，显示事项名称 "browseUI"
 */
public class MatterInstructionUI extends AbsActionbarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		TextView name = new TextView(this);
		name.setPadding(24, 24, 24, 24);
		name.setText(getIntent().getStringExtra("browseUI"));
		setContentView(name);
	}
}
