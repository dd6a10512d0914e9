/*
 * Uncaught-exception handler that logs the crash, writes the thread, device model, Android release
 * and stack trace to a timestamped file under log/crash, and then passes the exception to the
 * handler that was the default at init time.
 */
package com.dradador.jl.common.exception;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.dradador.jl.application.LocalFileManager;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息写入log/crash目录，再交给系统默认处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = "CrashHandler";
	/**
	 * Eagerly created single instance; init must run before it can chain to a previous handler.
	 */
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		// Gives LocalFileManager a context, which the crash log directory needs.
		LocalFileManager.initContext(context);
		// Skips storing itself, so a second init after this handler is installed cannot make it
		// call itself forever.
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		if (h != this)
			mDefaultHandler = h;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
		try {
			// Time has second resolution, so two crashes within one second map to one file name
			// and the later one overwrites it.
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
			File dir = LocalFileManager.getInstance().createExtDir("log/crash");
			PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
			pw.println(time + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE + " thread " + thread.getName());
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			Log.e(TAG, "write crash log failed", e);
		}
		// Without a saved handler the exception stops here after logging.
		if (mDefaultHandler != null)
			mDefaultHandler.uncaughtException(thread, ex);
	}
}
