/*
 * A menu for binding account details: it shows the logged-in user's login id and opens BindTelUI
 * for a result when the phone row is tapped. The car and driving-licence rows both open
 * CarManagerUI, and the "type" extra tells it which list to show. The static instance refers to
 * the live screen. It is cleared in onDestroy only when this screen is finishing and is still the
 * stored instance, so a newer instance is never cleared.
 */
package com.dradador.jl.module.profile.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.module.profile.domain.AppUser;
import com.dradador.jl.module.pubsrv.ui.CarManagerUI;

/**
 * 
 * 功能：信息绑定
 * 
 */
public class InfoBindUI extends AbsActionbarActivity {
	/**
	 * Request code passed when starting BindTelUI.
	 */
	public static int JUMP_TO_BINDTELUI = 1;

	private LinearLayout linear_bindtel;
	private TextView tv_bindtel;
	
	private AppUser user;
	
	static Activity instance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_bind);
		
		setUpView();
		setTitle(R.string.info_bind);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		if (isFinishing() && instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	private void setUpView() {
		user = AccountModule.getModule().getAccount();
		linear_bindtel = (LinearLayout) findViewById(R.id.linear_bindtel);
		linear_bindtel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(InfoBindUI.this, BindTelUI.class);
				startActivityForResult(intent, JUMP_TO_BINDTELUI);
			}
		});

		tv_bindtel = (TextView) findViewById(R.id.tv_bindtel);
		// With no account, the text and the phone row's visibility keep their layout defaults. The
		// phone row is shown only when getUserSrc() is 1.
		if(user != null) {
			setText(tv_bindtel, user.getLoginId());	
			if(user.getUserSrc()==1) {
				linear_bindtel.setVisibility(View.VISIBLE);
			} else {
				linear_bindtel.setVisibility(View.GONE);
			}
		}

		//绑定车牌号码
		findViewById(R.id.bind_carinfo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InfoBindUI.this, CarManagerUI.class);
                intent.putExtra("type", getString(R.string.car_manager));
                startActivity(intent);
            }
        });
        //绑定驾驶证
        findViewById(R.id.bind_jsz).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InfoBindUI.this, CarManagerUI.class);
                intent.putExtra("type", getString(R.string.driver_license_manager));
                startActivity(intent);
            }
        });
	}

	/**
	 * Empty or null text is skipped, leaving the view's current text in place.
	 */
	private void setText(final TextView v, String text) {
		if (TextUtils.isEmpty(text)) {
			return;
		}
		v.setText(text);
	}
}
