/*
 * Decides whether a screen class may be opened, based on login state and a fixed set of screen
 * classes that need a logged-in user. A name-to-level map is built lazily by init whenever it is
 * null or empty, so destroy followed by any check simply rebuilds it. checkPermission sends
 * signed-out users to the login screen for mapped classes and, for signed-in users, starts a
 * server confirmation whose result goes to the caller's handler. The last class checked is
 * remembered so getTarget can return it once login finishes, but only if it is a mapped class.
 */
package com.dradador.jl.common.permission;

import android.content.Context;
import android.content.Intent;

import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.common.account.UserConfirmRequest;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.check.ui.CheckActivity;
import com.dradador.jl.module.clusereport.CluserReportActivity;
import com.dradador.jl.module.consult.ToMyConsultUI;
import com.dradador.jl.module.matters.ui.AskQuestionUI;
import com.dradador.jl.module.movecar.ui.MoveCarUI;
import com.dradador.jl.module.profile.domain.AppUser;
import com.dradador.jl.module.profile.ui.LoginUI;
import com.dradador.jl.module.quickpay.ui.QuickPayAlertUI;
import com.dradador.jl.module.quickpay.ui.QuickPayNewUI;
import com.dradador.jl.module.report.ReportActivity;
import com.dradador.jl.module.sys.ui.WebViewUI;

import java.util.HashMap;
import java.util.Map;

public class PermissionModule {
	public static final int VISITOR = 0;// 游客
	public static final int GENERALUSER = 1; // 普通用户未登录
	private static PermissionModule instance = null;
	/**
	 * Keyed by fully qualified class name; an absent key means level VISITOR, so the screen is
	 * open to anyone.
	 */
	private Map<String, Integer> permissionMap = null;
	/**
	 * Set on every checkPermission call, whatever the outcome, and read by getTarget.
	 */
	private Class target;

	public static PermissionModule getModule() {
		synchronized (PermissionModule.class) {
			if (instance == null) {
				instance = new PermissionModule();
			}
		}
		return instance;
	}

	public void init() {
		permissionMap = new HashMap<String, Integer>();
		permissionMap.put(QuickPayNewUI.class.getName(), GENERALUSER);
		permissionMap.put(QuickPayAlertUI.class.getName(), GENERALUSER);
		permissionMap.put(MoveCarUI.class.getName(), GENERALUSER);
		permissionMap.put(AskQuestionUI.class.getName(), GENERALUSER);
		permissionMap.put(CheckActivity.class.getName(), GENERALUSER);
		permissionMap.put(ReportActivity.class.getName(), GENERALUSER);
		permissionMap.put(ToMyConsultUI.class.getName(), GENERALUSER);
		permissionMap.put(CluserReportActivity.class.getName(), GENERALUSER);
		permissionMap.put(WebViewUI.class.getName(), GENERALUSER);
	}

	// 获取权限级别
	public boolean checkPermission(Context context, Class cl, ResultHandler handle) {
		target = cl;
		boolean flag = true;
		// 是否登录
		if (!SharePrefManager.isLogin()) {
			// 如果未赋給权限值，就赋
			if (permissionMap == null || permissionMap.size()<=0) {
				init();
			}
			// Unmapped classes fall back to 0, e.g. a screen absent from init gives 0, which is
			// below GENERALUSER, so flag stays true and no login screen opens.
			int quan = permissionMap.get(cl.getName()) != null ? permissionMap
					.get(cl.getName()) : 0;
			// 没有权限
			if (quan>=GENERALUSER) {
				flag = false;
				// 更新界面
				Intent intent = new Intent(context, LoginUI.class);
				context.startActivity(intent);
			}
		} else {
			// A signed-in user is checked with the server: the confirm request gets handle, which
			// opens the screen on "1" and shows the notice on "0". The return value only tells
			// whether the stored account is already confirmed.
			AppUser user = AccountModule.getModule().getAccount();
			flag = SharePrefManager.isConfirm();
			UserConfirmRequest cheInfo = new UserConfirmRequest(context,handle, user.getGuid());
			cheInfo.start();
		} 
		return flag;
	}
	
	/**
	 * Returns the last checked class only if it requires login, otherwise null.
	 */
	public Class getTarget(){
		if (permissionMap == null || permissionMap.size()<=0) {
			init();
		}
		if(permissionMap.containsKey(target.getName())){
			return target;
		}else{
			return null;
		}
	}
	
	public boolean contianAct(Class cl){
		if (permissionMap == null || permissionMap.size()<=0) {
			init();
		}
		return permissionMap.containsKey(cl.getName());
	}

	public void destroy() {
		if (permissionMap != null) {
			permissionMap.clear();
			permissionMap = null;
		}
	}
}
