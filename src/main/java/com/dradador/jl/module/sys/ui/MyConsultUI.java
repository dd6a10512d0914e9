/*
 * Consultation screen: it shows MyMatterConsultFragment and adds an always-visible ask action to
 * the menu. Tapping the action asks PermissionModule to check access to ToMyConsultUI, and handler
 * receives the result. A reply of "0" shows a notice that real-name verification is missing. Any
 * other reply logs in again with the stored credentials through loginHandler and opens the
 * permission module's target. loginHandler stores the returned user and closes the loading dialog
 * that handler opened in onStart.
 */
package com.dradador.jl.module.sys.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.permission.PermissionModule;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.consult.ToMyConsultUI;
import com.dradador.jl.module.profile.domain.AppUser;
import com.dradador.jl.module.profile.request.LoginRequest;

import java.text.SimpleDateFormat;

public class MyConsultUI extends AbsActionbarActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baselayout);
		
		setTitle(R.string.module_title_my_counsling);
		// Calling replace on R.id.content puts in a new fragment each time onCreate runs.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, new MyMatterConsultFragment())
				.commit();
	}
	
	/**
	 * Menu id that onOptionsItemSelected uses to recognise the ask item.
	 */
	private static final int MENUITEM_ASK = 17;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENUITEM_ASK, Menu.NONE, "提问").setIcon(R.drawable.icon_ask).setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == MENUITEM_ASK){
			PermissionModule.getModule().checkPermission(this, ToMyConsultUI.class,handler);
			return true;
		} else{
			return super.onOptionsItemSelected(item);
		}
	}
	
	private ResultHandler handler = new ResultHandler() {

		@Override
		protected void onStart() {
			super.onStart();
			DialogUtil.showLoadDialog(MyConsultUI.this, "请稍候...");
		}

		@Override
		protected void onSuccess(String response) {
			super.onSuccess(response);
			// The response is compared as a plain string; only exactly "0" takes the verification
			// branch.
			if ("0".equals(response)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(MyConsultUI.this)
						.setMessage("未实名认证，请前往网页端进行实名认证").setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
							}
						});
				builder.create().show();
				// In this branch the loading dialog is closed here; in the other branch
				// loginHandler closes it in onFinish.
				DialogUtil.closeLoadDialog();
			} else {
				AppUser user = new AppUser();
				user.setLoginId(SharePrefManager.getLoginId());
				user.setPassword(SharePrefManager.getAccountPwd());
				user.setType(SharePrefManager.getUserType());
				// The target activity is started right after the login request starts, not from
				// the login result.
				LoginRequest loginRequest = new LoginRequest(MyConsultUI.this, user, loginHandler);
				loginRequest.start();
				Intent intent = new Intent(MyConsultUI.this, PermissionModule.getModule().getTarget());
				startActivity(intent);
			}
		}

		@Override
		protected void onFailure(String message) {
			super.onFailure(message);
			// On failure the retry toast is shown and the dialog opened in onStart is closed.
			Toast.makeText(MyConsultUI.this, "请稍后重试", Toast.LENGTH_SHORT).show();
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
			// The reply is decoded into AppUser, then saved to preferences and to the account
			// module.
			AppUser user = JSON.parseObject(response, AppUser.class);
			SharePrefManager.setAppUser(user);
			SharePrefManager.setIsLogin(true);
			SharePrefManager.setGuid(user.getGuid());
			// regTime is stored as yyyy-MM-dd only when it is set and after the epoch; a null or
			// zero time stores an empty string.
			if (user.getRegTime() != null && user.getRegTime().getTime() > 0) {
				SharePrefManager.setRegTime(new SimpleDateFormat("yyyy-MM-dd").format(user.getRegTime()));
			} else {
				SharePrefManager.setRegTime("");
			}

			AccountModule.getModule().saveAccountMsg(user);
		}

		@Override
		protected void onFailure(String message) {
			super.onFailure(message);
			Toast.makeText(MyConsultUI.this, "请稍后重试", Toast.LENGTH_SHORT).show();
		}

		@Override
		protected void onFinish() {
			// Closes the loading dialog when the login request finishes.
			super.onFinish();
			DialogUtil.closeLoadDialog();
		}
	};
	
}
