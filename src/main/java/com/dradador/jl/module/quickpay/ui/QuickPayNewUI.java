/*
 * Runs a two-step quick-claim flow. The first ViewFlipper page collects three required photos
 * (vehicle head, vehicle tail and collision point) from the camera. The second page locates the
 * accident and lets the user edit the address. Each photo is compressed on a background task and
 * stored in the list row recorded in currentSelect. Submitting posts all photos and form fields as
 * one multipart request, and the handler reports the result on the main thread; on success it
 * records the accident and opens QuickPayDealUI. picFile and currentSelect are saved in the
 * instance-state bundle so a camera result can still be matched after the activity is recreated.
 */
package com.dradador.jl.module.quickpay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mobstat.StatService;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.utils.CompressImageHelper;
import com.dradador.jl.common.utils.DensityUtil;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.apps.ui.AbstractMapActivity;
import com.dradador.jl.module.matters.dao.AccidentDAO;
import com.dradador.jl.module.matters.ui.BigzoomImageUI;
import com.dradador.jl.module.quickpay.adapter.CarPhotoAdapter;
import com.dradador.jl.module.quickpay.bean.CarPhotoBean;
import com.dradador.jl.module.quickpay.bean.QuickPayBean;
import com.dradador.jl.widget.imageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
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

/**
 * 快撤理赔
 */
public class QuickPayNewUI extends AbstractMapActivity implements
		OnGetGeoCoderResultListener {
	private MapView mMapView;
	private EditText et_address;
	/**
	 * Holds "longitude,latitude" from the latest location fix or forward geocode. It is cleared at
	 * the start of each location callback and when a geocode fails.
	 */
	private String geopoint;
	private TextView txtIndex;// 头部Textview
	private ListView carphotoListView;
	private ViewFlipper viewFlipper;// 状态切换
	private Button bu_next;// 状态按钮
	private CarPhotoAdapter carPhotoAdaptter;
	private CarPhotoBean carHeadBean;// 车头bean
	private CarPhotoBean carTrailBean;// 车尾类型
	private ArrayList<CarPhotoBean> carPhotoBeans;// 车辆拍照list
	private CarPhotoBean carBodyBean;
	/**
	 * Request codes for onActivityResult: 1 is a camera capture, 2 is a return from BigzoomImageUI
	 * asking for a retake.
	 */
	private final int INTENT_PHOTORESOULT = 1;
	private final int INTENT_REPHOTO = 2;
	/**
	 * Cache directory where openCamera creates each timestamped jpg.
	 */
	private File dirFile;
	private Button btnsearch;
	private LocationClient mLocClient;
	private MyLocationListenner myListener;
	/**
	 * Target file of the most recent camera launch; it is also the file that gets compressed when
	 * the camera returns.
	 */
	private File picFile;
	/**
	 * The value -1 means no row was chosen, and makePicFile then assigns the photo to no bean.
	 */
	private int currentSelect = -1;// 记录当前点击车辆类型
	/**
	 * Decode options that sample at 1/10 of the width and height, so list bitmaps stay small.
	 */
	private BitmapFactory.Options options;
	private Dialog alertDialog = null;
	private GeoCoder mSearch = null; // 搜索模块，反Geo搜索
	/**
	 * Last address text from the location client; at submit it is compared with the edited field
	 * to decide whether coordinates are sent.
	 */
	private String locationAddresss;
	private boolean isFirstLoc = true;
	/**
	 * Server-returned value from the success response, passed on to QuickPayDealUI.
	 */
	private String number;
	private QuickPayBean quickPayBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		quickPayBean = new QuickPayBean();
		// dirFile must be set before any openCamera call, because new photo files are created
		// inside it.
		dirFile = StorageUtils.getCacheDirectory(this);
		// picFile and currentSelect are saved together, so both are restored only when a saved
		// path exists.
		if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
			picFile = new File(savedInstanceState.getString("picFile"));
			currentSelect = savedInstanceState.getInt("currentSelect", -1);
		}
		// The options must exist before makePicFile decodes a photo.
		initBitmapFactoryOpition();
		setContentView(R.layout.quick_pay);
		setTitle(getResources().getString(R.string.module_title_quick_pay));
		setupView();
		initMapView();
		initLocationService(); // 拍照定位
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// State is written only once a camera launch has set picFile.
		if (picFile != null) {
			outState.putString("picFile", picFile.getAbsolutePath());
			outState.putInt("currentSelect", currentSelect);
		}
	}

	@SuppressWarnings("deprecation")
	private void initMapView() {
		mMapView = (MapView) findViewById(R.id.MapView);
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		// The builder starts from the current map status and centres on a fixed coordinate until
		// the first location fix moves the map.
		mBuilder = new MapStatus.Builder(mBaiduMap.getMapStatus());
		mBuilder.target(new LatLng(31.299565, 120.585244));
		mBuilder.zoom(currentZoomLevel);
		mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mBuilder.build());
		// Keeps user zoom between levels 12 and 16.
		mBaiduMap.setMaxAndMinZoomLevel(16, 12);
		mBaiduMap.setMapStatus(mapStatusUpdate);
		mBaiduMap.setMyLocationEnabled(true);
		mBaiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// Asks for a fix only after the map has loaded, so the animation to the fix has a
				// map to move.
				requestLocClick();
			}
		});
		mSearch = GeoCoder.newInstance();
		// Results from this geocoder arrive in onGetGeoCodeResult and onGetReverseGeoCodeResult
		// below.
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * @descrption 构建布局
	 * @return void
	 */
	private void setupView() {
		viewFlipper = (ViewFlipper) findViewById(R.id.viewFliper);
		txtIndex = (TextView) findViewById(R.id.txt_index);
		txtIndex.setText("现场照片");
		bu_next = (Button) findViewById(R.id.bu_next);
		et_address = (EditText) findViewById(R.id.et_address);
		initCarPhotoListVeiw();
		// The flow always starts on the photo page.
		viewFlipper.setDisplayedChild(0);
		btnsearch = (Button) findViewById(R.id.btnsearch);
		btnsearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText editText = (EditText) findViewById(R.id.et_address);
				// The location listener stops the client after every callback, so it is restarted
				// here before a new fix is requested. The new fix overwrites the address field.
				if (!mLocClient.isStarted()) {
					mLocClient.start();
				}
				mLocClient.requestLocation();
			}
		});
		bu_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// On the photo page, the button validates the photos, switches to the address
				// page, relabels itself as submit and starts locating.
				if (viewFlipper.getDisplayedChild() == 0) {// 切换页面
					if (AllPicturesTokened()) {
						viewFlipper.setDisplayedChild(1);
						txtIndex.setText("事故地点(点击下方文本框修改)");
						btnsearch.setVisibility(View.VISIBLE);
						et_address.setHint("定位中...");
						bu_next.setText("提交");
						requestLocClick();
					}
				} else {// submit
					// An empty or whitespace-only address blocks submission.
					if (TextUtils.isEmpty(et_address.getText().toString().trim())) {
						Toast.makeText(QuickPayNewUI.this, "请输入事故地点",
								Toast.LENGTH_SHORT).show();
					} else {
						new AsyncTask<Void, Void, String>() {
							@Override
							protected void onPreExecute() {
								super.onPreExecute();
								DialogUtil
										.showLoadDialog(QuickPayNewUI.this,
												"提交中");
							}

							@Override
							protected String doInBackground(Void... params) {
								HashMap<String, String> params2 = new HashMap<String, String>();
								// The shoot time is the lastModified milliseconds of the head
								// photo (index 0), sent as a decimal string.
								params2.put("shootTime", carPhotoBeans.get(0)
										.getPhotoFile().lastModified() + "");
								params2.put("takerName",
										SharePrefManager.getRealName());
								params2.put("position", et_address.getText()
										.toString().trim());
								// Coordinates go only with the unedited located address. Any edit
								// to the text sends an empty coord.
								if (et_address.getText().toString().trim()
										.equals(locationAddresss)) {
									params2.put("coord", geopoint);
								} else {
									params2.put("coord", "");
								}
								params2.put("userId", SharePrefManager
										.getUserId() + "");
								// Runs on the background thread. The outcome reaches the user
								// through the handler, so onPostExecute only closes the dialog.
								uploadPic(params2);
								return null;
							}

							@Override
							protected void onPostExecute(String result) {
								super.onPostExecute(result);
								DialogUtil.closeLoadDialog();
							}
						}.execute();// 提交模式
					}
				}
			}

			/** 判断所有类型照片是否齐全 */
			private boolean AllPicturesTokened() {
				// Checks head, tail and body in that order. The first missing or deleted file
				// shows its own toast and stops, so each tap shows at most one toast.
				if (carHeadBean.getPhotoFile() != null
						&& carHeadBean.getPhotoFile().exists()) {
					if (carTrailBean.getPhotoFile() != null
							&& carTrailBean.getPhotoFile()
									.exists()) {
						if (carBodyBean.getPhotoFile() != null
								&& carBodyBean.getPhotoFile()
										.exists()) {
							return true;
						} else {
							Toast.makeText(QuickPayNewUI.this,
									"请拍碰撞部位照片",
									Toast.LENGTH_SHORT).show();
							return false;
						}
					} else {
						Toast.makeText(QuickPayNewUI.this,
								"请拍车尾方向照片",
								Toast.LENGTH_SHORT).show();
						return false;
					}
				} else {
					Toast.makeText(QuickPayNewUI.this,
							"请拍车头方向照片", Toast.LENGTH_SHORT)
							.show();
					return false;
				}
			}

			/** 上传照片 */
			private void uploadPic(
					HashMap<String, String> params2) {
				String url = UrlUtil.http(Config.HOST,
						Config.PORT,
						"econsole/api/accident/photos/upload");
				HttpPost httpPost = new HttpPost(url);
				MultipartEntity reqEntity = new MultipartEntity();
				Message msg = new Message();
				// Every photo is added under the same part name "photo", in list order: head,
				// tail, body.
				for (int i = 0; i < carPhotoBeans.size(); i++) {
					FileBody file = new FileBody(
							carPhotoBeans.get(i).getPhotoFile());
					reqEntity.addPart("photo", file);
				}
				HttpClient httpclient = new DefaultHttpClient();
				try {
					// Each form field becomes a UTF-8 text part, so Chinese address text keeps its
					// characters.
					for (Map.Entry<String, String> s : params2
							.entrySet()) {
						String key = s.getKey().toString();// 参数名称
						String value = s.getValue().toString();// 参数值
						StringBody string = new StringBody(value, Charset.forName("UTF-8"));
						reqEntity.addPart(key, string);
					}
					httpPost.setEntity(reqEntity);
					HttpResponse execute = httpclient
							.execute(httpPost);// 执行请求
					// Any status other than 200 yields -1 with no message, and the handler then
					// shows the generic failure text.
					if (execute.getStatusLine().getStatusCode() == 200) {// 返回码成功
						String strResult = EntityUtils
								.toString(execute.getEntity());
						JSONObject jsonObj = JSON
								.parseObject(strResult);
						// "succ" must be exactly true; a missing or false value takes the failure
						// branch and passes the server's "msg" along.
						if (jsonObj != null && Boolean.TRUE.equals(jsonObj
								.getBoolean("succ"))) {
							msg.what = 0;
							String data = jsonObj
									.getString("data");
							Bundle bundle = new Bundle();
							bundle.putString("msg", data);
							msg.setData(bundle);
						} else {
							msg.what = -1;
							String message = jsonObj
									.getString("msg");
							Bundle bundle = new Bundle();
							bundle.putString("msg", message);
							msg.setData(bundle);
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
				} catch (RuntimeException e) {
					msg.what = -1;
					e.printStackTrace();
				} finally {
					// Runs whatever branch was taken, so the connection is released and exactly
					// one message reaches the main thread.
					httpclient.getConnectionManager().shutdown();
					handler.sendMessage(msg);// 返回消息到主线程
				}
			}
		});
	}

	private void initBitmapFactoryOpition() {
		options = new BitmapFactory.Options();
		options.inSampleSize = 10;
		options.inJustDecodeBounds = false;
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage can touch views and
	 * show toasts.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// On failure, the server message is shown when present; otherwise a generic retry
			// prompt appears.
			case -1:
				String text = msg.getData().getString("msg");
				if (TextUtils.isEmpty(text)) {
					Toast.makeText(QuickPayNewUI.this, "提交失败，请重新提交",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(QuickPayNewUI.this, text, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case 0:
				// On success, the returned number is stored locally with the address and
				// head-photo time, then the move-vehicles prompt is shown.
				number = msg.getData().getString("msg");
				AccidentDAO.getInstance(QuickPayNewUI.this).setAccident(number,
						et_address.getText().toString().trim(),
						carPhotoBeans.get(0).getPhotoFile().lastModified());
				showMessageDialog("请事故双方车主移动车辆到不妨碍道路交通的地方，进行下一步的操作！");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 定位初始化
	 */
	private void initLocationService() {
		mLocClient = new LocationClient(this);
		myListener = new MyLocationListenner();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		// Setting "all" makes the fix carry a full address string for getAddrStr.
		option.setAddrType("all");
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// Sets a 1000 ms scan span, though the listener stops the client after each callback.
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
	}

	public void requestLocClick() {
		// Restarts the client if a previous callback stopped it, then asks for one new fix.
		isFirstLoc = true;
		if (!mLocClient.isStarted()) {
			mLocClient.start();
		}
		mLocClient.requestLocation();
	}

	/**
	 * @ClassName: MyLocationListenner
	 * @Description: 回调函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// geopoint is cleared first, so a failed fix leaves no stale coordinates for
			// submission.
			geopoint = "";
			et_address.setHint("");
			if (location == null) {
				UiUtil.toast(QuickPayNewUI.this,
						getString(R.string.locate_failure) + ",请手动输入事故地点");
			} else {
				locationAddresss = location.getAddrStr();
				// The located address replaces whatever the user had typed.
				et_address.setText(locationAddresss);
				// For example, longitude 10.5 and latitude 20.25 give "10.5,20.25".
				geopoint = location.getLongitude() + ","
						+ location.getLatitude();
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius()).direction(100)
						.latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
			// The client stops after every callback, successful or not, so each request yields a
			// single update.
			mLocClient.stop();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			goBack();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void goBack() {
		// On the address page, back returns to the photos and hides the search button instead of
		// leaving the screen.
		if (viewFlipper.getDisplayedChild() == 0) {
			finish();
		} else {
			txtIndex.setText("现场照片");
			btnsearch.setVisibility(View.GONE);
			viewFlipper.setDisplayedChild(0);
		}
	}

	/**
	 * 地图控制
	 * 
	 * @return void
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A failed forward geocode also clears geopoint, so no coordinates are sent for that
		// address.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			geopoint = "";
		} else {
			// Replaces all overlays with one marker and recentres on the result.
			mBaiduMap.clear();
			mBaiduMap.addOverlay((new MarkerOptions())
					.position(result.getLocation()).icon(
							BitmapDescriptorFactory
									.fromResource(R.drawable.icon_marka)));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
					.getLocation()));
			geopoint = result.getLocation().longitude + ","
					+ result.getLocation().latitude;
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A reverse geocode only marks the point and toasts the address; it leaves geopoint
		// untouched.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
		} else {
			mBaiduMap.clear();
			mBaiduMap.addOverlay(new MarkerOptions()
					.position(result.getLocation()).icon(
							BitmapDescriptorFactory
									.fromResource(R.drawable.icon_marka)));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result
					.getLocation()));
			Toast.makeText(this, result.getAddress(), Toast.LENGTH_LONG).show();
		}
	}

	/********************************************
	 *  车头方向
	 *   车尾方向
	 *   碰撞部位
	 * ********************************************/

	/**
	 * @Title: initCarPhotoListVeiw
	 * @Description: 填充车辆拍照列表
	 */
	private void initCarPhotoListVeiw() {
		carphotoListView = (ListView) findViewById(R.id.carListView);
		carphotoListView.setSelector(R.drawable.item_selector);
		carPhotoBeans = new ArrayList<CarPhotoBean>();
		carHeadBean = new CarPhotoBean();
		carHeadBean.setResourceId(R.drawable.img_pay_car_largel_head);
		carHeadBean
				.setCarDesc("要求：拍照清晰，反映事故全貌，体现周边环境、道路标线、过错（如变道占线）");
		carHeadBean.setCarPart("上传车头方向照片");
		carTrailBean = new CarPhotoBean();
		carTrailBean.setResourceId(R.drawable.img_pay_car_largel_trail);
		carTrailBean.setCarDesc("要求：细节照片一张，体现碰撞接触部位，刮擦痕迹与损失。");
		carTrailBean.setCarPart("上传车尾方向照片");
		carBodyBean = new CarPhotoBean();
		carBodyBean.setResourceId(R.drawable.img_pay_car_large_body);
		carBodyBean.setCarDesc("要求：细节照片一张，体现碰撞接触部位，刮擦痕迹与损失。");
		carBodyBean.setCarPart("上传碰撞部位照片");
		// Order matters: index 0 must be the head photo, whose file time is used as the shoot
		// time.
		carPhotoBeans.add(carHeadBean);
		carPhotoBeans.add(carTrailBean);
		carPhotoBeans.add(carBodyBean);
		carPhotoAdaptter = new CarPhotoAdapter(this, carPhotoBeans);
		carphotoListView.setAdapter(carPhotoAdaptter);
		carphotoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Photos are stored as files, so the row does nothing beyond a toast unless
				// external storage is mounted.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					currentSelect = position;
					CarPhotoBean carPhotoBean = (CarPhotoBean) carphotoListView
							.getItemAtPosition(position);
					// An existing photo opens a preview that can request a retake (request code
					// 2). A row without a photo goes straight to the camera.
					if (carPhotoBean.getPhotoFile() != null
							&& carPhotoBean.getPhotoFile().exists()) {
						Intent intent = new Intent(QuickPayNewUI.this,
								BigzoomImageUI.class);
						intent.putExtra("filePath",
								carPhotoBean.getPhotoFile().getAbsolutePath());
						intent.putExtra("showButton", true);
						startActivityForResult(intent, INTENT_REPHOTO);
					} else {
						openCamera();
					}
				} else {
					UiUtil.toast(QuickPayNewUI.this,
							getString(R.string.need_sd_card_ammount));
				}
			}
		});
	}

	private void openCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Each launch gets a fresh name from the current milliseconds, for example "1700.jpg". The
		// camera writes the full image to that file through EXTRA_OUTPUT.
		picFile = new File(dirFile.getAbsoluteFile(),
				System.currentTimeMillis() + ".jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
		startActivityForResult(intent, INTENT_PHOTORESOULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or preview leaves the row's bean unchanged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == INTENT_PHOTORESOULT) {
				// If the camera returned a Uri but picFile is missing, the image is copied from
				// the Uri into a new file. Otherwise picFile is compressed in place.
				if (data != null) {
					if (picFile == null || !picFile.exists()) {
						picFile = new File(dirFile.getAbsoluteFile(),
								System.currentTimeMillis() + ".jpg");
						makePicFile(data.getData(), picFile);
					} else {
						makePicFile(null, picFile);
					}
				} else {
					makePicFile(null, picFile);
				}

			} else if (requestCode == INTENT_REPHOTO) {
				// A confirmed retake reopens the camera; currentSelect still holds the row from
				// the original click.
				openCamera();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private boolean makePicFile(final Uri u, final File picFile) {
		new AsyncTask<Void, Void, Void>() {
			protected void onPreExecute() {
				super.onPreExecute();
				DialogUtil.showNormalLoadDiaglog(QuickPayNewUI.this, "图片压缩中",
						false);
			};

			@Override
			protected Void doInBackground(Void... params) {
				// With a Uri, the image is read from it into picFile; without one, picFile is
				// recompressed onto itself. Failures are only logged, so onPostExecute still runs.
				if (u != null) {
					CompressImageHelper cHelper = new CompressImageHelper(
							QuickPayNewUI.this, u, picFile);
					try {
						cHelper.getUriBitmap();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					CompressImageHelper cHelper = new CompressImageHelper(
							QuickPayNewUI.this, picFile.getAbsolutePath(),
							picFile);
					try {
						cHelper.getBitmap();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				// Decodes at 1/10 scale for the list. decodeFile gives null if the file cannot be
				// read.
				Bitmap bitmap = BitmapFactory.decodeFile(
						picFile.getAbsolutePath(), options);
				// The photo is attached to the row chosen before the camera opened.
				if (currentSelect >= 0) {
					carPhotoBeans.get(currentSelect).setMbitmap(bitmap);
					carPhotoBeans.get(currentSelect).setPhotoFile(picFile);
				}
				carPhotoAdaptter.notifyDataSetChanged();
				DialogUtil.closeLoadDialog();
			}
		}.execute();
		return false;
	}

	/**
	 * @Description 显示消息展示对话框
	 * @param message
	 * @return void
	 */
	public void showMessageDialog(String message) {
		View payView = View.inflate(this, R.layout.quick_pay_success_alert,
				null);
		TextView titleTextView = (TextView) payView.findViewById(R.id.title);
		titleTextView.setText("提示信息");
		TextView contentTextView = (TextView) payView.findViewById(R.id.text);
		contentTextView.setLineSpacing(DensityUtil.px2dip(this, 3), 1.0f);
		payView.findViewById(R.id.bu_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Nulling the dialog first makes a second tap do nothing. The confirm
						// button then builds the bean, opens QuickPayDealUI and closes this
						// screen.
						if (null != alertDialog) {
							alertDialog.setOnCancelListener(null);
							alertDialog.dismiss();
							alertDialog = null;
							Intent intent = new Intent(QuickPayNewUI.this,
									QuickPayDealUI.class);
							quickPayBean.setAccidentAddress(et_address
									.getText().toString().trim());
							quickPayBean.setShootTime(carPhotoBeans.get(0)
									.getPhotoFile().lastModified());
							Bundle bundle = new Bundle();
							bundle.putParcelable("quickPayBean", quickPayBean);
							bundle.putString("number", number);
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						}
					}
				});
		contentTextView.setText(message);
		// Any earlier dialog is dismissed, so only one prompt is ever shown.
		if (alertDialog != null) {
			alertDialog.setOnCancelListener(null);
			alertDialog.dismiss();
			alertDialog = null;
		}
		alertDialog = new Dialog(this, R.style.ThemeDialog);
		alertDialog.setContentView(payView);
		// Not cancelable, so only the confirm button leaves the prompt.
		alertDialog.setCancelable(false);
		// 获得屏幕宽度
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
		// The dialog width is the screen width minus 100 dp.
		lp.width = display.getWidth() - DensityUtil.dip2px(this, 100f);
		alertDialog.getWindow().setAttributes(lp);
		alertDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name for statistics.
		StatService.onPageStart(this, "快撤理赔");
	}

	@Override
	protected MapView getMapView() {
		// Lets the base activity reach the map view created in initMapView.
		return this.mMapView;
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "快撤理赔");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Acts only on the first back event (repeat count 0), so holding the key does not step
		// back through both pages.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			goBack();
		} 
		return false ;
	}

}
