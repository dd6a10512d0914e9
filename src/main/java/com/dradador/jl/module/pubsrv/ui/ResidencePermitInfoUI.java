/*
 * Shows one residence permit record, received as the Parcelable extra "residencePermit", in four
 * text views. The title bar's action button opens the main screen.
 */
package com.dradador.jl.module.pubsrv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.module.BaseActivity;
import com.dradador.jl.module.pubsrv.bean.ResidencePermit;
import com.dradador.jl.module.sys.ui.MainUI;
import com.dradador.jl.widget.titlebar.TitleBar;

public class ResidencePermitInfoUI extends BaseActivity implements TitleBar.OnClickOperButtonListener{

	
	private ResidencePermit info;
	
	private TextView name;
	private TextView sex;
	private TextView status;
	private TextView isPost;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pubsrv_residence_permit_info);
		setupViews();
		// setupViews has to run first, because initWidget writes into the views it looks up. The
		// caller must supply this extra, since initWidget reads it with no null check.
		info = (ResidencePermit)getIntent().getParcelableExtra("residencePermit");
		initWidget();
		
		
	}
	
	private void initWidget(){
		name.setText(info.getUserName());
		sex.setText(info.getSex());
		isPost.setText(info.getIsPost());
		status.setText(info.getLivingStatus());
	}
	
	private void setupViews() {
		this.name = (TextView) this.findViewById(R.id.name);
		this.sex = (TextView) this.findViewById(R.id.sex);
		this.status = (TextView) this.findViewById(R.id.status);
		this.isPost = (TextView) this.findViewById(R.id.isPost);
		
		TitleBar tb = (TitleBar) this.findViewById(R.id.tb_title);
		tb.setOnOperButtonClickListener(this);
		
		((TitleBar) this.findViewById(R.id.tb_title)).setTitle(getString(R.string.result));
	}

	@Override
	public void onOperClick() {
		Intent i = new Intent(this, MainUI.class);
		startActivity(i);
	}

}
