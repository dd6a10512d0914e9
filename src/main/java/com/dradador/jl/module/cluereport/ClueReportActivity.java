/*
 * Activity that only runs the base action-bar activity's creation and adds no screen content of
 * its own.
 */
package com.dradador.jl.module.cluereport;

import android.os.Bundle;

import com.dradador.jl.base.AbsActionbarActivity;

public class ClueReportActivity extends AbsActionbarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
