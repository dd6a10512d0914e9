package com.dradador.jl.module.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.module.banjian.MyBanjianUI;
import com.dradador.jl.module.sys.ui.MyConsultUI;

/**
 * 我的业务：菜单（办件、预约、投诉、理赔、咨询）；带extra "section"时显示预约、投诉或理赔的分页列表
 */
public class MyBusinessUI extends AbsActionbarActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private static final String SECTION = "section";
	private static final int APPOINTMENT = 1;
	private static final int COMPLAINT = 2;
	private static final int ACCIDENT = 3;
	private int section;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		section = getIntent().getIntExtra(SECTION, 0);
		if (section == 0) {
			setContentView(R.layout.my_business);
			setTitle(R.string.my_business);
			findViewById(R.id.view_my_banjian).setOnClickListener(this);
			findViewById(R.id.view_my_appointment).setOnClickListener(this);
			findViewById(R.id.view_my_complaint).setOnClickListener(this);
			findViewById(R.id.view_my_accident).setOnClickListener(this);
			findViewById(R.id.view_my_consult).setOnClickListener(this);
			return;
		}
		setContentView(R.layout.my_business_list);
		if (section == ACCIDENT) {
			setTitle(R.string.my_accident);
			findViewById(R.id.rg_tabs).setVisibility(View.GONE);
			getSupportFragmentManager().beginTransaction().replace(R.id.business_container, new AccidentListFragment()).commit();
			return;
		}
		boolean appointment = section == APPOINTMENT;
		setTitle(appointment ? R.string.my_appointment : R.string.my_complaint);
		((RadioButton) findViewById(R.id.rb_tab1)).setText(appointment ? R.string.appointment_not_accepted : R.string.complaint_all);
		((RadioButton) findViewById(R.id.rb_tab2)).setText(appointment ? R.string.appointment_accepted : R.string.complaint_replied);
		findViewById(R.id.rb_tab3).setVisibility(appointment ? View.VISIBLE : View.GONE);
		RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_tabs);
		tabs.setOnCheckedChangeListener(this);
		onCheckedChanged(tabs, tabs.getCheckedRadioButtonId());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_my_banjian:
			startActivity(new Intent(this, MyBanjianUI.class));
			break;
		case R.id.view_my_appointment:
			startActivity(new Intent(this, MyBusinessUI.class).putExtra(SECTION, APPOINTMENT));
			break;
		case R.id.view_my_complaint:
			startActivity(new Intent(this, MyBusinessUI.class).putExtra(SECTION, COMPLAINT));
			break;
		case R.id.view_my_accident:
			startActivity(new Intent(this, MyBusinessUI.class).putExtra(SECTION, ACCIDENT));
			break;
		case R.id.view_my_consult:
			startActivity(new Intent(this, MyConsultUI.class));
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment;
		if (section == APPOINTMENT) {
			fragment = checkedId == R.id.rb_tab2 ? new AcceptedFragment()
					: checkedId == R.id.rb_tab3 ? new RecallFragment() : new NotAcceptedFragment();
		} else {
			fragment = checkedId == R.id.rb_tab2 ? new ReplyComplaintFragment() : new AllComplaintFragment();
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.business_container, fragment).commit();
	}
}
