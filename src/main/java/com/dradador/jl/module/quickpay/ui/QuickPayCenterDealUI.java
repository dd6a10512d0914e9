/*
 * Collects the mobile numbers and driving licence numbers of both parties to an accident,
 * validates them, and posts them with the accident id to the server's process endpoint. On success
 * it deletes the locally stored accident and shows the query number the server returned. onCreate
 * reads the intent extras, wires the views, then loads stored driver licences in the background to
 * prefill the user's own licence and feed a picker. The commit button validates first, then runs
 * postDealWay on a worker thread, which reports back through handler with what 0 or -1. The back
 * key and the title bar button open an exit dialog that revokes the report instead.
 */
package com.dradador.jl.module.quickpay.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.application.AppInfoId;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DensityUtil;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.IdcardUtil;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.common.utils.ValidationUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.BaseActivity;
import com.dradador.jl.module.matters.dao.AccidentDAO;
import com.dradador.jl.module.pubsrv.bean.DriverInfo;
import com.dradador.jl.module.pubsrv.dao.DriverInfoDAO;
import com.dradador.jl.module.quickpay.adapter.TextAdapter;
import com.dradador.jl.module.quickpay.bean.QuickPayBean;
import com.dradador.jl.module.sys.ui.WebViewUI;
import com.dradador.jl.widget.titlebar.TitleBar;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 事故上传界面
 */
public class QuickPayCenterDealUI extends BaseActivity implements
		TitleBar.OnClickOperButtonListener {

	private Button bu_commit;
	private Dialog alertDialog;// 提示对话框
	private ProgressDialog loadingDialog;
	/**
	 * Raw list of licence strings, in the same order as the adapter's list; stays null unless
	 * loadJszList finds at least one stored driver.
	 */
	private List jszList;
	private TextAdapter jszApdpter;
	private Dialog exitDialog = null;
	private QuickPayBean quickPayBean;
	/**
	 * Accident id from the intent, sent as accidentId by both submit and revoke; handler case 0
	 * overwrites it.
	 */
	private String number;
	private EditText et_my_jsz, et_other_jsz, et_my_mobile, et_other_mobile;
	/**
	 * Defaults to false when the extra is absent; when true, postCancel opens QuickPayNewUI after
	 * closing this screen.
	 */
	private Boolean lastAccident;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_pay_center);

		quickPayBean = (QuickPayBean) getIntent().getParcelableExtra(
				"quickPayBean");
		number = getIntent().getStringExtra("number");
		lastAccident = getIntent().getBooleanExtra("lastAccident", false);
		// setupView must come first, because the load's onPostExecute writes into et_my_jsz, which
		// is only looked up there.
		setupView();
		loadJszList();
	}

	@Override
	protected void onDestroy() {
		// Dismisses a progress dialog still showing from loadJszList, so it is not left attached
		// to a destroyed activity.
		if (loadingDialog != null && loadingDialog.isShowing())
			loadingDialog.dismiss();
		loadingDialog = null;
		super.onDestroy();
	}

	private void loadJszList() {
		new AsyncTask<Void, Void, ArrayList<DriverInfo>>() {
			ProgressDialog dialog = null;

			protected void onPreExecute() {
				super.onPreExecute();
				dialog = new ProgressDialog(QuickPayCenterDealUI.this);
				dialog.setMessage(getString(R.string.loading_title));
				dialog.setCancelable(false);
				dialog.show();
				// Stored in the field only so onDestroy can dismiss it.
				loadingDialog = dialog;
			}

			@Override
			protected ArrayList<DriverInfo> doInBackground(Void... params) {
				// Runs on the background thread, so the database read stays off the UI thread.
				return DriverInfoDAO.getInstance(
						QuickPayCenterDealUI.this).getAllDriverInfo();
			}

			protected void onPostExecute(ArrayList<DriverInfo> mlist) {
				super.onPostExecute(mlist);
				// With two stored drivers, jszList gets two licence strings and et_my_jsz is
				// prefilled with the first. With a null or empty result the picker arrow is
				// hidden, jszList stays null and the user types the licence by hand.
				if (mlist != null && mlist.size() > 0) {
					jszList = new ArrayList();
					for (int i = 0; i < mlist.size(); i++) {
						jszList.add(mlist.get(i).getLicense());
					}
					jszApdpter = new TextAdapter(QuickPayCenterDealUI.this);
					jszApdpter.setList(jszList);
					// 默认选中第一个
					et_my_jsz.setText(mlist.get(0).getLicense());
					findViewById(R.id.arrow_jsz).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.arrow_jsz).setVisibility(View.GONE);
				}
				// Reached on both branches, so the dialog closes whether or not any drivers were
				// found.
				dialog.hide();
				dialog.dismiss();
			}
		}.execute();
	}

	private void setupView() {
		TitleBar mTb = (TitleBar) findViewById(R.id.tb_title);
		mTb.setOnOperButtonClickListener(this);

		et_my_jsz = (EditText) findViewById(R.id.et_my_jsz);
		et_my_mobile = (EditText) findViewById(R.id.et_my_mobile);
		et_other_mobile = (EditText) findViewById(R.id.et_other_mobile);
		et_other_jsz = (EditText) findViewById(R.id.et_other_jsz);

		// The own mobile is prefilled from the logged-in account only when the account has one;
		// otherwise the field is left for input.
		if (!TextUtils.isEmpty(AccountModule.getModule().getAccount()
				.getMobile()))
			et_my_mobile.setText(AccountModule.getModule().getAccount()
					.getMobile().toString().trim());

		findViewById(R.id.arrow_jsz).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showJszPop();
					}
				});

		bu_commit = (Button) findViewById(R.id.bu_commit);/* 上传数据 */
		bu_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation runs on the UI thread, and the request is only started when every
				// field passes.
				if (checkMessageEdited()) {
					new AsyncTask<Void, Void, String>() {
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							DialogUtil.showLoadDialog(
									QuickPayCenterDealUI.this, "提交中");
						}

						@Override
						protected String doInBackground(Void... arg0) {

							// Form fields for the process endpoint. handler is the fixed value
							// "3". The A fields carry the user's own phone and licence, and the B
							// fields the other party's.
							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("handler", "3");
							hashMap.put("accidentId",
									QuickPayCenterDealUI.this.number);
							hashMap.put("takerName",
									SharePrefManager.getRealName());
							hashMap.put("userId", SharePrefManager.getUserId()
									+ "");
							hashMap.put("telA", et_my_mobile.getText()
									.toString().trim());
							hashMap.put("telB", et_other_mobile.getText()
									.toString().trim());
							hashMap.put("licenseA", et_my_jsz.getText()
									.toString().trim());
							hashMap.put("licenseB", et_other_jsz.getText()
									.toString().trim());
							// Blocks until the request ends and delivers its result through
							// handler, so doInBackground returns null and onPostExecute only
							// closes the loading dialog.
							postDealWay(hashMap);
							return null;
						}

						protected void onPostExecute(String str) {
							super.onPostExecute(str);
							DialogUtil.closeLoadDialog();
						}
					}.execute();
				}
			}
		});
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage runs
	 * there and may touch views. Case 0 is success with the query number under "msg"; case -1 is
	 * any failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Replaces the accident number with the query number the server returned in
				// "data".
				// 上传后,删除数据库的记录
				AccidentDAO.getInstance(QuickPayCenterDealUI.this)
						.deleteAccident();
				number = msg.getData().getString("msg");
				// The dialog text embeds the returned query number; its buttons close this screen.
				showMessageDialog("您上传的照片已保存，事故查询编号：" + number
						+ "，请在72小时之内，共同前往约定的交通事故理赔服务中心进行处理！");
				break;
			case -1:
				Toast.makeText(QuickPayCenterDealUI.this, "提交失败，请重新提交", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// 提交事故数据
	private void postDealWay(HashMap<String, String> keyMap) {
		// Synchronous multipart POST, so it must be called off the main thread. Each map entry
		// becomes one UTF-8 text part.
		String url = UrlUtil.http(Config.HOST, Config.PORT,
				"econsole/api/accident/info/process");

		HttpPost httpPost = new HttpPost(url);
		MultipartEntity mpEntity = new MultipartEntity();
		// Every branch below sets what explicitly before the finally block sends the message.
		Message message = new Message();
		HttpClient httpclient = new DefaultHttpClient();
		try {
			for (Map.Entry<String, String> entry : keyMap.entrySet()) {
				String key = entry.getKey().toString();
				String value = entry.getValue().toString();
				StringBody name = new StringBody(value, Charset.forName("UTF-8"));
				mpEntity.addPart(key, name);
			}
			httpPost.setEntity(mpEntity);
			HttpResponse httpResponse = httpclient.execute(httpPost);
			// Success needs both HTTP 200 and a true "succ" in the JSON body. A 200 with succ
			// false, or any other status, yields -1.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				// A body that does not parse, or one with no succ value (unboxing null), ends in
				// the RuntimeException branch as a failure.
				JSONObject object = JSON.parseObject(strResult);
				boolean succ = object.getBoolean("succ");
				if (succ) {
					message.what = 0;
					// The "data" string is passed on in the bundle under "msg", the key handler
					// reads in case 0.
					String msg = object.getString("data");
					Bundle bundle = new Bundle();
					bundle.putString("msg", msg);
					message.setData(bundle);
				} else {
					message.what = -1;
				}
			} else {
				message.what = -1;
			}
		} catch (UnsupportedEncodingException e) {
			message.what = -1;
			e.printStackTrace();
		} catch (IOException e) {
			message.what = -1;
			e.printStackTrace();
		} catch (RuntimeException e) {
			message.what = -1;
			e.printStackTrace();
		} finally {
			// Runs on every path, so the client is always shut down and the UI always gets exactly
			// one result message.
			httpclient.getConnectionManager().shutdown();
			handler.sendMessage(message);
		}
	}

	// 判断是否填写信息
	private boolean checkMessageEdited() {
		// Checks run in a fixed order, and only the first failure is reported, by focusing its
		// field and showing a toast. The order is: own mobile empty or malformed, own licence,
		// other mobile, other licence, then the two cross checks.
		boolean isValid = false;
		if (TextUtils.isEmpty(et_my_mobile.getText().toString().trim())) {
			et_my_mobile.requestFocus();
			Toast.makeText(QuickPayCenterDealUI.this, "我的手机号码不能为空", Toast.LENGTH_SHORT).show();
		} else {
			if (!ValidationUtil.isMobile(et_my_mobile.getText().toString()
					.trim())) {
				et_my_mobile.requestFocus();
				Toast.makeText(QuickPayCenterDealUI.this, "我的手机号码输入有误，请重输", 0)
						.show();
			} else {
				if (TextUtils.isEmpty(et_my_jsz.getText().toString().trim())
						|| !IdcardUtil.isIdcard(et_my_jsz.getText().toString()
								.trim())) {
					et_my_jsz.requestFocus();
					Toast.makeText(QuickPayCenterDealUI.this, "请输入正确的本人驾驶证号",
							0).show();
				} else {
					// 对方手机号码
					if (TextUtils.isEmpty(et_other_mobile.getText().toString()
							.trim())) {
						et_other_mobile.requestFocus();
						Toast.makeText(QuickPayCenterDealUI.this, "对方的手机号码不能为空",
								0).show();
					} else if (!ValidationUtil.isMobile(et_other_mobile
							.getText().toString().trim())) {
						et_other_mobile.requestFocus();
						Toast.makeText(QuickPayCenterDealUI.this, "对方手机号码输入有误，请重输",
								0).show();
					} else {
						// 对方驾驶证号
						if (TextUtils.isEmpty(et_other_jsz.getText()
								.toString().trim())
								|| !IdcardUtil.isIdcard(et_other_jsz.getText()
										.toString().trim())) {
							et_other_jsz.requestFocus();
							Toast.makeText(QuickPayCenterDealUI.this,
									"请输入正确的对方驾驶证号", Toast.LENGTH_SHORT).show();
						} else {

							// Both mobiles were already checked as valid; here they must also
							// differ.
							if (et_my_mobile
									.getText()
									.toString()
									.trim()
									.equals(et_other_mobile.getText().toString()
											.trim())) {
								Toast.makeText(QuickPayCenterDealUI.this,
										"本人手机和对方手机号码不能一致,请重输入", Toast.LENGTH_SHORT).show();
							} else {
								// The licence comparison ignores case, so "a12x" and "A12X" count
								// as the same and are rejected.
								if (et_my_jsz.getText().toString().trim()
										.toUpperCase()
										.equals(et_other_jsz.getText()
												.toString().trim()
												.toUpperCase())) {
									Toast.makeText(QuickPayCenterDealUI.this,
											"本人和对方驾驶证号不能一致,请重输", Toast.LENGTH_SHORT).show();
								} else {
									isValid = true;
								}
							}
						}
					}
				}
			}
		}
		return isValid;
	}

	/**
	 * 显示驾驶证列表
	 */
	private void showJszPop() {
		// The tapped position indexes jszList, which matches the adapter order, and the chosen
		// licence replaces the own-licence text.
		DialogUtil.showListDialog(this, new DialogUtil.ListDialogListner() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				et_my_jsz.setText(jszList.get(position).toString().trim());
				DialogUtil.closeLoadDialog();

			}
		}, jszApdpter);
	}

	public void showMessageDialog(String text) {
		// Builds the non-cancelable result dialog, so only its two buttons can close it.
		View view = View.inflate(this, R.layout.quick_pay_success_alert, null);
		((TextView) view.findViewById(R.id.title)).setText("提示信息");
		TextView textView = ((TextView) view.findViewById(R.id.text));
		textView.setLineSpacing(DensityUtil.px2dip(this, 3), 1f);
		view.findViewById(R.id.bu_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each button clears alertDialog before acting, so a second tap on either
						// button finds null and does nothing.
						if (alertDialog != null) {
							alertDialog.setOnCancelListener(null);
							alertDialog.dismiss();
							alertDialog = null;
							// Logs a use of the quick-pay app, then closes both the earlier
							// QuickPayDealUI screen, if one is set, and this one.
							uploadApply(AppInfoId.QUICK_PAY_ID);
							if (QuickPayDealUI.mcontext != null)
								QuickPayDealUI.mcontext.finish();
							finish();
						}
					}
				});
		view.findViewById(R.id.bu_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (alertDialog != null) {
							alertDialog.setOnCancelListener(null);
							alertDialog.dismiss();
							alertDialog = null;

							// Opens a local asset page listing claim service points, then closes
							// both screens the same way as confirm.
							Intent intent = new Intent(
									QuickPayCenterDealUI.this, WebViewUI.class);
							intent.putExtra("title", "理赔点查询");
							intent.putExtra("url",
									"file:///android_asset/view/claims_search.html");
							intent.putExtra("load", true);
							startActivity(intent);
							if (QuickPayDealUI.mcontext != null)
								QuickPayDealUI.mcontext.finish();
							finish();
						}
					}
				});

		view.findViewById(R.id.bu_cancel).setVisibility(View.VISIBLE);
		((Button) view.findViewById(R.id.bu_cancel)).setText("理赔点查询");

		textView.setText(text);
		// Dismisses any earlier result dialog first, so only one is ever shown.
		if (alertDialog != null) {
			alertDialog.setOnCancelListener(null);
			alertDialog.dismiss();
			alertDialog = null;
		}
		alertDialog = new Dialog(this, R.style.ThemeDialog);
		alertDialog.setContentView(view);
		alertDialog.setCancelable(false);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = alertDialog.getWindow()
				.getAttributes();
		// The dialog is the screen width minus a 100 dp margin; if dip2px returns 300 px on a 1080
		// px wide screen, the width is 780 px.
		lp.width = display.getWidth() - DensityUtil.dip2px(this, 100);
		alertDialog.getWindow().setAttributes(lp);

		alertDialog.show();

	}

	/**
	 * Sends a usage log entry; the result is ignored, because both callbacks only call super.
	 */
	private void uploadApply(int appid) {
		int userId = 0;
		// userId stays 0 (not logged in) unless the user is logged in and the stored id is not -1.
		if (SharePrefManager.isLogin() && SharePrefManager.getUserId() != -1) {
			userId = SharePrefManager.getUserId();// 等于0表示没有登录
		}

		RequestParams requestParams = new RequestParams();
		requestParams.add("userId", userId + "");
		requestParams.add("appId", appid + "");
		// acsIp is sent as a single space; acsEqm is the device model and osType is the fixed "2".
		requestParams.add("acsIp", " ");
		requestParams.add("acsEqm", Build.MODEL);
		requestParams.add("acsNet", NetUtil.getNetworkType());
		requestParams.add("osType", "2");

		HttpReset.post(this,
				UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/log/use"),
				requestParams, new ResultHandler() {
					@Override
					protected void onSuccess(String content) {
						super.onSuccess(content);
					}

					@Override
					protected void onFailure(String message) {
						super.onFailure(message);
					}

				});
	}

	@Override
	public void onOperClick() {
		// The title bar's operate button leads to the same exit confirmation as the back key.
		showExitDialog();
	}

	/**
	 * Shows a non-cancelable confirmation. Confirm revokes the report through postCancel; cancel
	 * just closes the dialog.
	 */
	private void showExitDialog() {

		View exit_view = LayoutInflater.from(this).inflate(
				R.layout.quickpay_cancel_done, null);
		exit_view.findViewById(R.id.btn_logout).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						postCancel();
					}
				});

		exit_view.findViewById(R.id.btn_logout_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitDialog.setOnCancelListener(null);
						exitDialog.dismiss();
						exitDialog = null;
					}
				});

		// Replaces any exit dialog already open, so repeated presses never stack dialogs.
		if (exitDialog != null) {
			exitDialog.setOnCancelListener(null);
			exitDialog.dismiss();
			exitDialog = null;
		}
		exitDialog = new Dialog(this, R.style.ThemeDialog);
		exitDialog.setCancelable(false);
		exitDialog.setContentView(exit_view);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = exitDialog.getWindow().getAttributes();
		lp.width = display.getWidth() - DensityUtil.dip2px(this, 100);
		exitDialog.getWindow().setAttributes(lp);

		exitDialog.show();
	}

	/**
	 * 取消
	 */
	private void postCancel() {
		// Revokes the report using number; if number is null, string concatenation sends the text
		// "null".
		RequestParams requestParam = new RequestParams();
		requestParam.put("userId", SharePrefManager.getUserId() + "");
		requestParam.put("accidentId", number + "");
		String url = UrlUtil.http(Config.HOST, Config.PORT,
				"econsole/api/accident/report/revoke");
		HttpReset.post(QuickPayCenterDealUI.this, url, requestParam,
				new ResultHandler() {

					@Override
					protected void onStart() {
						super.onStart();
						DialogUtil.showLoadDialog(QuickPayCenterDealUI.this,
								"正在取消操作");
					}

					@Override
					protected void onFinish() {
						// Cleanup sits in onFinish rather than onSuccess, so the local accident is
						// deleted and the screen closed without checking the server's answer.
						super.onFinish();
						DialogUtil.closeLoadDialog();
						if (exitDialog != null) {
							exitDialog.setOnCancelListener(null);
							exitDialog.dismiss();
							exitDialog = null;
						}

						// 删除数据
						AccidentDAO.getInstance(QuickPayCenterDealUI.this)
								.deleteAccident();
						// The screen finishes first; a new report screen follows only when
						// lastAccident was set.
						finish();
						if (lastAccident) {
							Intent intent = new Intent(QuickPayCenterDealUI.this, QuickPayNewUI.class);
							startActivity(intent);
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Reacts only to the first press event, so holding the back key does not reopen the
			// dialog over and over.
			if (event.getRepeatCount() == 0)
				showExitDialog();
			break;
		}
		return false;
	}

}
