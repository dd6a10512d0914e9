/*
 * Inflates the consultation layout, binds it with ButterKnife and puts a
 * MyConsultationListFragment into the content container through the child fragment manager, using
 * the inherited mView and fragment fields.
 */
package com.dradador.jl.module.sys.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.dradador.jl.R;
import com.dradador.jl.module.matters.ui.MatterConsultFragmentNew;
import com.dradador.jl.module.matters.ui.MyConsultationListFragment;

public class MyMatterConsultFragment extends MatterConsultFragmentNew {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.matter_consult_layout_new, container, false);
		ButterKnife.bind(this, mView);
		// An existing child instance is reused when the view is rebuilt, and replace swaps out
		// whatever already sits in R.id.content.
		if(fragment == null) fragment = new MyConsultationListFragment();
		getChildFragmentManager()
		.beginTransaction()
		.replace(R.id.content, fragment)
		.commit();
		return mView;
	}	
	
}
