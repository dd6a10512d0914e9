/*
 * Shows a read-only summary of a quick-pay accident form and, on confirm, uploads it as a
 * multipart POST together with two photo files. onCreate reads the accident number, two file paths
 * and the QuickPayBean from the intent, then initData fills the text views and wires up the two
 * buttons. Confirm starts an AsyncTask whose background step builds the form fields and calls
 * postDealWay. postDealWay always ends by sending one message to handler on the main thread. The
 * handler either shows a failure toast, or deletes the stored accident and opens a dialog whose
 * button closes this screen and up to two earlier ones.
 */
package com.dradador.jl.module.quickpay.ui;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.utils.DensityUtil;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.BaseActivity;
import com.dradador.jl.module.matters.dao.AccidentDAO;
import com.dradador.jl.module.quickpay.bean.QuickPayBean;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class QuickDriverInfoAlertUI extends BaseActivity {

	private QuickPayBean quickPayBean;
	private File myFile,otherFile;
	/**
	 * Accident number from the intent; it is sent as "accidentId" and appears in the success text.
	 */
	private  String number;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can touch views. postDealWay sends to it from the background thread: what 0 means
	 * success and -1 means failure.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					String msgstr = "您事故信息已保存，请妥善保管好事故查询编号："+number+"。" ;
					// The stored accident is removed only on success; a failed submit leaves it in
					// place.
					AccidentDAO.getInstance(QuickDriverInfoAlertUI.this).deleteAccident();
					showMessageDialog(msgstr);
					break;
				case -1:
					Toast.makeText(QuickDriverInfoAlertUI.this,"提交失败，请重新提交",Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		number = getIntent().getStringExtra("number");
		// Both path extras must be present, because a File cannot be built from a null path.
		myFile = new File(getIntent().getStringExtra("myInsuranceFile"));
		otherFile = new File(getIntent().getStringExtra("otherInsuranceFile"));
		setContentView(R.layout.quick_driver_info_alert);
		// Must be present, since initData dereferences it straight away.
		quickPayBean = getIntent().getParcelableExtra("quickPayBean");
		initData();
	}

	private void initData() {
		setTime();
		setText(R.id.txt_address, quickPayBean.getAccidentAddress());
		setText(R.id.txt_desc, quickPayBean.getAccidentDescent());
		setText(R.id.txt_my_jsz, quickPayBean.getMyJsz());
		setText(R.id.txt_my_mobile, quickPayBean.getMyMobile());
		setText(R.id.txt_my_chePai, quickPayBean.getMyChepai());
		setText(R.id.txt_my_responbility, quickPayBean.getMyResponbility());
		setText(R.id.txt_other_jsz, quickPayBean.getOtherJsz());
		setText(R.id.txt_other_mobile, quickPayBean.getOtherMobile());
		setText(R.id.txt_other_chePai, quickPayBean.getOtherChepai());
		setText(R.id.txt_other_responbility, quickPayBean.getOtherResponbility());
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new task runs on each tap. onPreExecute opens the loading dialog, and
				// onPostExecute closes it.
				new AsyncTask<Void, Void, String>() {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						DialogUtil.showLoadDialog(QuickDriverInfoAlertUI.this, "提交中");
					}

					@Override
					protected String doInBackground(Void... voids) {
						HashMap<String, String> hashMap = new HashMap<>();
						// Same rule as setTime: a time of zero or less becomes the current time,
						// so the server always gets a positive millisecond value as a decimal
						// string.
						if (quickPayBean.getShootTime() <= 0) {
							hashMap.put("shootTime", System.currentTimeMillis() + "");
						} else {
							hashMap.put("shootTime", quickPayBean.getShootTime() + "");
						}
						// For example, "全责" gives 3 and "同责" gives 2; any other text gives 1.
						int liabilityA = getDuty(quickPayBean.getMyResponbility());
						hashMap.put("liabilityA", liabilityA + "");
						int liabilityB = getDuty(quickPayBean.getOtherResponbility());
						hashMap.put("liabilityB", liabilityB + "");
						hashMap.put("description", quickPayBean.getAccidentDescent());
						hashMap.put("telA", quickPayBean.getMyMobile());
						hashMap.put("telB", quickPayBean.getOtherMobile());
						hashMap.put("lpnA", quickPayBean.getMyChepai());
						hashMap.put("lpnB", quickPayBean.getOtherChepai());
						hashMap.put("licenseA", quickPayBean.getMyJsz());
						hashMap.put("licenseB", quickPayBean.getOtherJsz());
						hashMap.put("handler", "1");
						hashMap.put("accidentId", number);
						hashMap.put("takerName", SharePrefManager.getRealName());
						hashMap.put("userId", SharePrefManager.getUserId() + "");
						hashMap.put("accidentCode",quickPayBean.getAccidentCode()+"");
						postDealWay(hashMap);
						return null;
					}

					@Override
					protected void onPostExecute(String s) {
						super.onPostExecute(s);
						// Runs after postDealWay returns, whatever its outcome. The success or
						// failure message, and deleting the saved accident on success, are
						// handled separately by the handler.
						DialogUtil.closeLoadDialog();
					}
				}.execute();
			}
		});

	}

	/**
	 * Matching is exact string equality with no trimming, and respontity must not be null because
	 * equals is called on it.
	 */
	private int getDuty(String respontity) {
		int resonbility;
		if (respontity.equals("全责")) {
			resonbility = 3;
		} else if (respontity.equals("同责")) {
			resonbility = 2;
		} else {
			resonbility = 1;
		}
		return resonbility;
	}

	private void postDealWay(HashMap<String, String> keyMap) {

		String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/accident/info/process");
		HttpPost httpPost = new HttpPost(url);
		MultipartEntity reqEntity = new MultipartEntity();
		String msg;
		// This single message is sent in finally, so handler receives exactly one message per
		// call, whether the call succeeds or fails.
		Message message = new Message();
		HttpClient httpclient = new DefaultHttpClient();
		try {
			FileBody fileBody1 = new FileBody(myFile);
			FileBody fileBody2 = new FileBody(otherFile);
			// Both files go under the same part name "photo", with my file first, so the server
			// gets two values for one field in that order.
			reqEntity.addPart("photo",fileBody1);
			reqEntity.addPart("photo",fileBody2);
			// Each entry becomes a UTF-8 text part. Every value must be non-null here, since
			// toString is called on it.
			for (Map.Entry entry : keyMap.entrySet()) {
				String key = entry.getKey().toString();
				String value = entry.getValue().toString();
				StringBody stringBody = new StringBody(value, Charset.forName("UTF-8"));
				reqEntity.addPart(key, stringBody);
			}
			httpPost.setEntity(reqEntity);
			HttpResponse httpResponse = httpclient.execute(httpPost);
			// Success needs three things: HTTP 200, a body that parses to a JSON object, and
			// "succ" set to true. Boolean.TRUE.equals treats a missing "succ" the same as false.
			if(httpResponse.getStatusLine().getStatusCode() == 200){
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				JSONObject json = JSON.parseObject(strResult);
				if(json != null && Boolean.TRUE.equals(json.getBoolean("succ"))){
					message.what = 0;
					msg = json.getString("data");
					Bundle bundle = new Bundle();
					bundle.putString("msg",msg);
					message.setData(bundle);
				}else {
					message.what = -1;
				}
			}else{
				message.what = -1;
			}
		} catch (UnsupportedEncodingException e) {
			message.what = -1;
			e.printStackTrace();
		} catch (IOException io){
			message.what = -1;
			io.printStackTrace();
		} catch (JSONException je){
			message.what = -1;
			je.printStackTrace();
		} finally {
			// Shuts down the client's connections on every path before the result is handed to the
			// UI.
			httpclient.getConnectionManager().shutdown();
			handler.sendMessage(message);
		}
	}

	/**
	 * Only one dialog is kept; showMessageDialog dismisses any earlier one before creating a new
	 * one.
	 */
	private Dialog alertDialog = null;

	/**
	 * 提示信息对话框
	 */
	public void showMessageDialog(String text) {
		View contentView = View.inflate(this, R.layout.quick_pay_success_alert, null);
		((TextView) contentView.findViewById(R.id.title)).setText("提示信息");
		TextView tv = (TextView) contentView.findViewById(R.id.text);
		tv.setLineSpacing(DensityUtil.px2dip(this, 3), 1f);
		contentView.findViewById(R.id.bu_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The null check makes any tap after dismissal do nothing. The button
						// finishes this activity, then QuickPayDealUI.mcontext and
						// QuickDriverInfoUI.instace if those static references are set.
						if (alertDialog != null) {
							alertDialog.setOnCancelListener(null);
							alertDialog.dismiss();
							alertDialog = null;
							finish();
							if (QuickPayDealUI.mcontext != null) {
								QuickPayDealUI.mcontext.finish();
							}
							if (QuickDriverInfoUI.instace != null) {
								QuickDriverInfoUI.instace.finish();
							}
						}
					}
				});
		tv.setText(text);
		if (alertDialog != null) {
			alertDialog.setOnCancelListener(null);
			alertDialog.dismiss();
			alertDialog = null;
		}
		alertDialog = new Dialog(this, R.style.ThemeDialog);
		alertDialog.setContentView(contentView);
		// Back cannot close the dialog; only the confirm button does, and it also finishes the
		// screens.
		alertDialog.setCancelable(false);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
		// The width is the screen width minus 100dp, converted to pixels by DensityUtil.dip2px.
		lp.width = (display.getWidth() - DensityUtil.dip2px(this, 100)); // 设置宽度
		alertDialog.getWindow().setAttributes(lp);

		alertDialog.show();
	}

	private void setTime() {
		// SimpleDateFormat.format accepts the Long as milliseconds since the epoch. A shoot time
		// of 0 therefore shows the current time, to the minute.
		if (quickPayBean.getShootTime() <= 0) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			setText(R.id.txt_time, simpleDateFormat.format(new Date()));
		} else {
			setText(R.id.txt_time, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(quickPayBean.getShootTime()));
		}
	}
}
