/*
 * Hosts a ConsultationListFragment in the content container under a search box. The search button
 * passes the trimmed keyword to that child's searchForKeyword, and the clean icon empties the box.
 * Views are bound on creation and released when the view is destroyed.
 */
package com.dradador.jl.module.matters.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradador.jl.R;

public class MatterConsultFragmentNew extends Fragment  {
	protected View mView;
	@Bind(R.id.img_clean)
	ImageView img_clean;
	@Bind(R.id.et_search)
	EditText et_search;
	protected ConsultationListFragment fragment;
	private String keyword="";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.matter_consult_layout_new, container, false);
		ButterKnife.bind(this, mView);
		// The same child instance is kept when the view is rebuilt, and replace puts it back into
		// the new container.
		if (fragment == null) {
			fragment = new ConsultationListFragment();
		}
		getChildFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
		return mView;
	}
	@Override
	public void onDestroyView() {
		// Releasing bindings before super drops the references to views that are being torn down.
		ButterKnife.unbind(this);
		super.onDestroyView();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@OnClick(R.id.btn_search)
	public void searchKey(Button btn_search){
		keyword=et_search.getText().toString().trim();
		// The keyword is trimmed, so a whitespace-only entry is sent as an empty string.
		fragment.searchForKeyword(keyword);
	}
	@OnClick(R.id.img_clean)
	public void ClickEvent(View view){
		et_search.setText("");
	}
}
