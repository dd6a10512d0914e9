/*
 * Shows the regulation service screen by setting a container layout and title, then placing a new
 * RegulationFragment into the content view to load and list cases.
 */
package com.dradador.jl.module.regulation;

import android.os.Bundle;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;

public class RegulationActivity extends AbsActionbarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.myaccidentlayout);
        setTitle("监管服务");

        getSupportFragmentManager().beginTransaction().replace(R.id.content, new RegulationFragment()).commit();

    }
}
