/*
 * Static facade that keeps app state in six private SharedPreferences files, all opened once when
 * the class loads, through BaseApplication.instance. That instance must therefore be set before
 * any member here is first touched. Each setter writes one key and calls commit(), and each getter
 * reads one key with a fixed default, so a key never written returns that default. logout and
 * clearQuickPay wipe only the quick-pay file. The chosen city is kept as a JSON string and read
 * back with fastjson.
 */
package com.dradador.jl.data.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dradador.jl.R;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.module.home.CityBean;
import com.dradador.jl.module.home.CitySetting;
import com.dradador.jl.module.jpush.entity.MessageType;
import com.dradador.jl.module.profile.domain.AppUser;

/**
 * Holds no instance state: every member is static and shares the six preference handles below.
 */
public class SharePrefManager {

	/**
	 * sharePrefences保存文件的KEY名称
	 */
	private static final String KEY_SETTING_SHARED = "setting_shared";
	/**
	 * guid_shared
	 */
	private static final String KEY_GUID_SHARED = "guid_shared";

	/**
	 * 账户文件名称
	 */
	private static final String KEY_ACCOUNT_SHARED = "account_shared";
	/**
	 * 一键理赔信息文件名称
	 */
	private static final String KEY_QUICKPAY_SHARED = "quick_pay";

	/**
	 * Name of the preference file whose keys are MessageType strings, read and written by
	 * getSubsrcibe and setSubScribe.
	 */
	private static final String KEY_MESSAGE_SUBSCRIBE = "message_subscribe";

    /**
     * Key in the ACCOUNT file under which setCity stores a JSON-serialized CityBean.
     */
    public static final String KEY_CITY = "City";

	/**
	 * 文件名称
	 */
	private static SharedPreferences GOODESFILE = BaseApplication.instance
			.getSharedPreferences("goodesfile", Context.MODE_PRIVATE);

	/**
	 * Holds the first-login flag and the app download URL; neither logout nor clearQuickPay
	 * touches it.
	 */
	private static SharedPreferences GUIDE = BaseApplication.instance
			.getSharedPreferences(KEY_GUID_SHARED, Context.MODE_PRIVATE);

	/**
	 * Holds user fields, password, guid, registration time and the city JSON; logout leaves all of
	 * these in place, so getAppUser still returns the last user afterward.
	 */
	private static SharedPreferences ACCOUNT = BaseApplication.instance
			.getSharedPreferences(KEY_ACCOUNT_SHARED, Context.MODE_PRIVATE);

	/**
	 * Holds UI and login flags, timestamps, port and text settings; logout only resets the two
	 * login flags here.
	 */
	private static SharedPreferences SETTING = BaseApplication.instance
			.getSharedPreferences(KEY_SETTING_SHARED, Context.MODE_PRIVATE);

	/**
	 * Holds every quick-pay field below and is emptied as a whole by logout and clearQuickPay.
	 */
	private static SharedPreferences QUICKPAY = BaseApplication.instance
			.getSharedPreferences(KEY_QUICKPAY_SHARED, Context.MODE_PRIVATE);

	/**
	 * Keys in this file come from MessageType.toString(), so changing that text orphans the stored
	 * choices.
	 */
	private static SharedPreferences SUBSCRIBE = BaseApplication.instance
			.getSharedPreferences(KEY_MESSAGE_SUBSCRIBE, Context.MODE_PRIVATE);

	public static boolean isMsgNotiShow() {
		// Defaults to false, so the notification counts as hidden until setMsgNotiShow(true) is
		// called.
		return SETTING.getBoolean("noti_status", false);
	}

	public static boolean isPlluginUpdateNotiShow() {
		return SETTING.getBoolean("plugin_update_status", false);
	}

	public static void setMsgNotiShow(boolean flag) {
		// commit() writes to disk on the calling thread and returns a success flag that is ignored
		// here; every setter in the class follows the same pattern.
		SETTING.edit().putBoolean("noti_status", flag).commit();
	}

	public static void setPluginUpdateShow(boolean flag) {
		SETTING.edit().putBoolean("plugin_update_status", flag).commit();
	}

	/**
	 * 返回网络开关设置状态是否打开。
	 */
	public static boolean getNetSwitchStatus() {
		return SETTING.getBoolean("net_switch", false);
	}

	/**
	 * 设置网络开关设置状态
	 * 
	 * @param flag
	 */
	public static void setNetSwithStatus(boolean flag) {
		SETTING.edit().putBoolean("net_switch", flag).commit();
	}

	public static long getMonitorUpdateTime() {
		// Returns 0 when no update time has been stored.
		return SETTING.getLong("monitor_last_update_time", 0);
	}

	public static void setMonitorUpdateTime(long time) {
		SETTING.edit().putLong("monitor_last_update_time", time).commit();
	}

	/**
	 * 获取订阅状态
	 * 
	 * @param msg_type
	 *            订阅消息类型
	 */
	public static boolean getSubsrcibe(MessageType msg_type) {
		// Defaults to true, so a message type that was never toggled counts as subscribed. A null
		// msg_type throws on toString().
		return SUBSCRIBE.getBoolean(msg_type.toString(), true);
	}

	public static void setSubScribe(MessageType msg_type, boolean subscribe) {
		SUBSCRIBE.edit().putBoolean(msg_type.toString(), subscribe).commit();
	}

	/**
	 * 设置应用更新间隔时间
	 */
	public static void setAppUpdateIntervalTime() {
		// Stores the current epoch milliseconds at the time of the call, not a duration.
		SETTING.edit()
				.putLong("app_update_interval_time", System.currentTimeMillis())
				.commit();
	}

	/**
	 * 获取应用更新间隔时间
	 */
	public static long getAppUpdateIntervalTime() {
		// Returns -1 when setAppUpdateIntervalTime has never run.
		return SETTING.getLong("app_update_interval_time", -1);
	}

	/**
	 * 获取view的刷新时间
	 */
	public static long getRefreshTime(int listViewId) {
		// The key is built per list id, e.g. listViewId 5 gives "LIST_VIEW_5_REFRESH_TIME". The
		// result is -1 if that list was never refreshed.
		return SETTING.getLong(
				String.format("LIST_VIEW_%1$d_REFRESH_TIME", listViewId), -1);
	}

	/**
	 * 设置view的刷新时间
	 */
	public static void setRefreshTime(int listViewId) {
		// Must build the same key format as getRefreshTime, otherwise the stored time is never
		// found.
		SETTING.edit()
				.putLong(
						String.format("LIST_VIEW_%1$d_REFRESH_TIME", listViewId),
						System.currentTimeMillis()).commit();
	}

	/**
	 * 设置UserId
	 */
	public static void setUserId(int userid) {
		ACCOUNT.edit().putInt("userId", userid).commit();
	}

	/**
	 * 设置UserType
	 */
	public static void setUserType(int usertype) {
		ACCOUNT.edit().putInt("type", usertype).commit();
	}

	/**
	 * 设置loginId
	 */
	public static void setLoginId(String logindId) {
		ACCOUNT.edit().putString("loginId", logindId).commit();
	}

	/**
	 * 设置idcard
	 */
	public static void setIdCard(String idcard) {
		ACCOUNT.edit().putString("idcard", idcard).commit();
	}

	/**
	 * 设置mobile
	 */
	public static void setMobile(String mobile) {
		ACCOUNT.edit().putString("mobile", mobile).commit();
	}

	/**
	 * 设置realname
	 */
	public static void setRealName(String realname) {
		ACCOUNT.edit().putString("realName", realname).commit();
	}

	/**
	 * 设置isconfirm
	 */
	public static void setIsConfirm(boolean isconfirm) {
		ACCOUNT.edit().putBoolean("isconfirm", isconfirm).commit();
	}

	/**
	 * 设置密码
	 */
	public static void setAccountPwd(String accountpwd) {
		// Stored in ACCOUNT as passed in; getAccountPwd returns it, or an empty string if unset.
		ACCOUNT.edit().putString("account_pwd", accountpwd).commit();
	}

	/**
	 * 设置账户是否登录过
	 */
	public static void setIsLogin(boolean islogin) {
		// This flag lives in SETTING, not ACCOUNT, which is why logout can reset it without
		// removing user data.
		SETTING.edit().putBoolean("setting_is_login", islogin).commit();
	}

	/**
	 * 设置是否加载过apk列表
	 */
	public static void setLoadApkList(boolean isloadapklist) {
		// Read back by isLoadApkList, which defaults to false.
		SETTING.edit().putBoolean("setting_load_apklist", isloadapklist)
				.commit();
	}

	/**
	 * 设置guid
	 */
	public static void setGuid(String guid) {
		// Written to the ACCOUNT file, not to the GUIDE file, and read back by getGuid.
		ACCOUNT.edit().putString("guid", guid).commit();
	}

	/**
	 * 设置html字体
	 */
	public static void setTextSize(String textsize) {
		SETTING.edit().putString("html_text_size", textsize).commit();
	}

	public static void setWebviewTheme(int themeColor) {
		SETTING.edit().putInt("html_webview_theme", themeColor).commit();
	}

	/**
	 * 设置端口号
	 */
	public static void setport(int port) {
		SETTING.edit().putInt("port", port).commit();
	}

	/**
	 * 设置自动加载网页图片
	 */
	public static void setOpenWebImage(Boolean enableOpen) {
		// Unboxed by putBoolean, so a null argument throws NullPointerException.
		SETTING.edit().putBoolean("enableOpen", enableOpen).commit();
	}

	/**
	 * 设置accidentId
	 */
	public static void setAccidentId(String accidentId) {
		// Every quick-pay key from here on is removed together when QUICKPAY is cleared.
		QUICKPAY.edit().putString("AccidentId", accidentId).commit();
	}

	/**
	 * 设置MyMobile
	 */
	public static void setMyMobile(String mymobile) {
		QUICKPAY.edit().putString("MyMobile", mymobile).commit();
	}

	/**
	 * 设置MyCarId
	 */
	public static void setMyCarId(String mycarid) {
		QUICKPAY.edit().putString("MyCarId", mycarid).commit();
	}

	/**
	 * 设置OtherMobile
	 */
	public static void setOtherMobile(String othermobile) {
		QUICKPAY.edit().putString("OtherMobile", othermobile).commit();
	}

	/**
	 * 设置OtherCarId
	 */
	public static void setOtherCarId(String othercarid) {
		QUICKPAY.edit().putString("OtherCarId", othercarid).commit();
	}

	/**
	 * 设置AccdientInfo
	 */
	public static void setAccdientInfo(String accidentInfo) {
		// The key is spelled "AccdientInfo"; the getter uses the same spelling, and both must stay
		// in step.
		QUICKPAY.edit().putString("AccdientInfo", accidentInfo).commit();
	}

	/**
	 * 设置MyJszFilePath
	 */
	public static void setMyJszFilePath(String myjszfilepath) {
		QUICKPAY.edit().putString("MyJszFilePath", myjszfilepath).commit();
	}

	/**
	 * 设置MyJszPhotoGuid
	 */
	public static void setMyJszPhotoGuid(String myjszPhotoGuid) {
		QUICKPAY.edit().putString("MyJszPhotoGuid", myjszPhotoGuid).commit();
	}

	/**
	 * 设置MyInsuranceFilePath
	 */
	public static void setMyInsuranceFilePath(String myInsuranceFilePath) {
		QUICKPAY.edit()
				.putString("MyInsuranceFilePath", myInsuranceFilePath).commit();
	}

	/**
	 * 设置MyInsurancePhotoGuid
	 */
	public static void setMyInsurancePhotoGuid(String MyInsurancePhotoGuid) {
		QUICKPAY.edit()
				.putString("MyInsurancePhotoGuid", MyInsurancePhotoGuid)
				.commit();
	}

	/**
	 * 设置OtherJszFilePath
	 */
	public static void setOtherJszFilePath(String otherJszFilePath) {
		QUICKPAY.edit().putString("OtherJszFilePath", otherJszFilePath)
				.commit();
	}

	/**
	 * 设置OtherJszPhotoGuid
	 */
	public static void setOtherJszPhotoGuid(String otherJszPhotoGuid) {
		QUICKPAY.edit().putString("OtherJszPhotoGuid", otherJszPhotoGuid)
				.commit();
	}

	/**
	 * 设置OtherInsuranceFilePath
	 */
	public static void setOtherInsuranceFilePath(String otherInsuranceFilePath) {
		QUICKPAY.edit()
				.putString("OtherInsuranceFilePath", otherInsuranceFilePath)
				.commit();
	}

	/**
	 * 设置OtherInsurancePhotoGuid
	 */
	public static void setOtherInsurancePhotoGuid(String otherInsurancePhotoGuid) {
		QUICKPAY.edit()
				.putString("OtherInsurancePhotoGuid", otherInsurancePhotoGuid)
				.commit();
	}

	/**
	 * 设置CarHeadFilePath
	 */
	public static void setCarHeadFilePath(String carHeadFilePath) {
		QUICKPAY.edit().putString("CarHeadFilePath", carHeadFilePath).commit();
	}

	/**
	 * 设置CarHeadPhotoGuid
	 */
	public static void setCarHeadPhotoGuid(String carHeadPhotoGuid) {
		QUICKPAY.edit().putString("CarHeadPhotoGuid", carHeadPhotoGuid)
				.commit();
	}

	/**
	 * 设置CarTrailFilePath
	 */
	public static void setCarTrailFilePath(String carTrailFilePath) {
		QUICKPAY.edit().putString("CarTrailFilePath", carTrailFilePath)
				.commit();
	}

	/**
	 * 设置CarTrailPhotoGuid
	 */
	public static void setCarTrailPhotoGuid(String carTrailPhotoGuid) {
		QUICKPAY.edit().putString("CarTrailPhotoGuid", carTrailPhotoGuid)
				.commit();
	}

	/**
	 * 设置CarBodyFilePath
	 */
	public static void setCarBodyFilePath(String carBodyFilePath) {
		QUICKPAY.edit().putString("CarBodyFilePath", carBodyFilePath).commit();
	}

	/**
	 * 设置CarBodyPhotoGuid
	 */
	public static void setCarBodyPhotoGuid(String carBodyPhotoGuid) {
		QUICKPAY.edit().putString("CarBodyPhotoGuid", carBodyPhotoGuid)
				.commit();
	}

	/**
	 * 设置用户表中的注册时间
	 */
	public static void setRegTime(String regtime) {
		// Registration time is kept as a string in ACCOUNT and is not part of setAppUser or
		// getAppUser.
		ACCOUNT.edit().putString("RegTime", regtime).commit();
	}

	/**
	 * 设置AppUser对象的属性
	 */
	public static void setAppUser(AppUser user) {
		// A null user is ignored and leaves the stored fields unchanged. Otherwise seven separate
		// commits run, one per field; password, guid and registration time are not written here.
		if (user != null) {
			setUserId(user.getId());
			setUserType(user.getType());
			setLoginId(user.getLoginId());
			setIdCard(user.getIdCard());
			setMobile(user.getMobile());
			setRealName(user.getRealName());
			setIsConfirm(user.isConfirm());
		}
	}

	/**
	 * 获取AppUser的信息
	 */
	public static AppUser getAppUser() {
		// Builds a new AppUser from stored fields each call. If nothing was saved, id is -1, type
		// 0, the strings use their empty defaults and confirm is false.
		AppUser user = new AppUser();
		user.setId(getUserId());
		user.setLoginId(getLoginId());
		user.setRealName(getRealName());
		user.setType(getUserType());
		user.setIdCard(getIdCard());
		user.setMobile(getMobile());
		user.setIsConfirm(isConfirm());
		return user;
	}

	/**
	 * 获取userId
	 */
	public static int getUserId() {
		// -1 is the marker for no stored user.
		return ACCOUNT.getInt("userId", -1);
	}

	/**
	 * 获取userType
	 */
	public static int getUserType() {
		// 0 is returned when no type was stored.
		return ACCOUNT.getInt("type", 0);
	}

	/**
	 * 获取loginId
	 */
	public static String getLoginId() {
		return ACCOUNT.getString("loginId", "");
	}

	/**
	 * 获取idcard
	 */
	public static String getIdCard() {
		return ACCOUNT.getString("idcard", "");
	}

	/**
	 * 获取mobile
	 */
	public static String getMobile() {
		return ACCOUNT.getString("mobile", "");
	}

	/**
	 * 获取isconfirm
	 */
	public static boolean isConfirm() {
		return ACCOUNT.getBoolean("isconfirm", false);
	}

	/**
	 * 获取realname
	 */
	public static String getRealName() {
		return ACCOUNT.getString("realName", "");
	}

	/**
	 * 获取account_pwd
	 */
	public static String getAccountPwd() {
		return ACCOUNT.getString("account_pwd", "");
	}

	/**
	 * 设置是否自动登录
	 */
	public static void setAutoLogin(boolean autoLogin) {
		SETTING.edit().putBoolean("setting_auto_login", autoLogin).commit();
	}

	/**
	 * 获取是否自动登录
	 */
	public static boolean isAutoLogin() {
		// Defaults to false; logout sets it back to false.
		return SETTING.getBoolean("setting_auto_login", false);
	}

	/**
	 * 获取是否登录过
	 */
	public static boolean isLogin() {
		return SETTING.getBoolean("setting_is_login", false);
	}

	/**
	 * 获取是否加载过apk列表
	 */
	public static boolean isLoadApkList() {
		return SETTING.getBoolean("setting_load_apklist", false);
	}

	/**
	 * 获取guid
	 */
	public static String getGuid() {
		return ACCOUNT.getString("guid", "");
	}

	public static void setSettingNotifyIsRead(boolean isReaded) {
		// The key is spelled "settting_notify_is_read", and the getter below reads the same
		// spelling.
		SETTING.edit().putBoolean("settting_notify_is_read", isReaded).commit();
	}

	public static boolean getSettingNotifyIsRead() {
		return SETTING.getBoolean("settting_notify_is_read", false);
	}

	/**
	 * 返回html的字体大小
	 */
	public static String getTextSize() {
		// Defaults to "small" when no size has been saved.
		return SETTING.getString("html_text_size", "small");
	}

	public static int getWebviewThemeColor() {
		// When no theme is stored, the default color is looked up from resources on every call.
		return SETTING.getInt("html_webview_theme", BaseApplication.instance
				.getResources().getColor(R.color.webview_theme_normal));
	}

	/**
	 * 获取端口号
	 */
	public static int getport() {
		// Defaults to 80 when no port has been saved.
		return SETTING.getInt("port", 80);
	}

	/**
	 * 返回自动加载网页图片是否打开。
	 */
	public static Boolean getEnableOpenWebImage() {
		// Autoboxed from the primitive read, so the result is never null.
		return SETTING.getBoolean("enableOpen", false);
	}

	/**
	 * 获取AccidentId
	 */
	public static String getAccidentId() {
		return QUICKPAY.getString("AccidentId", "");
	}

	/**
	 * 获取MyMobile
	 */
	public static String getMyMobile() {
		return QUICKPAY.getString("MyMobile", "");
	}

	/**
	 * 获取MyCarId
	 */
	public static String getMyCarId() {
		// Unlike the other quick-pay strings, the default here is a one-character prefix, not an
		// empty string; getOtherCarId uses the same default.
		return QUICKPAY.getString("MyCarId", "吉");
	}

	/**
	 * 获取otherMobile
	 */
	public static String getOtherMobile() {
		return QUICKPAY.getString("OtherMobile", "");
	}

	/**
	 * 获取otherCarId
	 */
	public static String getOtherCarId() {
		return QUICKPAY.getString("OtherCarId", "吉");
	}

	/**
	 * 获取AccdientInfo
	 */
	public static String getAccdientInfo() {
		return QUICKPAY.getString("AccdientInfo", "");
	}

	/**
	 * 获取MyJszFilePath
	 */
	public static String getMyJszFilePath() {
		return QUICKPAY.getString("MyJszFilePath", "");
	}

	/**
	 * 获取MyJszPhotoGuid
	 */
	public static String getMyJszPhotoGuid() {
		return QUICKPAY.getString("MyJszPhotoGuid", "");
	}

	/**
	 * 获取MyInsuranceFilePath
	 */
	public static String getMyInsuranceFilePath() {
		return QUICKPAY.getString("MyInsuranceFilePath", "");
	}

	/**
	 * 获取MyInsurancePhotoGuid
	 */
	public static String getMyInsurancePhotoGuid() {
		return QUICKPAY.getString("MyInsurancePhotoGuid", "");
	}

	/**
	 * 获取OtherJszFilePath
	 */
	public static String getOtherJszFilePath() {
		return QUICKPAY.getString("OtherJszFilePath", "");
	}

	/**
	 * 获取OtherJszPhotoGuid
	 */
	public static String getOtherJszPhotoGuid() {
		return QUICKPAY.getString("OtherJszPhotoGuid", "");
	}

	/**
	 * 获取OtherInsuranceFilePath
	 */
	public static String getOtherInsuranceFilePath() {
		return QUICKPAY.getString("OtherInsuranceFilePath", "");
	}

	/**
	 * 获取OtherInsurancePhotoGuid
	 */
	public static String getOtherInsurancePhotoGuid() {
		return QUICKPAY.getString("OtherInsurancePhotoGuid", "");
	}

	/**
	 * 获取CarHeadFilePath
	 */
	public static String getCarHeadFilePath() {
		return QUICKPAY.getString("CarHeadFilePath", "");
	}

	/**
	 * 获取CarHeadPhotoGuid
	 */
	public static String getCarHeadPhotoGuid() {
		return QUICKPAY.getString("CarHeadPhotoGuid", "");
	}

	/**
	 * 获取CarTrailFilePath
	 */
	public static String getCarTrailFilePath() {
		return QUICKPAY.getString("CarTrailFilePath", "");
	}

	/**
	 * 获取CarTrailPhotoGuid
	 */
	public static String getCarTrailPhotoGuid() {
		return QUICKPAY.getString("CarTrailPhotoGuid", "");
	}

	/**
	 * 获取CarBodyFilePath
	 */
	public static String getCarBodyFilePath() {
		return QUICKPAY.getString("CarBodyFilePath", "");
	}

	/**
	 * 获取CarBodyPhotoGuid
	 */
	public static String getCarBodyPhotoGuid() {
		return QUICKPAY.getString("CarBodyPhotoGuid", "");
	}

	/**
	 * 获取RegTime
	 */
	public static String getRegTime() {
		return ACCOUNT.getString("RegTime", "");
	}

	/**
	 * 注销时清除不必要的信息
	 */
	public static void logout() {
		// The two SETTING flags are reset first and then the whole QUICKPAY file is cleared.
		// ACCOUNT, GUIDE and SUBSCRIBE keep their contents.
		setIsLogin(false);
		setAutoLogin(false);
		QUICKPAY.edit().clear().commit();
	}

	/**
	 * 返回是否是第一次登录
	 */
	public static boolean isFirstLogin() {
		// Defaults to true until setFirstLogin(false) is stored; logout does not reset it.
		return GUIDE.getBoolean("is_first_login", true);
	}

	/**
	 * 设置是否是第一次登录
	 */
	public static void setFirstLogin(boolean isFirtLogin) {
		GUIDE.edit().putBoolean("is_first_login", isFirtLogin).commit();
	}

	/**
	 * 获取app新版本的下载地址
	 */
	public static String getAppDownUrl() {
		return GUIDE.getString("app_url", "");
	}

	/**
	 * 设置app新版本的下载地址
	 */
	public static void setAppDownUrl(String url) {
		// Kept in GUIDE, so it survives logout.
		GUIDE.edit().putString("app_url", url).commit();
	}

	public static void clearQuickPay() {
		// Same wipe as logout, but the login and auto-login flags stay as they are.
		QUICKPAY.edit().clear().commit();
	}

	/**
	 * 保存物品替身的时间
	 */
	public static void saveGoodes() {
		// Stores the current epoch milliseconds; getCreateTime returns -1 until this has run once.
		GOODESFILE.edit().putLong("createtime", System.currentTimeMillis())
				.commit();
	}

	/**
	 * 获取物品替身时间
	 */
	public static long getCreateTime() {
		return GOODESFILE.getLong("createtime", -1);
	}

    public static void setCity(CityBean bean) {
        // Serializes the bean with fastjson; getCity reads this string back with the same library.
        String city = JSON.toJSONString(bean);
        ACCOUNT.edit().putString(KEY_CITY, city).commit();
        // Runs after commit(), so anything notifys triggers that calls getCity sees the new value.
        CitySetting.getInstance().notifys();
    }

    public static CityBean getCity() {
        // Stays null when parsing throws, because the catch block below swallows every exception.
        CityBean result = null;
        try {
            // The anonymous TypeReference subclass keeps the CityBean type for fastjson when it
            // parses.
            result = JSON.parseObject(ACCOUNT.getString(KEY_CITY, ""),
                    new TypeReference<CityBean>() {
                    });
        } catch (Exception e) {
        }
        return result;
    }
}
