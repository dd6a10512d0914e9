/*
 * Application subclass that sets up process-wide services once, in onCreate, in a fixed order. The
 * order is: version and device details into Config plus external directories, the image loader,
 * the map SDK, push registration, a location client, the local file manager, the Netroid network
 * layer, and last the bundled Area.xml parsed into saxHandler. The static instance is assigned
 * before any of these steps, so code run during setup can already reach the application through
 * getInstance. checkUpgrade and initMonitor are public and are not run by onCreate. Each is gated
 * by a time stored in SharePrefManager and starts a service or an HTTP fetch only when that time
 * is old enough.
 */
package com.dradador.jl.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.common.exception.CrashHandler;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.CommonUtil;
import com.dradador.jl.common.utils.JPushUtil;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.SAXHandler;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.common.utils.netroidUtil.Netroid;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.map.dao.MonitorPointDao;
import com.dradador.jl.module.map.entity.MonitorPoint;
import com.dradador.jl.service.CheckUpgradeService;
import com.dradador.jl.widget.imageloader.cache.disc.naming.Md5FileNameGenerator;
import com.dradador.jl.widget.imageloader.core.ImageLoader;
import com.dradador.jl.widget.imageloader.core.ImageLoaderConfiguration;
import com.dradador.jl.widget.imageloader.core.assist.QueueProcessingType;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class BaseApplication extends Application {
	public boolean m_bKeyRight = true;
	/**
	 * Null until the framework creates the application. From then on it holds the single
	 * Application object for the process.
	 */
	public static BaseApplication instance;
	public LocationClient mLocationClient = null;
	public SAXHandler saxHandler;
	public String currAlias = "";

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that every later setup step, and anything it calls, sees a non-null
		// getInstance().
		instance = this;
		initApplication();
		initImageLoader(this);
		SDKInitializer.initialize(this); // 百度地图
		initJpushService(this);
		this.mLocationClient = new LocationClient(this);
		LocalFileManager.initContext(getApplicationContext());

		// 初始化Netroid网络框架
		Netroid.init(this);

		parserXml();
	}

	/**
	 * Posts one access-log record for appid to the econsole access endpoint. userId stays 0 unless
	 * the user is logged in and the stored id is not -1. The device model and network type go
	 * along with it. Both callbacks only defer to ResultHandler, so nothing here reacts to the
	 * outcome.
	 */
	private void uploadBrowseApp(final int appid) {
		int userId = 0;
		if (SharePrefManager.isLogin()
				&& SharePrefManager.getUserId() != -1) {
			userId = SharePrefManager.getUserId();
		}
		RequestParams requestParams = new RequestParams();
		requestParams.add("userId", "" + userId);
		requestParams.add("appId", "" + appid);
		requestParams.add("acsIp", " ");
		requestParams.add("acsEqm", android.os.Build.MODEL);
		requestParams.add("acsNet", NetUtil.getNetworkType());
		requestParams.add("osType", "2");// os类型1ios，2android
		HttpReset.post(this,UrlUtil.http(Config.HOST, Config.PORT,
				"econsole/api/log/access"), requestParams, new ResultHandler() {
			@Override
			protected void onSuccess(String response) {
				super.onSuccess(response);
			}

			@Override
			protected void onFailure(String message) {

				super.onFailure(message);
			}
		});
	}

	/**
	 * Replaces saxHandler with a fresh one and streams the Area.xml asset through it, so the
	 * handler holds whatever SAXHandler collected. Parse, parser-configuration and I/O errors are
	 * only printed, which can leave saxHandler empty or partly filled. The stream is closed
	 * whenever it was opened.
	 */
	public void parserXml() {
		saxHandler = new SAXHandler();
		InputStream inputStream = null;
		try {
			inputStream = getAssets().open("Area.xml");
			System.out.println(inputStream);
			// 创建SAX解析器工厂
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// SAXHandler matches localName, which a parser reports only with namespaces on
			factory.setNamespaceAware(true);
			// 创建SAX解析器
			SAXParser sp = factory.newSAXParser();
			// 调用parser方法里面接受的参数InputStream对象或者file对象或者该对象的子类(file)
			sp.parse(inputStream, saxHandler);

		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * Registers for push with a null alias and a tag set holding only the device identifier from
	 * CommonUtil.getImei. The set is built with an anonymous HashSet subclass initializer.
	 */
	private void initJpushService(final Context context) {
		JPushUtil.initJPush(context, null, new HashSet<String>() {
			{
				add(CommonUtil.getImei(context, ""));
			}
		});
	}

	/**
	 * Call this method to catch crash.
	 */
	private void registerCrashHandler() {
		CrashHandler.getInstance().init(this.getApplicationContext());
		Thread.setDefaultUncaughtExceptionHandler(CrashHandler
				.getInstance());
	}

	/**
	 * 初始化应用程序
	 */
	private void initApplication() {
		// All steps share one try, so an exception in any step skips every step after it and is
		// only printed. For example, a missing Wi-Fi connection info leaves the MAC unset.
		try {

			// 获取程序包信息
			PackageInfo pkgInfo = this.getPackageManager().getPackageInfo(
					this.getPackageName(), 0);

			// 设置本地版本号
			Config.setLocalVersionCode(pkgInfo.versionCode);

			// 初始化服务器版本号
			Config.setServerVersionCode(pkgInfo.versionCode);

			// 设置本地版本名
			Config.setLocalVersionName(pkgInfo.versionName);

			// 获取设备信息
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();

			// 设置设备信息
			Config.setDeviceName(String.format("%1$s__%2$s__%3$d__%4$dx%5$d",
					Build.MODEL.replace(" ", "_").replace("-", ""),
					Build.VERSION.RELEASE, Build.VERSION.SDK_INT,
					display.getWidth(), display.getHeight()));

			// 初始化本地文件管理器
			LocalFileManager filemgr = LocalFileManager.getInstance();

			// 初始化配置文件
			if (filemgr.checkSdCard()) {
				// The directory tree is created only when external storage is available. Otherwise
				// the user gets a toast and no directories exist.
				filemgr.createExtDir("temp");

				filemgr.createExtDir("log");
				filemgr.createExtDir("log/crash");

				filemgr.createExtDir("data/backup");
				filemgr.createExtDir("data/upgrade");

				filemgr.createExtDir("cache/image");
				filemgr.createExtDir("cache/data");
			} else {
				UiUtil.toast(getApplicationContext(),
						getString(R.string.sdcard_unmounted));
			}

			// 获取MAC地址
			WifiManager macManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

			// Taken from the current Wi-Fi connection info, so the value depends on the Wi-Fi
			// state at startup.
			Config.setDeviceMac(macManager.getConnectionInfo().getMacAddress());

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 
	 * @param context
	 *            This method for initalizing ImageLoader.
	 */
	private static void initImageLoader(Context context) {
		// Decoding runs below normal thread priority so it yields to UI work. LIFO serves the most
		// recently requested image first. Only one size of each image is kept in the memory cache,
		// and disk cache file names come from Md5FileNameGenerator.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 是否检查版本更新
	 */
	public void checkUpgrade(boolean showtoast, boolean notAutoUpdate) {
		// Starts CheckUpgradeService when at least 60 s have passed since the stored interval
		// time, or whenever notAutoUpdate is true, and in either case only when the network is
		// available. Example: last = 100000 ms and now = 150000 ms give 150000 - 100000 - 60000 =
		// -10000, so the check is skipped unless forced. Nothing here updates the stored time.
		long currentTime = System.currentTimeMillis();
		long lastTime = SharePrefManager.getAppUpdateIntervalTime();
		if (currentTime - lastTime - 60 * 1000 >= 0 || notAutoUpdate) {
			if (NetUtil.isAvailable()) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						CheckUpgradeService.class);
				intent.setAction(CheckUpgradeService.ACTION);
				intent.putExtra(CheckUpgradeService.EXTRA_SHOWTOAST, showtoast);
				startService(intent);
			}
		}
	}

	/**
	 * Fetches the full monitor-point list when the last successful update is more than two days
	 * old, or when it never happened. currTime is captured before the request, so the stored time
	 * marks when the fetch began.
	 */
	public void initMonitor() {
		final long currTime = System.currentTimeMillis();
		long lastTime = SharePrefManager.getMonitorUpdateTime();
		
		// 本地监控点过少时强制重新拉取
		if (lastTime > 0) {
			// A previous update with 50 or fewer points stored locally counts as none: lastTime
			// drops to 0, so the age test below always passes.
			if( MonitorPointDao.getInstance(this).getAllMonitor().size() <= 50)
				lastTime = 0;
		}

		// Two days is 2*24*60*60*1000 = 172,800,000 ms. That still fits in int range, so the
		// product does not overflow before the comparison.
		if( currTime - lastTime > 2 * 24 * 60 * 60 * 1000  ){
			HttpReset.get(this,UrlUtil.http(Config.HOST, Config.PORT,
					"econsole/api/query/monitors"), new ResultHandler() {
				@Override
				protected void onSuccess(String response) {
					List<MonitorPoint> result = JSON.parseArray(response,MonitorPoint.class);
					Log.e("flo", "fetch motinor point success::"+response);
					// The update time is saved only when the response holds at least one point and
					// the DAO reports a successful save. An empty, unparsable or failed response
					// leaves the old time, so the next call tries again.
					if (result != null && !result.isEmpty()) {
						if (MonitorPointDao.getInstance(BaseApplication.this).initMonitorPoint(result)) {
							SharePrefManager.setMonitorUpdateTime(currTime);
						}
					}
					super.onSuccess(response);
				}
	
				@Override
				protected void onFailure(String message) {
					Log.e("flo", "fetch monitor fail detail:: "+message);
					super.onFailure(message);
				}
			});
		}else{
			Log.e("flo", "monitor latest version");
		}
	}
}
