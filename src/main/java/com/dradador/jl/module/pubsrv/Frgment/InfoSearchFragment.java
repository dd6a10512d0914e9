/*
 * Inflates info_search_fragment and opens MotorQueryUI when the row with id
 * linear_motor_info_query is tapped. The fragment itself is that row's only click listener, and it
 * routes clicks by view id.
 */
package com.dradador.jl.module.pubsrv.Frgment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradador.jl.R;
import com.dradador.jl.module.pubsrv.ui.MotorQueryUI;

public class InfoSearchFragment extends Fragment implements View.OnClickListener{
    private View licenseLay;

    private View motorLay;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.info_search_fragment, null);
        setupView(root);
        return root;
    }

    private void setupView(View root) {
        motorLay = root.findViewById(R.id.linear_motor_info_query);
        motorLay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only one view registers this fragment as its listener. An id other than the one case is
        // ignored.
        switch (v.getId()) {
            case R.id.linear_motor_info_query:
                Intent intent = new Intent(getActivity(), MotorQueryUI.class);
                startActivity(intent);
                break;
        }
    }
}
