/*
 * Hosts the app's four-tab home screen, in which a RadioGroup drives a FragmentTabHost and also
 * swaps the title bar's title and icons for each tab. While the activity is being created, it
 * refreshes the cached monitor points when they are stale, starts Baidu location updates that fill
 * in the current city, and sets up the entry points to the message center and the consult flow.
 * The consult flow chains two handlers: `handler` receives the result of the permission check,
 * then starts a re-login through `loginHandler` and opens the target screen. A static `instance`
 * field exposes the live activity to other code.
 */
package com.dradador.jl.module.sys.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dradador.jl.R;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.permission.PermissionModule;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.appmarket.entity.AppInfo;
import com.dradador.jl.module.base.ui.AppExitDialog;
import com.dradador.jl.module.base.ui.StartUI;
import com.dradador.jl.module.consult.ToMyConsultUI;
import com.dradador.jl.module.home.CityBean;
import com.dradador.jl.module.home.CitySetting;
import com.dradador.jl.module.home.fragment.PersonalPortalFragment;
import com.dradador.jl.module.home.ui.CityListActivity;
import com.dradador.jl.module.jpush.provider.MessageResolver;
import com.dradador.jl.module.jpush.ui.PushMessageUi;
import com.dradador.jl.module.map.dao.MonitorPointDao;
import com.dradador.jl.module.map.entity.MonitorPoint;
import com.dradador.jl.module.matters.ui.MatterConsultFragmentNew;
import com.dradador.jl.module.profile.domain.AppUser;
import com.dradador.jl.module.profile.request.LoginRequest;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页tab切换界面
 * 
 */
public class MainUI extends FragmentActivity implements PersonalPortalFragment.ToConsultationlistener,Serializable{
	private FragmentTabHost mTabHost;
	private RadioGroup mTabRg;
	/**
	 * Set in setupViews and cleared in onDestroy only when this same object is finishing, so a
	 * newer MainUI is never wiped by an older one being destroyed.
	 */
	public static MainUI instance;
	private TextView title;
	private ImageView imageView;
	private ArrayList<AppInfo> apkList;
	private ImageView img_ask;
	private LocationClient mLocClient;
	private MyLocationListenner myListener;
	private TextView loca;
	/**
	 * Starts empty so that the first located city always counts as a change in
	 * MyLocationListenner.
	 */
	private String currentCity = "";
	private ImageView msg_new;

	/**
	 * These indexes match the order in which setupViews adds the tabs, and onResume also uses them
	 * as child positions inside mTabRg.
	 */
	private static final int TAB_HOME = 0;
	private static final int TAB_MATTERS = 1;
	private static final int TAB_SEARCH = 2;
	private static final int TAB_PROFILE = 3;

	/**
	 * Downloads all monitor points when the stored update time is more than two days old
	 * (24*60*60*1000*2 = 172,800,000 ms); the time is saved only after the points are stored.
	 */
	public void initMonitor(){
		final long currTime = System.currentTimeMillis();
		long lastTime = SharePrefManager.getMonitorUpdateTime();
		
		// A small local table forces a refresh however recent the last update was: with an update
		// an hour ago but only 30 stored points, lastTime becomes 0 and currTime - 0 passes the
		// two-day check.
		if(lastTime > 0 && MonitorPointDao.getInstance(BaseApplication.getInstance()).getAllMonitor().size() <= 50){
			lastTime = 0;
		}
		
		if(currTime - lastTime > 24*60*60*1000*2){
			HttpReset.get(MainUI.this, UrlUtil.http(Config.HOST,Config.PORT,
					"econsole/api/query/monitors"),
					new ResultHandler(){
						@Override
						protected void onSuccess(String response) {
							//初始化监控点
							List<MonitorPoint> result = JSON.parseArray(response, MonitorPoint.class);
							Log.e("flo", "fetch motinor point success::" + response);
							// The update time is saved only when the parsed list is non-empty and
							// the DAO reports success, so a failed or empty download is retried on
							// the next launch.
							if(null != result && ! result.isEmpty() && MonitorPointDao.getInstance(BaseApplication.getInstance()).initMonitorPoint(result)){
								SharePrefManager.setMonitorUpdateTime(currTime);
							}
							super.onSuccess(response);
						}
						@Override
						protected void onFailure(String message) {
							Log.e("flo","fetch monitor fail detail:: "+ message);
							super.onFailure(message);
						}
					});
		}else{
			Log.e("flo","monitor latest version");
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		getActionBar().hide();
		// Runs before the StartUI check below, so the monitor download is issued even when this
		// activity is about to finish and hand off to StartUI.
		initMonitor();

		// With no live StartUI, the task is cleared and restarted from StartUI, and this activity
		// finishes.
		if(StartUI.instance == null) {
			Intent intent = new Intent(this, StartUI.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
			this.finish();
		}
		apkList = getIntent().getParcelableArrayListExtra("apklist");
		setContentView(R.layout.main_ui);
		setupViews();
		BaseApplication application = (BaseApplication)getApplication();
		application.checkUpgrade(false ,false);

		// 定位初始化
		mLocClient = new LocationClient(this);
		myListener = new MyLocationListenner();
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all");
		// 打开gps
		option.setOpenGps(true);
		// 设置坐标类型
		option.setCoorType("bd09ll");
		// 设置扫描间隔，单位是毫秒
		option.setScanSpan(1000);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}


	private void setupViews() {
		title = (TextView) findViewById(R.id.txt_title_1);
		imageView = (ImageView) findViewById(R.id.img_message);// 消息中心入口
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharePrefManager.setMsgNotiShow(false);
				Intent intent = new Intent(MainUI.this,PushMessageUi.class);
				startActivity(intent);
			}
		});

		img_ask = (ImageView) findViewById(R.id.img_ask);
		img_ask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PermissionModule.getModule().checkPermission(MainUI.this, ToMyConsultUI.class,handler);
			}
		});
		
		msg_new = (ImageView) findViewById(R.id.new_message);

		// Published before the tabs are built, so other code can reach this activity through
		// `instance` once the views are set up.
		instance = this;
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.addTab(
				mTabHost.newTabSpec("Message")
						.setIndicator(""),
				PersonalPortalFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec("News").setIndicator(""),
				MatterCenterFragmentNew.class,
				null);
		mTabHost.addTab(
				mTabHost.newTabSpec("Search").setIndicator(""),
				MatterConsultFragmentNew.class,
				null);
		mTabHost.addTab(
				mTabHost.newTabSpec("Profile").setIndicator(""),
				PersonalCenterFragment.class, null);
		mTabRg = (RadioGroup) findViewById(R.id.rg_tabs);
		mTabHost.setCurrentTab(TAB_HOME);

		mTabRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case selects its tab and sets which title-bar icons show: the message icon
				// only on home, and the ask icon only on the consult tab.
				switch (checkedId) {
				case R.id.home:
					mTabHost.setCurrentTab(TAB_HOME);
					title.setText("吉林公安");
					imageView.setVisibility(View.VISIBLE);
					// The new-message badge is only shown here, never hidden, so a badge left from
					// an earlier state stays until onResume recalculates it.
					if(MessageResolver.getInstance(MainUI.this)
							.getAllMessageByType(0, 0, 10, 0).size()>0){
						msg_new.setVisibility(View.VISIBLE);
					}
					img_ask.setVisibility(View.GONE);
					break;
				case R.id.matters:
					mTabHost.setCurrentTab(TAB_MATTERS);
					title.setText("事项中心");
					imageView.setVisibility(View.GONE);
					msg_new.setVisibility(View.GONE);
					img_ask.setVisibility(View.GONE);
					break;
				case R.id.search:
					mTabHost.setCurrentTab(TAB_SEARCH);
					title.setText("咨询中心");
					imageView.setVisibility(View.GONE);
					msg_new.setVisibility(View.GONE);
					img_ask.setVisibility(View.VISIBLE);
					break;
				case R.id.profile:
					mTabHost.setCurrentTab(TAB_PROFILE);
					title.setText("个人中心");
					imageView.setVisibility(View.GONE);
					msg_new.setVisibility(View.GONE);
					img_ask.setVisibility(View.GONE);
					break;
				}
			}
		});

		loca = (TextView) findViewById(R.id.app_location);

		loca.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainUI.this, CityListActivity.class);
				// Request code 100 is the one that onActivityResult checks to refresh the city
				// label.
				startActivityForResult(intent, 100);
			};
		});
	}

	@Override
	protected void onResume()
	{
		// Re-syncs the radio buttons with the tab host, which can differ after the activity is
		// recreated; getChildAt assumes the buttons are mTabRg's children in tab-index order.
		switch(mTabHost.getCurrentTab())
		{

		case TAB_HOME:
			if(mTabRg.getCheckedRadioButtonId() != R.id.home){
				View sparedChild = mTabRg.getChildAt(TAB_HOME);
				if(null != sparedChild){
					((RadioButton) sparedChild).setChecked(true);
				}
			}
			Log.d("msgCount", "msgCount is"+MessageResolver.getInstance(this)
					.getAllMessageByType(0, 0, 10, 0).size());
			// On the home tab, the badge shows when the message query with arguments (0, 0, 10, 0)
			// returns at least one entry, and is hidden otherwise.
			if(MessageResolver.getInstance(this)
					.getAllMessageByType(0, 0, 10, 0).size()>0){
				msg_new.setVisibility(View.VISIBLE);
			}else{
				msg_new.setVisibility(View.GONE);
			}
			break;
		
		case TAB_MATTERS:
			if(mTabRg.getCheckedRadioButtonId() != R.id.matters){
				View sparedChild = mTabRg.getChildAt(TAB_MATTERS);
				if(null != sparedChild){
					((RadioButton) sparedChild).setChecked(true);
				}
			}
			break;
		case TAB_SEARCH:
			if(mTabRg.getCheckedRadioButtonId() != R.id.search){
				View sparedChild = mTabRg.getChildAt(TAB_SEARCH);
				if(null != sparedChild){
					((RadioButton) sparedChild).setChecked(true);
				}
			}
			break;
		case TAB_PROFILE:
			if(mTabRg.getCheckedRadioButtonId() != R.id.profile){
				View sparedChild = mTabRg.getChildAt(TAB_PROFILE);
				if(null != sparedChild){
					((RadioButton) sparedChild).setChecked(true);
				}
			}
			break;
		}
		super.onResume();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int _keycode = event.getKeyCode();
		boolean _flag = false;
		
		// Only the first ACTION_DOWN of a back press is caught: it opens the exit confirmation and
		// consumes the event, while key repeats and other keys go to the default dispatch.
		if (KeyEvent.KEYCODE_BACK == _keycode && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) 
        {             
			startActivity(new Intent(this,AppExitDialog.class));

            return true;
        }
		
		_flag = super.dispatchKeyEvent(event);

		return _flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == 100) {
				// Reads the chosen city from preferences instead of the result Intent, so
				// CityListActivity must have saved it there before returning RESULT_OK.
				CityBean cityBean = SharePrefManager.getCity();
				loca.setText(cityBean.orgName);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Result callback given to PermissionModule.checkPermission by the ask button; it shows a
	 * loading dialog when the request starts.
	 */
	private ResultHandler handler = new ResultHandler() {
		@Override
		protected void onStart() {
			super.onStart();
			DialogUtil.showLoadDialog(MainUI.this, "请稍候...");
		}

		@Override
		protected void onSuccess(String response) {
			super.onSuccess(response);
			// A response of "0" shows a non-cancelable notice that real-name authentication is
			// missing, and closes the loading dialog here; any other response continues the flow.
			if ("0".equals(response)) {
				new AlertDialog.Builder(MainUI.this).setMessage("未实名认证，请前往网页端进行实名认证").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
				DialogUtil.closeLoadDialog();
			}else{
			// Logs in again with the stored login id, password and user type, while the permitted
			// target screen is opened at the same time; the loading dialog stays up until
			// loginHandler.onFinish closes it.
			AppUser user = new AppUser();
			user.setLoginId(SharePrefManager.getLoginId());
			user.setPassword(SharePrefManager.getAccountPwd());
			user.setType(SharePrefManager.getUserType());
			LoginRequest request = new LoginRequest(MainUI.this, user, loginHandler);
			request.start();
			
			Intent intent = new Intent(MainUI.this,PermissionModule.getModule().getTarget());
			startActivity(intent);
			}
		}
		
		@Override
		protected void onFailure(String message) {
			super.onFailure(message);
			Toast.makeText(MainUI.this, "请稍后重试", Toast.LENGTH_SHORT).show();
			DialogUtil.closeLoadDialog();
		}

		@Override
		protected void onFinish() {
			super.onFinish();
		}
	};
	
	private ResultHandler loginHandler = new ResultHandler(true) {
		@Override
		protected void onSuccess(String response) {
			AppUser user = JSON.parseObject(response, AppUser.class);
			SharePrefManager.setAppUser(user);
			SharePrefManager.setIsLogin(true);
			SharePrefManager.setGuid(user.getGuid());
			// A registration time that is null or not after the epoch is stored as an empty
			// string, otherwise it is stored as a yyyy-MM-dd date.
			if(user.getRegTime()!=null && user.getRegTime().getTime()>0){
			SharePrefManager.setRegTime(new SimpleDateFormat("yyyy-MM-dd").format(user.getRegTime()));
			}
			else{
				SharePrefManager.setRegTime("");
			}
			AccountModule.getModule().saveAccountMsg(user);
		}

		@Override
		protected void onFailure(String message) {
			super.onFailure(message);
			Toast.makeText(MainUI.this, "请稍后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onFinish() {
			super.onFinish();
			DialogUtil.closeLoadDialog();
		}
	};
	
	@Override
	protected void onDestroy() {
		if (mLocClient != null)
		mLocClient.stop();
		// The client is nulled after stop so no further location callbacks are tied to this
		// activity.
		mLocClient = null;
		CitySetting.getInstance().destory();
		if (isFinishing() && instance == this)
			instance = null;
		super.onDestroy();
	}

	/**
	 * Updates the location label and saved city only when the reported city differs from the last
	 * one, so most fixes, which arrive about once a second, do nothing.
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {

			if (location != null && !TextUtils.isEmpty(location.getCity())) {
				if (!currentCity.equals(location.getCity())) {
					currentCity = location.getCity();
					if (loca != null) {
						loca.setText(currentCity);
					}
					CityBean cityBean = new CityBean();
					cityBean.orgName = currentCity;
					// The city is saved to preferences only when CitySetting knows an org ID for
					// it, while the label is updated in any case.
					if (!TextUtils.isEmpty(CitySetting.getOrgID(currentCity))) {
					cityBean.guid = CitySetting.getOrgID(currentCity);
					SharePrefManager.setCity(cityBean);
					}
				}
				
			}

		}
	}

	@Override
	public void toTarget() {
		mTabHost.setCurrentTab(TAB_SEARCH);
		RadioButton rb = (RadioButton) findViewById(R.id.search);
		rb.setChecked(true);
	}

}
