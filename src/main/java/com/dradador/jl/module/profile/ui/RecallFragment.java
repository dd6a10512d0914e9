/*
 * Reuses NotAcceptedFragment's paged list but loads consultations of the RECALL kind for the
 * stored guid, using the inherited page size and index.
 */
package com.dradador.jl.module.profile.ui;

import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.profile.request.GetConsultationRequest;

public class RecallFragment extends NotAcceptedFragment {
	@Override
	protected void sendRequest() {
		GetConsultationRequest request = new GetConsultationRequest(getActivity(), resultHandler,
				"" + SharePrefManager.getGuid(), mPageSize, mPageIndex, GetConsultationRequest.RECALL);
		request.start();
	}
}
