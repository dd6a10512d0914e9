/*
 * Shows the submitted-application screen. Its single button opens PostalServiceUI, passing no
 * extras and leaving this screen in the back stack.
 */
package com.dradador.jl.module.matters.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dradador.jl.R;

/**
 * 申报成功页面
 */
public class TxzSuccessUI extends Activity {
	
	private Button bu_postal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.txz_success_apply);
        bu_postal = (Button)findViewById(R.id.bu_postal);
        // Each tap starts a new PostalServiceUI.
        bu_postal.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TxzSuccessUI.this,PostalServiceUI.class);
				startActivity(intent);
			}
		});
    }

}
