/*
 * Loads the materials a case needs, lets the user attach a compressed photo to each row, and then
 * uploads all photos with the case identifiers in one multipart POST. If that upload succeeds, it
 * opens an appointment dialog for picking a day, half-day and location, and submits them. Control
 * runs from loadMaterials, which fills materialList, the list the adapter shows, to
 * onActivityResult and makePicFile, which store a photo on the selected row. The submit button
 * then checks every row, runs uploadPic off the main thread and reports back through handler. The
 * dialog's confirm button calls upoladAppointment, which logs usage and closes the screen.
 * projectGuid, created once per screen instance, ties both uploads together.
 */
package com.dradador.jl.module.matters.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.application.AppInfoId;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.CompressImageHelper;
import com.dradador.jl.common.utils.DensityUtil;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.matters.adapter.LawyerMaterialAdapter;
import com.dradador.jl.module.matters.bean.LawyerMaterial;
import com.dradador.jl.module.quickpay.adapter.TextAdapter;
import com.dradador.jl.widget.CalendarDialog;
import com.dradador.jl.widget.imageloader.utils.StorageUtils;
import com.dradador.jl.widget.titlebar.TitleBar;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 律师案件申报界面
 */
public class LawyerCertificateNewUI extends AbsActionbarActivity {
	private ListView mListView;
	private View mLoadingView;
	private View mReloadView;
	/**
	 * The same list instance is handed to the adapter, so loadMaterials clears and refills it in
	 * place rather than replacing it.
	 */
	private ArrayList<LawyerMaterial> materialList;
	private LawyerMaterialAdapter matterialAdapter;
	private File picFile;
	private File dirFile;
	/**
	 * Shared decode options for every thumbnail decoded in makePicFile.
	 */
	private BitmapFactory.Options options;
	private Date mdate; // 选择的预约日期
	/**
	 * The first ten characters hold a yyyy-MM-dd date and the rest holds the half-day label;
	 * upoladAppointment splits the string at index 10.
	 */
	private String appintment_day = ""; // 预约的时间
	/**
	 * The id sent as jycs; it is taken from loc_ids at the same index as the location text shown.
	 */
	private String curr_locID = "";
	private TextView txt_appoint_day; // 时间显示框
	/**
	 * locations and loc_ids are read as parallel lists: entry i of one matches entry i of the
	 * other.
	 */
	private List<String> locations;
	private List<String> loc_ids;
	private CalendarDialog calendarDialog;
	private TextAdapter textAdapter;
	private String deptId = "";
	private String projectId = ""; // 案件ID
	private String return_case_no = "";
	/**
	 * GUIDs of the loaded materials joined with "@", built in loadMaterials and sent with the
	 * photo upload.
	 */
	private String materialGuid = "";
	/**
	 * Random per screen instance and sent with both the photo upload and the appointment, so the
	 * two requests carry the same value.
	 */
	private String projectGuid = "";
	/**
	 * Non-null only while the appointment dialog exists; the confirm button and the success path
	 * check it.
	 */
	private Dialog alertDialog = null;

	/*
	 * 案卷上传后返回的消息类型
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 上传成功
			case 0:
				showAppointmentDialog();
				break;
			// 上传失败
			case -1:
				Toast.makeText(LawyerCertificateNewUI.this, "提交失败，请重新提交", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.txt_declare_fourth);
		// A fresh GUID is made on every creation, including when the activity is recreated.
		projectGuid = UUID.randomUUID().toString();

		// Extras may be absent and come back null; uploadPic drops null values rather than sending
		// them.
		projectId = getIntent().getStringExtra("projectId");
		deptId = getIntent().getStringExtra("deptId");
		return_case_no = getIntent().getStringExtra("return_case_no");

		// Options must exist before any thumbnail is decoded, and initData must run before
		// initAdapter because the adapter takes the locations list.
		initBitmapFactoryOpition();
		dirFile = StorageUtils.getCacheDirectory(this);
		setupView();
		initData();
		inintCalendar();
		initAdapter();
		loadMaterials(projectId);

		setTitle(R.string.matter_declare);
	}

	private void initData() {
		Date d = new Date();
		// The default appointment is today plus the label for the current half of the day, in the
		// same format the calendar listener produces.
		String s = new GregorianCalendar(Locale.CHINA).get(Calendar.AM_PM) == Calendar.AM ? "上午" : "下午";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		appintment_day = sdf.format(d).concat(s);
		// Both arrays come from resources and are indexed together in showAppointmentDialog, so
		// they must have the same length and order.
		locations = Arrays.asList(getResources().getStringArray(R.array.jycs_new));
		loc_ids = Arrays.asList(getResources().getStringArray(R.array.jycsid_new));
	}

	/**
	 * 初始化日历
	 */
	private void inintCalendar() {
		calendarDialog = new CalendarDialog(this, R.style.ThemeDialog);
		calendarDialog.setSlectListener(new CalendarDialog.DateSelectListener() {

			@Override
			public void selectedDate(Date date, String MorOrAftnoon) {
				mdate = date;
				// Rebuilds the whole string in the date-plus-label form that upoladAppointment
				// splits at index 10.
				appintment_day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(date) + MorOrAftnoon;
				txt_appoint_day.setText(appintment_day);
			}
		});
	}

	// 地点列表的适配器
	private void initAdapter() {
		textAdapter = new TextAdapter(this);
		textAdapter.setList(locations);
	}

	private void initBitmapFactoryOpition() {
		options = new BitmapFactory.Options();
		// Decodes thumbnails at about one tenth of the width and height; the decoder may round
		// this down to a power of two.
		options.inSampleSize = 10;
		options.inJustDecodeBounds = false;
	}

	private void setupView() {
		TextView txt_title = (TextView) this.findViewById(R.id.txt_van_pass);
		txt_title.setText("律师网上预约");

		TitleBar titleBar = (TitleBar) this.findViewById(R.id.tb_title);
		titleBar.hiddenBackButton();
		materialList = new ArrayList<LawyerMaterial>();
		// The adapter gets the live materialList and the cache directory; picFile is still null at
		// this point.
		matterialAdapter = new LawyerMaterialAdapter(materialList, this, findViewById(R.id.main),
				picFile, dirFile);

		mListView = (ListView) findViewById(R.id.list);

		mListView.setAdapter(matterialAdapter);

		mReloadView = findViewById(R.id.view_reload);
		mReloadView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retries the materials request only when a network is available; otherwise it
				// shows a toast.
				if (NetUtil.isAvailable()) {
					loadMaterials(projectId);
				} else {
					UiUtil.toast(LawyerCertificateNewUI.this,
							LawyerCertificateNewUI.this.getString(R.string.network_invailable));
				}
			}
		});
		mLoadingView = findViewById(R.id.view_loading);

		findViewById(R.id.bu_apply).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stops here, with a toast naming the first row that has no photo.
				if (!allPictureToked())
					return;
				// The upload runs off the main thread; its outcome reaches the UI through handler,
				// and onPostExecute only closes the loading dialog.
				new AsyncTask<Void, Void, String>() {
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						DialogUtil.showLoadDialog(LawyerCertificateNewUI.this, "提交中");
					}

					@Override
					protected String doInBackground(Void... params) {
						// Each entry becomes a text part of the multipart request; null values are
						// skipped in uploadPic.
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("materialGuid", materialGuid);
						map.put("userguid", SharePrefManager.getGuid());
						map.put("caseguid", projectId);
						map.put("projectguid", projectGuid);
						map.put("dbid", return_case_no);
						uploadPic(map);
						return null;
					}

					@Override
					protected void onPostExecute(String result) {
						super.onPostExecute(result);
						DialogUtil.closeLoadDialog();
					}

				}.execute();

			}
		});
	}

	/**
	 * 判断是否选择了所有的材料
	 * 
	 * @return
	 */
	private boolean allPictureToked() {
		// Reads rows through the ListView, which returns the adapter's items, and stops at the
		// first row whose photo path is empty or whose file is gone from disk. An empty list
		// returns true.
		int count = materialList.size();
		boolean isToked = true;
		for (int index = 0; index < count; index++) {
			LawyerMaterial material = (LawyerMaterial) mListView.getItemAtPosition(index);
			if (material == null || TextUtils.isEmpty(material.getPhotoPath())
					|| !(new File(material.getPhotoPath()).exists())) {
				isToked = false;

				if (material != null) {
					Toast.makeText(this, "选择" + material.getMeterialName(), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

		return isToked;
	}

	/**
	 * 上传预约单到预约服务器
	 */
	private void upoladAppointment() {
		String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/matters/appointmentSubmit");

		RequestParams params = new RequestParams();
		params.put("dbid", return_case_no);
		// The first ten characters give the date; the label "上午" maps to "0" and any other label
		// to "1".
		params.put("meetdate", appintment_day.substring(0, 10));
		params.put("meetsj", appintment_day.substring(10).equals("上午") ? "0" : "1");
		params.put("userguid", SharePrefManager.getGuid());
		params.put("caseguid", projectId);
		params.put("projectguid", projectGuid);
		params.put("jycs", curr_locID);
		params.put("sendtype", "2");

		HttpReset.post(LawyerCertificateNewUI.this, url, params, new ResultHandler() {
			@Override
			protected void onSuccess(String result) {
				UiUtil.toast(LawyerCertificateNewUI.this, "申请成功");
				super.onSuccess(result);
				// The cancel listener is cleared before dismissal and the field is nulled, so
				// later null checks see no dialog.
				if (alertDialog != null) {
					alertDialog.setOnCancelListener(null);
					alertDialog.dismiss();
					alertDialog = null;
				}

				StatService.onEvent(LawyerCertificateNewUI.this, "lsyy", "申报", 1);

				// The usage-log request is sent without waiting for it, then the screen closes.
				uploadApply(AppInfoId.MATTER);
				finish();
			}

			@Override
			protected void onStart() {
				super.onStart();
				DialogUtil.showNormalLoadDiaglog(LawyerCertificateNewUI.this, "预约会见中", false);
			}

			@Override
			protected void onFinish() {
				super.onFinish();
				DialogUtil.closeLoadDialog();
			}

			@Override
			protected void onFailure(String result) {
				UiUtil.toast(LawyerCertificateNewUI.this, "预约失败");
				super.onFailure(result);
			}
		});
	}

	private void uploadApply(int appid) {
		// Falls back to 0 when no user is logged in or the stored id is -1.
		int userId = 0;
		if (SharePrefManager.isLogin() && SharePrefManager.getUserId() != -1) {
			userId = SharePrefManager.getUserId();
		}

		RequestParams params = new RequestParams();
		params.add("userId", "" + userId);
		params.add("appId", "" + appid);
		params.add("acsIp", " ");
		params.add("acsEqm", Build.MODEL);// 设备型号
		params.add("acsNet", NetUtil.getNetworkType());
		params.add("osType", "2");

		HttpReset.post(LawyerCertificateNewUI.this, UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/log/use"),
				params, new ResultHandler() {
					@Override
					protected void onSuccess(String result) {
						super.onSuccess(result);
					}

					@Override
					protected void onFailure(String result) {
						super.onFailure(result);
					}
				});
	}

	/**
	 * 上传材料图片及案件参数
	 * 
	 * @param keyMap
	 */
	private void uploadPic(HashMap<String, String> keyMap) {

		// Uses a blocking HttpClient call, so this must run off the main thread, as the submit
		// button's AsyncTask does.
		String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/matters/photos/upload");

		HttpPost request = new HttpPost(url);
		MultipartEntity entity = new MultipartEntity();

		Message msg = new Message();
		// 添加图片参数
		for (int i = 0; i < materialList.size(); i++) {
			LawyerMaterial material = (LawyerMaterial) mListView.getItemAtPosition(i);
			File imag = new File(material.getPhotoPath());
			FileBody imageBody = new FileBody(imag);
			entity.addPart("photo", imageBody);
		}
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			// 添加字符串参数
			for (Map.Entry<String, String> entry : keyMap.entrySet()) {
				// 未带来的参数（由LawyerDeclareNewUI进入时没有案件和申报编号）不发送，StringBody不接受null
				if (entry.getValue() == null)
					continue;
				StringBody body = new StringBody(entry.getValue());
				entity.addPart(entry.getKey(), body);
			}
			request.setEntity(entity);
			HttpResponse response = httpClient.execute(request);
			int state = response.getStatusLine().getStatusCode();
			if (state == 200) {
				JSONObject obj = JSON.parseObject(EntityUtils.toString(response.getEntity()));
				// Counts as success only for HTTP 200 with a JSON body whose succ is true; a null
				// body or a missing succ gives -1.
				boolean isSuccess = obj != null && Boolean.TRUE.equals(obj.getBoolean("succ"));
				if (isSuccess) {
					msg.what = 0;
				} else {
					msg.what = -1;
				}
			} else {
				msg.what = -1;
			}
		} catch (UnsupportedEncodingException e) {
			msg.what = -1;
			e.printStackTrace();
		} catch (IOException e) {
			msg.what = -1;
			e.printStackTrace();
		} catch (JSONException e) {
			msg.what = -1;
			e.printStackTrace();
		} finally {
			// Releases the client's connections and posts msg, whose what was set to 0 or -1 by
			// the paths above.
			httpClient.getConnectionManager().shutdown();
			handler.sendMessage(msg);
		}
	}

	private void loadMaterials(String projectId) {
		// The same type=-1 query is used for every case; caseId comes from the parameter.
		String url = UrlUtil.http(Config.HOST, Config.PORT,
				"econsole/api/matters/material/required" + "?caseId=" + projectId + "&type=-1");

		HttpReset.get(LawyerCertificateNewUI.this, url, new ResultHandler() {
			@Override
			protected void onStart() {
				super.onStart();
				// While loading only the spinner shows; success reveals the list, failure reveals
				// the reload view, and onFinish hides the spinner in both cases.
				mListView.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.VISIBLE);
				mReloadView.setVisibility(View.GONE);
			}

			@Override
			protected void onSuccess(String result) {
				super.onSuccess(result);
				mListView.setVisibility(View.VISIBLE);
				materialList.clear();
				// The response body is parsed as a JSON array of LawyerMaterial objects.
				materialList.addAll(JSON.parseArray(result, LawyerMaterial.class));
				for (int index = 0; index < materialList.size(); index++) {
					// For GUIDs A and B this builds "A@B@", and the next step trims the trailing
					// "@" to give "A@B". An empty list adds nothing.
					materialGuid += materialList.get(index).getMeterialGUID().concat("@");
				}
				if (materialGuid.contains("@"))
					materialGuid = materialGuid.substring(0, materialGuid.length() - 1);
				matterialAdapter.notifyDataSetChanged();
			}

			@Override
			protected void onFailure(String result) {
				super.onFailure(result);
				mReloadView.setVisibility(View.VISIBLE);
			}

			@Override
			protected void onFinish() {
				super.onFinish();
				mLoadingView.setVisibility(View.GONE);

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A screen recreated while the camera or gallery was open has lost the row the photo
		// was for, so the photo is dropped.
		if (resultCode == RESULT_OK && matterialAdapter.getSelection() >= 0) {
			if (data != null && matterialAdapter.getFile() == null) {
				// After a gallery pick (the adapter holds no camera file) the picked Uri is compressed
				// into a new timestamp-named jpg in the cache dir. After the camera, which may also
				// return a result, the image was written to the adapter's file, compressed in place.
				picFile = new File(dirFile.getAbsoluteFile(), System.currentTimeMillis() + ".jpg");
				makePicFile(data.getData(), picFile);
			} else {
				picFile = matterialAdapter.getFile();
				makePicFile(null, picFile);
			}
		}
	}

	/**
	 * Compresses in the background. onPostExecute then runs on the main thread, decodes a
	 * thumbnail and stores the path and bitmap on the row at the adapter's current selection.
	 * Compression errors are only printed, and the file is still assigned to the row.
	 */
	private boolean makePicFile(final Uri u, final File picFile) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				DialogUtil.showNormalLoadDiaglog(LawyerCertificateNewUI.this, "图片压缩中", false);
			}

			@Override
			protected Void doInBackground(Void... params) {
				// A Uri means a gallery pick that is compressed into the new file; with no Uri,
				// the camera file is compressed onto itself.
				if (u != null) {
					CompressImageHelper imageHelper = new CompressImageHelper(LawyerCertificateNewUI.this, u, picFile);
					try {
						imageHelper.getUriBitmap();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					CompressImageHelper imageHelper = new CompressImageHelper(LawyerCertificateNewUI.this,
							picFile.getAbsolutePath(), picFile);
					try {
						imageHelper.getBitmap();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				Bitmap bitmap = BitmapFactory.decodeFile(picFile.getAbsolutePath(), options);
				// The row is looked up again by the adapter's selection when compression ends.
				LawyerMaterial material = (LawyerMaterial) mListView.getItemAtPosition(matterialAdapter.getSelection());
				material.setPhotoPath(picFile.getAbsolutePath());
				material.setBitmap(bitmap);
				matterialAdapter.notifyDataSetChanged();
				DialogUtil.closeLoadDialog();
			}

		}.execute();
		return false;
	}

	public void showAppointmentDialog() {
		// The dialog content is inflated anew on each call, so the previous dialog's views are not
		// reused.
		final View contentView = View.inflate(this, R.layout.dialog_lawyer_appoint, null);
		TextView place = (TextView) contentView.findViewById(R.id.txt_place_detention);
		place.setText(appintment_day);
		txt_appoint_day = (TextView) contentView.findViewById(R.id.txt_day);
		txt_appoint_day.setText(appintment_day);
		txt_appoint_day.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The calendar opens on the previously chosen date, or on now if none was chosen.
				showCalendarDialog(calendarDialog, mdate, true);
			}
		});

		((TextView) contentView.findViewById(R.id.txt_place_detention)).setText(locations.get(0));
		// Defaults to the first location and its id until the user picks another.
		curr_locID = loc_ids.get(0);
		contentView.findViewById(R.id.txt_place_detention).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DialogUtil.showListDialog(LawyerCertificateNewUI.this, new DialogUtil.ListDialogListner() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
						((TextView) contentView.findViewById(R.id.txt_place_detention)).setText(locations.get(position));
						// Keeps the sent id in step with the shown location by using the same
						// position.
						curr_locID = loc_ids.get(position);
						DialogUtil.closeLoadDialog();
					}
				}, textAdapter);
			}
		});
		contentView.findViewById(R.id.bu_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Submits only while the dialog exists.
				if(alertDialog!=null){
					upoladAppointment();
				}
			}
		});
		contentView.findViewById(R.id.bu_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Cancelling closes the dialog and the screen without submitting an appointment;
				// the photo upload has already been made.
				if (alertDialog != null) {
					alertDialog.setOnCancelListener(null);
					alertDialog.dismiss();
					alertDialog = null;
					finish();
				}
			}
		});
		// Any earlier dialog is dismissed first, so at most one appointment dialog is open.
		if (alertDialog != null) {
			alertDialog.setOnCancelListener(null);
			alertDialog.dismiss();
			alertDialog = null;
		}

		alertDialog = new Dialog(this, R.style.ThemeDialog);
		alertDialog.setContentView(contentView);
		// Back and outside touches do not close it; only the confirm and cancel paths do.
		alertDialog.setCancelable(false);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
		// Screen width minus 100dp; for example, a 1080 px screen at density 3 gives 1080 − 300 =
		// 780 px.
		lp.width = (int) (display.getWidth() - DensityUtil.dip2px(LawyerCertificateNewUI.this, 100));
		alertDialog.getWindow().setAttributes(lp);
		alertDialog.show();
	}

	private void showCalendarDialog(CalendarDialog dateDialog, Date mDate, Boolean showAorPm) {
		if (mDate == null) {
			// With no date chosen yet, the calendar starts at the current time; showAorPm is
			// passed through to the calendar.
			dateDialog.setTime(System.currentTimeMillis(), showAorPm);
		} else {
			dateDialog.setTime(mDate.getTime(), showAorPm);
		}
		dateDialog.show();
	}
}
