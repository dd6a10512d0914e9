/*
 * Shows one driver's name and license number. Tapping the select row opens QueryResultUI in driver
 * mode, passing flag 1, the license and the profile. The driver is saved to and restored from the
 * instance-state bundle under "driverInfo", so it survives recreation.
 */
package com.dradador.jl.module.pubsrv.Frgment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.module.pubsrv.bean.DriverInfo;
import com.dradador.jl.module.pubsrv.ui.QueryResultUI;

/**
 * setupView reads driverInfo, so it must be passed in. The no-arg constructor leaves it null until
 * the saved state restores it.
 */
@SuppressLint("ValidFragment")
public class DriverInfoFragment extends Fragment {

	private DriverInfo driverInfo;
	private TextView tv_name, txt_license;

	public DriverInfoFragment() {
	}

	public DriverInfoFragment(DriverInfo info) {
		this.driverInfo = info;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With a null bundle, the first creation keeps the constructor's driver. Otherwise the
		// saved one is used.
		if (savedInstanceState != null)
			driverInfo = (DriverInfo) savedInstanceState.getSerializable("driverInfo");
		View root = inflater.inflate(R.layout.driver_info_layout, null);
		setupView(root);
		return root;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Written under the same key that onCreateView reads. DriverInfo must be Serializable for
		// this call.
		outState.putSerializable("driverInfo", driverInfo);
	}

	private void setupView(View root) {
		tv_name = (TextView) root.findViewById(R.id.driver_name);
		txt_license = (TextView) root.findViewById(R.id.txt_license);
		tv_name.setText(driverInfo.getName());
		txt_license.setText(driverInfo.getLicense());
		root.findViewById(R.id.layout_select).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								QueryResultUI.class);
						// Flag 1 marks a driver query. The car intents in these files send no
						// flag. AddDriverAdapter sends the same three extras.
						intent.putExtra("flag", 1);
						intent.putExtra("drivingLicense", driverInfo.getLicense());
						intent.putExtra("fn", driverInfo.getProfile());
						startActivity(intent);
					}
				});
	}
}
