/*
 * Runs EntryExitUI's appointment screen unchanged and only replaces the text in its title bar.
 */
package com.dradador.jl.module.matters.ui;

import android.os.Bundle;

import com.dradador.jl.R;
import com.dradador.jl.widget.titlebar.TitleBar;

/**
 * 特警预约：与出入境预约同一个预约页面（extras: guid, unitGuid），只是标题不同
 */
public class SwatUI extends EntryExitUI {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs after super.onCreate, because findViewById finds tb_title only once the layout
		// holding it is in place.
		super.onCreate(savedInstanceState);
		((TitleBar) findViewById(R.id.tb_title)).setTitle("特警预约");
	}
}
