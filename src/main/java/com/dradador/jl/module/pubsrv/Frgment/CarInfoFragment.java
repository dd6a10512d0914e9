/*
 * Shows one car's plate and, when the select row is tapped, opens QueryResultUI with that car's
 * plate under "license" and its frame number under "vin". The car is kept across recreation by
 * saving it to and reading it from the instance-state bundle under the key "carInfo".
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
import com.dradador.jl.module.pubsrv.bean.CarInfo;
import com.dradador.jl.module.pubsrv.ui.QueryResultUI;

/**
 * setupView reads carInfo, so it must be passed in. The no-arg constructor leaves it null until
 * the saved state restores it.
 */
@SuppressLint("ValidFragment")
public class CarInfoFragment extends Fragment {

	private CarInfo carInfo;
	private TextView tv_num;

	public CarInfoFragment() {
	}

	public CarInfoFragment(CarInfo carInfo) {
		this.carInfo = carInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On first creation the bundle is null, so the car passed to the constructor is kept.
		// After recreation the saved copy replaces it.
		if (savedInstanceState != null)
			carInfo = (CarInfo) savedInstanceState.getSerializable("carInfo");
		View root = inflater.inflate(R.layout.car_info_layout, null);
		setupView(root);
		return root;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onCreateView. CarInfo must be Serializable for this
		// call to compile.
		outState.putSerializable("carInfo", carInfo);
	}

	private void setupView(View root) {
		tv_num = (TextView) root.findViewById(R.id.tv_car_num);
		tv_num.setText(carInfo.getCarPlate());
		root.findViewById(R.id.layout_select).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(),
								QueryResultUI.class);
						// AddCarAdapter sends these same two extras for a car row, so both entry
						// points open QueryResultUI in the same way.
						intent.putExtra("license", carInfo.getCarPlate());
						intent.putExtra("vin", carInfo.getCar_Frame_Num());
						startActivity(intent);
					}
				});
	}

}
