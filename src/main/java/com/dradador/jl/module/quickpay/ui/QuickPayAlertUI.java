package com.dradador.jl.module.quickpay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.module.matters.dao.AccidentDAO;
import com.dradador.jl.module.quickpay.bean.QuickPayBean;

/**
 * 快撤理赔入口：说明适用条件；用户有未处理完的事故时先继续处理该事故
 */
public class QuickPayAlertUI extends AbsActionbarActivity {
	private QuickPayBean lastAccident;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_pay_alert);
		setTitle(R.string.module_title_quick_pay);
		lastAccident = AccidentDAO.getInstance(this).getNotDoneAccident();
		Button start = (Button) findViewById(R.id.bu_start);
		if (lastAccident != null) {
			((TextView) findViewById(R.id.txt_alert)).setText(getString(R.string.quick_pay_last_accident,
					lastAccident.getNum(), lastAccident.getAccidentAddress()));
			start.setText(R.string.quick_pay_continue);
		}
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				if (lastAccident != null) {
					intent = new Intent(QuickPayAlertUI.this, QuickPayDealUI.class);
					intent.putExtra("quickPayBean", lastAccident);
					intent.putExtra("number", lastAccident.getNum());
					intent.putExtra("lastAccident", true);
				} else {
					intent = new Intent(QuickPayAlertUI.this, QuickPayNewUI.class);
				}
				startActivity(intent);
				finish();
			}
		});
	}
}
