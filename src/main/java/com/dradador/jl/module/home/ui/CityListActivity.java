/*
 * Hosts a CityListFragment in the content container of the base layout and sets a fixed title.
 */
package com.dradador.jl.module.home.ui;

import android.os.Bundle;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;

public class CityListActivity extends AbsActionbarActivity {
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.baselayout);
		getSupportFragmentManager().beginTransaction().replace(R.id.content, new CityListFragment())
				.commit();
		setTitle("城市切换");
	}
}
