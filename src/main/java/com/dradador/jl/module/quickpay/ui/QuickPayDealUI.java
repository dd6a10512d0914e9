/*
 * Activity screen where the user picks how an accident report will be handled, using a
 * three-option radio group whose selection swaps a description text. The first and third options
 * open another screen, passing on the accident number and the QuickPayBean. The middle option
 * posts a multipart form on an AsyncTask, and the result reaches the UI thread as a Handler
 * message. On success the local accident record is deleted and a confirmation dialog is shown,
 * which finishes the activity. The cancel menu item or the back key opens a confirm dialog that
 * posts a revoke request, and its onFinish callback deletes the local record, finishes, and may
 * start a new quick pay screen.
 */
package com.dradador.jl.module.quickpay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DensityUtil;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.matters.dao.AccidentDAO;
import com.dradador.jl.module.quickpay.bean.QuickPayBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 代办处理方式
 */
public class QuickPayDealUI extends AbsActionbarActivity implements RadioGroup.OnCheckedChangeListener {
	private RadioGroup radioGroup;
	private TextView txt_desc;
	private List<String> dealList;
	private Button bu_submit;
	private QuickPayBean quickPayBean;// 创建参数
	private String number;// 流水号

	public static Activity mcontext;
	private Dialog alertDialog = null;
	/**
	 * Item id of the cancel action, shared by onCreateOptionsMenu and onOptionsItemSelected.
	 */
	private static final int CANCLE = 256;
	private Boolean lastAccident;
	private Dialog exitDialog = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quick_pay_deal);

		// Falls back to an empty bean so jumpToActivity always has a bean to pass on.
		quickPayBean = getIntent().getParcelableExtra("quickPayBean");
		if (quickPayBean == null) {
			quickPayBean = new QuickPayBean();
		}
		lastAccident  = getIntent().getBooleanExtra("lastAccident", false);
		number = getIntent().getStringExtra("number");
		// Entry order must match the radio buttons: index 0 for radioButton1, 1 for radioButton2,
		// 2 for radioButton3, so the array needs at least three entries.
		dealList = Arrays.asList(getResources().getStringArray(R.array.quikpay_del));
		setupView();
		mcontext = this;
		 setTitle(getString(R.string.module_title_quick_pay));
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference only when this same instance is finishing, so a newer
		// instance that has already set mcontext keeps its value.
		if (isFinishing() && mcontext == this) {
			mcontext = null;
		}
		super.onDestroy();
	}

	private void setupView() {
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);

		txt_desc = (TextView) findViewById(R.id.txt_desc);
		txt_desc.setText(dealList.get(0));

		bu_submit = (Button) findViewById(R.id.bu_submit);
		bu_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no button checked the id is -1, which reaches default and does nothing.
				switch (radioGroup.getCheckedRadioButtonId()) {
				case R.id.radioButton1:// 去指定时间到指定地点处理
					jumpToActivity(QuickDriverInfoUI.class);
					break;
				case R.id.radioButton2:// 保存信息,待下次网点自动处理
					// postDealWay blocks on the HTTP call, so it runs in doInBackground. The
					// loading dialog opened in onPreExecute closes in onPostExecute, after the
					// result message has been posted.
					new AsyncTask<Void, Void, String>() {
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							DialogUtil.showLoadDialog(QuickPayDealUI.this, "提交中");
						}
						@Override
						protected String doInBackground(Void... param) {
							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("handler", "2");
							hashMap.put("accidentId", number);
							hashMap.put("takerName", SharePrefManager.getRealName());
							// Concatenating with "" turns the user id into the String the map
							// expects.
							hashMap.put("userId", SharePrefManager.getUserId() + "");
							postDealWay(hashMap);
							return null;
						}

						protected void onPostExecute(String result) {
							super.onPostExecute(result);
							DialogUtil.closeLoadDialog();
						}
					}.execute();
					break;
				case R.id.radioButton3:// 去快赔代办中心
					jumpToActivity(QuickPayCenterDealUI.class);
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may show the dialog and toast posted from the background thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:// 成功
				// The local accident record is deleted only once the server has accepted it.
				AccidentDAO.getInstance(QuickPayDealUI.this).deleteAccident();
				showMessageDialog("您事故信息已保存，请妥善保管好事故查询编号：\n" + number + "，以便办理保险理赔时进行查询。");
				break;
			case -1:// 失败
				Toast.makeText(QuickPayDealUI.this, "提交失败，请重新提交", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	// 向后台请求数据
	private void postDealWay(HashMap<String, String> keyMap) {
		String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/accident/info/process");
		HttpPost httpPost = new HttpPost(url);
		MultipartEntity reqEntity = new MultipartEntity();

		Message message = new Message();
		HttpClient httpclient = new DefaultHttpClient();
		try {
			for (Map.Entry<String, String> entry : keyMap.entrySet()) {
				String key = entry.getKey().toString();
				String value = entry.getValue().toString();
				StringBody stringBody = new StringBody(value, Charset.forName("UTF-8"));
				reqEntity.addPart(key, stringBody);
			}
			httpPost.setEntity(reqEntity);

			HttpResponse httpResponse = httpclient.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse.getEntity());
				JSONObject resultObject = JSON.parseObject(strResult);
				// A missing "succ" key or an empty body makes a null dereference here. That
				// RuntimeException is caught below and reported as failure (-1).
				if (resultObject.getBoolean("succ")) {
					message.what = 0;
					String msg = resultObject.getString("data");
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
			// Exactly one result message is sent per call, whatever the outcome. The client is
			// created per call, so its connection manager is shut down here.
			handler.sendMessage(message);
			httpclient.getConnectionManager().shutdown();
		}

	}

	// 跳转Activity
	private void jumpToActivity(Class cl) {
		// Uses the same extra keys that onCreate reads, "number" and "quickPayBean".
		Intent intent = new Intent(this, cl);
		Bundle bundle = new Bundle();
		bundle.putString("number", number);
		bundle.putParcelable("quickPayBean", quickPayBean);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 自定义的提示框
	 */
	public void showMessageDialog(String str) {
		View contentView = View.inflate(QuickPayDealUI.this, R.layout.quick_pay_success_alert, null);
		((TextView) contentView.findViewById(R.id.title)).setText("提示信息");
		TextView text = (TextView) contentView.findViewById(R.id.text);
		text.setLineSpacing(DensityUtil.px2dip(QuickPayDealUI.this, 3), 1.0f);
		contentView.findViewById(R.id.bu_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The null check makes a second tap a no-op. The activity finishes only after the
				// dialog is dismissed.
				if (alertDialog != null) {
					alertDialog.setOnCancelListener(null);
					alertDialog.dismiss();
					alertDialog = null;
					QuickPayDealUI.this.finish();
				}
			}
		});
		text.setText(str);
		// Replaces any earlier dialog so at most one is open.
		if (alertDialog != null) {
			alertDialog.setOnCancelListener(null);
			alertDialog.dismiss();
			alertDialog = null;
		}
		alertDialog = new Dialog(QuickPayDealUI.this, R.style.ThemeDialog);
		alertDialog.setContentView(contentView);
		// Not cancelable, so only the confirm button closes it, and that also finishes the
		// activity.
		alertDialog.setCancelable(false);

		WindowManager m = QuickPayDealUI.this.getWindowManager();
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
		// Dialog width is the screen width minus 100 dp in pixels. For example, if dip2px gives
		// 300 px on a 1080 px wide screen, the dialog is 780 px wide.
		p.width = d.getWidth() - DensityUtil.dip2px(QuickPayDealUI.this, 100);
		alertDialog.getWindow().setAttributes(p);
		alertDialog.show();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each radio button to its dealList entry, in the same order as setupView.
		switch (checkedId) {
		case R.id.radioButton1:
			txt_desc.setText(dealList.get(0));
			break;
		case R.id.radioButton2:
			txt_desc.setText(dealList.get(1));
			break;
		case R.id.radioButton3:
			txt_desc.setText(dealList.get(2));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// SHOW_AS_ACTION_ALWAYS keeps the cancel item visible in the action bar rather than in the
		// overflow menu.
		menu.add(Menu.NONE, CANCLE, 0, getResources().getString(R.string.cancel_operate))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == CANCLE) {
			showExitDialog();
		}
		return super.onOptionsItemSelected(item);
	}
	
	private void showExitDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View exit_view = inflater.inflate(R.layout.quickpay_cancel_done, null);
		exit_view.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postCancel();
			}
		});
		exit_view.findViewById(R.id.btn_logout_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel button only closes the dialog, and the user stays on this screen.
				exitDialog.setOnCancelListener(null);
				exitDialog.dismiss();
				exitDialog = null;
			}
		});

		// Dismisses any dialog left from an earlier call before building a new one.
		if (exitDialog != null) {
			exitDialog.setOnCancelListener(null);
			exitDialog.dismiss();
			exitDialog = null;
		}

		exitDialog = new Dialog(this, R.style.ThemeDialog);
		// Not cancelable, so the dialog is left only through its two buttons.
		exitDialog.setCancelable(false);
		exitDialog.setContentView(exit_view);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = exitDialog.getWindow().getAttributes();
		p.width = d.getWidth() - DensityUtil.dip2px(this, 100);
		exitDialog.getWindow().setAttributes(p);
		exitDialog.show();
	}
	
	/**
	 * 取消事故
	 */
	private void postCancel() {
		RequestParams requestParam = new RequestParams();
		requestParam.put("userId", SharePrefManager.getUserId() + "");
		requestParam.put("accidentId", number + "");

		String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/accident/report/revoke");
		// No success or failure callback is overridden here, so all cleanup happens in onFinish
		// without reading the response.
		HttpReset.post(this, url, requestParam, new ResultHandler() {
			protected void onStart() {
				super.onStart();
				DialogUtil.showLoadDialog(QuickPayDealUI.this, "正在取消操作");
			}
			
			protected void onFinish() {
				super.onFinish();
				DialogUtil.closeLoadDialog();
				if (exitDialog != null) {
					exitDialog.setOnCancelListener(null);
					exitDialog.dismiss();
					exitDialog = null;
				}
				// The local record is removed along with the report being revoked.
				AccidentDAO.getInstance(QuickPayDealUI.this).deleteAccident();
				QuickPayDealUI.this.finish();
				// lastAccident comes from the launching intent and defaults to false. When it is
				// set, a fresh quick pay screen replaces this one.
				if (lastAccident) {
					Intent intent = new Intent(QuickPayDealUI.this, QuickPayNewUI.class);
	    			startActivity(intent); 
				}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back opens the exit dialog, so held repeats are ignored.
		// super.onKeyDown is never called, so this screen gets no default key handling, and back
		// does not close it directly.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showExitDialog();
		}
		return false;
	}
}
