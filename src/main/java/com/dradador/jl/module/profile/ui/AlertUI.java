/*
 * Shows the alert_real_register layout as a prompt that the user closes.
 */
package com.dradador.jl.module.profile.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dradador.jl.R;

public class AlertUI extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_real_register);
    }

    public void finishView(View view) {
        AlertUI.this.finish();
        // Called right after finish so the closing uses the top-to-bottom animations.
        overridePendingTransition(R.anim.top_to_bottom_enter, R.anim.top_to_bottom_exit);
    }
}
