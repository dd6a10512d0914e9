/*
 * Management menu. Each of its two entries opens CarManagerUI, passing either the car-manager
 * string or the driver-licence-manager string as the "type" extra.
 */
package com.dradador.jl.module.pubsrv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;

public class MoreUI extends AbsActionbarActivity {

	private View view_car_manager, view_license_manager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("管理中心");

		setContentView(R.layout.more_layout);

		setupViews();
	}

	private void setupViews() {
		view_car_manager = findViewById(R.id.view_car_manager);
		view_license_manager = findViewById(R.id.view_license_manager);

		// The two listeners differ only in the string resource passed as "type", so CarManagerUI
		// receives display text rather than a code.
		view_car_manager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreUI.this, CarManagerUI.class);
				intent.putExtra("type", getString(R.string.car_manager));
				startActivity(intent);
			}
		});
		view_license_manager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MoreUI.this, CarManagerUI.class);
				intent.putExtra("type", getString(R.string.driver_license_manager));
				startActivity(intent);
			}
		});
	}
}
