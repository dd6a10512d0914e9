/*
 * Reuses ConsultationListFragment's list handling but supplies a ConsultAdapter and a
 * MyConsultListRequest that carries the inherited keyword and mPageIndex and reports back to
 * resultHandler.
 */
package com.dradador.jl.module.matters.ui;

import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.module.matters.adapter.ConsultAdapter;
import com.dradador.jl.module.matters.bean.ConsultMatter;
import com.dradador.jl.module.matters.request.MyConsultListRequest;

/**
 * 我的咨询：当前用户的提问（公开与否都列出），已答复的可评价
 */
public class MyConsultationListFragment extends ConsultationListFragment {

	@Override
	protected AbsAdapter<ConsultMatter> getAdapter() {
		return new ConsultAdapter(getActivity());
	}

	@Override
	protected void sendRequest() {
		// keyword and mPageIndex are read when the request is built, so the page fetched is
		// whatever the base class has set at that moment.
		MyConsultListRequest request = new MyConsultListRequest(getActivity(), keyword, mPageIndex, resultHandler);
		request.start();
	}
}
