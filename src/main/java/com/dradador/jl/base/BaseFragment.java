/*
 * Base Fragment that stores its Context and Activity on attach and, when a subclass supplies a
 * layout id, inflates that layout and then runs initView followed by initData.
 */
package com.dradador.jl.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：子类可直接重写onCreateView；或在getLayoutId给出布局，由这里加载，再依次调用initView、initData
 */
public class BaseFragment extends Fragment {
	protected Context mContext;
	protected Activity mActivity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		mContext = context;
		// Filled on attach, so both fields are null before onAttach and must not be used earlier.
		mActivity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no layout id the default view creation runs, which lets a subclass override
		// onCreateView itself.
		if (getLayoutId() == 0) {
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		return inflater.inflate(getLayoutId(), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The hooks run only for layouts inflated here; initView comes first so initData can fill
		// views that already exist.
		if (getLayoutId() != 0) {
			initView();
			initData();
		}
	}

	/** 布局资源ID，0表示子类自己创建视图 */
	protected int getLayoutId() {
		return 0;
	}

	protected void initView() {
	}

	protected void initData() {
	}
}
