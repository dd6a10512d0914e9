/*
 * Variant of AllComplaintFragment that loads the user's complaints with the same paging fields and
 * handler, but with the fixed "1" argument.
 */
package com.dradador.jl.module.profile.ui;

import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.profile.request.GetMyComplaintRequest;

public class ReplyComplaintFragment extends AllComplaintFragment{
	protected void sendRequest() {
		GetMyComplaintRequest req = new GetMyComplaintRequest(getActivity(),
				SharePrefManager.getGuid(),"1",mPageSize,mPageIndex,mHandler);
		req.start();
	}
}
