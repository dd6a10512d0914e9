package com.dradador.jl.module.profile.ui;

import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.profile.request.GetConsultationRequest;

public class AcceptedFragment extends NotAcceptedFragment {

    @Override
    protected void sendRequest() {
        // Same request as the parent fragment apart from the status, ACCEPT. The empty-string
        // concatenation turns a null guid into the text "null".
        GetConsultationRequest request = new GetConsultationRequest(getActivity(), resultHandler,"" + SharePrefManager.getGuid(), mPageSize, mPageIndex, GetConsultationRequest.ACCEPT);
        request.start();
    }
}
