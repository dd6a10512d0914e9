/*
 * Looks up a residence permit by ID number, typed in or filled from a barcode scan. It sends a GET
 * request and opens ResidencePermitInfoUI with the first record in the reply. Scanning only fills
 * the text field; the request is sent only by the normal query button.
 */
package com.dradador.jl.module.pubsrv.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.module.pubsrv.bean.ResidencePermit;
import com.dradador.jl.module.sys.ui.MainUI;
import com.dradador.jl.widget.titlebar.TitleBar;

/**
 * Scan results from BarcodeScanUI come back through onScanResult.
 */
public class ResidencePermitUI extends BarcodeScanUI implements
		View.OnClickListener, TitleBar.OnClickOperButtonListener {

	private EditText iDNUmber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pubsrv_residence_permit);
		setupViews();
	}

	private void setupViews() {
		this.iDNUmber = (EditText) this.findViewById(R.id.IDNum);

		Button login_normal = (Button) this.findViewById(R.id.bt_chaxun_normal);
		Button login_code = (Button) this.findViewById(R.id.bt_chaxun_code);
		login_normal.setOnClickListener(this);
		login_code.setOnClickListener(this);

		((TitleBar) this.findViewById(R.id.tb_title))
				.setTitle(getString(R.string.pubserv_juzhuzheng_chaxun));
		((TitleBar) this.findViewById(R.id.tb_title))
				.setOnOperButtonClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_chaxun_normal:
			// The text is trimmed but not validated, so an empty field still sends a request whose
			// path ends in a slash.
			String num = iDNUmber.getText().toString().trim();
			getInformation(num);
			break;
		case R.id.bt_chaxun_code:
			startBarcodeScan();
			break;

		default:
			break;
		}
	}

	private void getInformation(String num) {

		// The number is appended to the path as is, with no URL encoding.
		String url = "PMSelect/GetJZZInfo/" + num;

		HttpReset.get(ResidencePermitUI.this,
				UrlUtil.http(Config.HOST, Config.PORT, url),
				new ResultHandler() {

					@Override
					protected void onSuccess(String response) {
						// The reply must be a JSON array with at least one element; any further
						// records are ignored.
						ResidencePermit info = JSON.parseArray(response,ResidencePermit.class).get(0);
						
						Intent mIntent = new Intent(ResidencePermitUI.this,ResidencePermitInfoUI.class);
						Bundle bundle = new Bundle();
						// The key must match the one ResidencePermitInfoUI reads.
						bundle.putParcelable("residencePermit", info);
						mIntent.putExtras(bundle);
						startActivity(mIntent);
					}

					@Override
					protected void onFailure(String message) {
						UiUtil.toast(ResidencePermitUI.this, message);
					}

				});
	}

	@Override
	public void onOperClick() {
		Intent i = new Intent(this, MainUI.class);
		startActivity(i);
	}

	@Override
	protected void onScanResult(String result, Bitmap bitmap) {
		// Only fills the field; the user still has to press the normal query button.
		iDNUmber.setText(result);
	}

}
