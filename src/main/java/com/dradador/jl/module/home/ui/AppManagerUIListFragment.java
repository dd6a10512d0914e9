/*
 * Shows a ThirdAppListFragment in the other_layout container and sets the app_uninstall string as
 * this activity's title.
 */
package com.dradador.jl.module.home.ui;

import android.os.Bundle;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;

public class AppManagerUIListFragment extends AbsActionbarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_manager_listlayout);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.other_layout,
						new ThirdAppListFragment()).commit();
		setTitle(R.string.app_uninstall);
	}
}
