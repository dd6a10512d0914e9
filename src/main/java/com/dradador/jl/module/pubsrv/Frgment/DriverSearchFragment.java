/*
 * Inflates violation_vp2 and opens LicenseQueryUI when the row with id linear_license_query is
 * tapped. That row is the only view wired to this fragment's click handler.
 */
package com.dradador.jl.module.pubsrv.Frgment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradador.jl.R;
import com.dradador.jl.module.pubsrv.ui.LicenseQueryUI;

public class DriverSearchFragment extends Fragment implements
		View.OnClickListener {

	private View licenseLay;

	private View motorLay;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.violation_vp2, null);
		setupView(root);
		return root;
	}

	private void setupView(View root) {
		motorLay = root.findViewById(R.id.linear_license_query);
		motorLay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the one row registers this listener, so only one case is needed. Clicks from other
		// ids fall through and do nothing.
		switch (v.getId()) {
		case R.id.linear_license_query:
			Intent intent = new Intent(getActivity(), LicenseQueryUI.class);
			startActivity(intent);
			break;
		}
	}
}
