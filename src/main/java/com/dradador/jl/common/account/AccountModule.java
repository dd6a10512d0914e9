/*
 * Logs a user in through a LoginRequest and keeps the resulting account both in SharePrefManager
 * and in the JSON file files/account/account.json. login checks the input, keeps the context and
 * password in fields, and starts the request with the one shared loginHandler. The handler's
 * callbacks read those fields, toggle lsLogining and send LOGINING, LOGINSUCCESS or LOGINFAILED to
 * every registered listener. init reads the saved file back into user, which getAccount returns.
 */
package com.dradador.jl.common.account;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.CommonUtil;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.JPushUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.profile.domain.AppUser;
import com.dradador.jl.module.profile.request.LoginRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class AccountModule {

	public static final String ACCOUNTFIL = "account.json";
	public static final String ACCOUNTFILDIR = "account";
	/** 登录成功 */
	public static final int LOGINSUCCESS = 0;
	/** 登录失败 */
	public static final int LOGINFAILED = 1;
	/** 注销 */
	public static final int LOGOUT = 0x10;
	/** 登录中 */
	public static final int LOGINING = 0x11;

	/**
	 * Set true in onStart and false on success or failure; static, so it can be read without the
	 * instance.
	 */
	public static Boolean lsLogining = false;

	/**
	 * 账号登录监听
	 *
	 */
	public interface AccountListener {
		/**
		 * 登录状态通知监听函数
		 */
		public void notifyLoginState(int state);
	}

	/**
	 * The context from the latest login call; the handler later uses it for the dialog, toasts and
	 * push setup.
	 */
	private Context context;

	private String pwd;

	/**
	 * Copy-on-write, so a listener may add or remove itself while the handler is iterating over a
	 * snapshot.
	 */
	private CopyOnWriteArrayList<AccountListener> acountListeners = new CopyOnWriteArrayList<AccountModule.AccountListener>();

	private static AccountModule instance = null;

	private AppUser user = null;

	/**
	 * When false, onStart skips the dialog and the LOGINING notice, and onFinish skips closing the
	 * dialog; success and failure notices are sent either way.
	 */
	private boolean loginFromUser = true;

	private AccountModule() {
	}

	public void addListener(AccountListener l) {
		acountListeners.add(l);
	}

	public void removeListener(AccountListener l) {
		acountListeners.remove(l);
	}

	/**
	 * 登录结果处理器
	 */
	private ResultHandler loginHandler = new ResultHandler(true) {

		@Override
		protected void onStart() {
			super.onStart();
			lsLogining = true;
			if (loginFromUser) {
				DialogUtil.showLoadDialog(context, "正在登录");
				for (AccountListener l : acountListeners) {
					l.notifyLoginState(LOGINING);
				}
			}
		}

		@Override
		protected void onSuccess(String response) {
			AppUser user = JSON.parseObject(response, AppUser.class);
			//密码
			user.setPassword(pwd);
			SharePrefManager.setAccountPwd(pwd);
			//保存是否登陆、用户信息
			SharePrefManager.setAppUser(user);
			SharePrefManager.setIsLogin(true);
			SharePrefManager.setGuid(user.getGuid());
			// Registration time is stored as yyyy-MM-dd; when it is missing, or its time value is
			// zero or negative, an empty string is stored instead.
			if(user.getRegTime() != null && user.getRegTime().getTime() > 0){
				SharePrefManager.setRegTime(new SimpleDateFormat("yyyy-MM-dd").format(user.getRegTime()));
			}else{
				SharePrefManager.setRegTime("");
			}
			// Also sets the in-memory user, so getAccount returns the new account.
			AccountModule.getModule().saveAccountMsg(user);
			AccountModule.lsLogining = false;
			for (AccountListener l : acountListeners) {
				l.notifyLoginState(LOGINSUCCESS);
			}
			UiUtil.toast(context, "登录成功");
			
			//初始化推送插件
			JPushUtil.initJPush(context, user.getMobile(), new HashSet<String>() {
				{
					add(CommonUtil.getImei(context, ""));
				}

				private static final long serialVersionUID = 1L;
			});
		}

		@Override
		protected void onFailure(String message) {
			super.onFailure(message);
			AccountModule.lsLogining = false;
			for (AccountListener l : acountListeners) {
				l.notifyLoginState(LOGINFAILED);
			}
		}

		@Override
		protected void onFinish() {
			super.onFinish();
			if (loginFromUser) {
				DialogUtil.closeLoadDialog();
			}
		}
	};

	/**
	 * 获取实例
	 */
	public static AccountModule getModule() {
		// Locking on the class means concurrent first calls still create only one instance.
		synchronized (AccountModule.class) {
			if (instance == null) {
				instance = new AccountModule();
			}
		}
		return instance;
	}

	/**
	 * 登录
	 *
	 * @param context
	 *            上下文
	 * @param userName
	 *            用户名
	 * @param pwd
	 *            密码
	 * @param type
	 *            用户类型
	 */
	public void login(Context context, String userName, String pwd, int type) {

		this.context = context;

		// An empty user name is checked before the password; its message depends on whether type
		// is 1. The request starts only when both are non-empty.
		if (TextUtils.isEmpty(userName)) {
			if (type == 1) {
				UiUtil.toast(context, "请输入手机号码");
			} else {
				UiUtil.toast(context, "请输入用户名");
			}
		} else if (TextUtils.isEmpty(pwd)) {
			UiUtil.toast(context, "请输入密码");
		} else {
			AppUser user = new AppUser();
			user.setLoginId(userName);
			user.setPassword(pwd);
			user.setType(type);

			// Stored before the request starts so onSuccess can read it.
			this.pwd = pwd;

			LoginRequest loginRequest = new LoginRequest(context, user, loginHandler);

			loginRequest.start();
		}
	}

	public void setLoginFromUser(boolean fromUser) {
		this.loginFromUser = fromUser;
	}

	public void init() {
		// Reads the whole file in 1024-byte chunks and parses it; any exception, such as a missing
		// file, is printed and leaves user unchanged.
		InputStream fileStream = null;
		ByteArrayOutputStream byteArrayOutputStream = null;
		try {
			File accountFileDir = new File(BaseApplication.instance.getFilesDir(),ACCOUNTFILDIR);
			File accountfile = new File(accountFileDir, ACCOUNTFIL);
			fileStream = new FileInputStream(accountfile);
			byteArrayOutputStream = new ByteArrayOutputStream();
			byte[] buffers = new byte[1024];
			int len = 0;
			while ((len = fileStream.read(buffers, 0, buffers.length)) != -1) {
				byteArrayOutputStream.write(buffers, 0, len);
			}
			String accountString = byteArrayOutputStream.toString();
			user = JSON.parseObject(accountString, AppUser.class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fileStream != null) {
				try {
					fileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (byteArrayOutputStream != null) {
				try {
					byteArrayOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public AppUser getAccount() {
		return user;
	}

	/**
	 * user is set before writing, so it stays current even if the write fails; mkdir only creates
	 * the folder when it is absent.
	 */
	public void saveAccountMsg(AppUser user) {
		FileWriter fwriter = null;
		this.user = user;
		String userInfo = JSON.toJSONString(user);
		try {
			File accountFileDir = new File(BaseApplication.instance.getFilesDir(),ACCOUNTFILDIR);
			accountFileDir.mkdir();
			File accountfile = new File(accountFileDir, ACCOUNTFIL);
			fwriter = new FileWriter(accountfile);
			fwriter.write(userInfo);
			fwriter.flush();
			fwriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fwriter != null) {
					fwriter.close();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * After this, the next getModule call builds a fresh module with no listeners and
	 * loginFromUser reset to true.
	 */
	public void destroy() {
		if (instance != null) {
			for (int i = 0; i < acountListeners.size(); i++) {

			}
			user = null;
			instance = null;
		}
	}

}
