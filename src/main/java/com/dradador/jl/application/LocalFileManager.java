/*
 * Finds the app's working directories, preferring external storage and falling back to internal
 * storage, and measures or clears its caches. Callers go through a lazily created singleton. The
 * context comes from initContext or, before that has run, from BaseApplication. Cache size and
 * cleanup both walk the same three places: the internal cache dir, the external cache dir and a
 * cache folder under the root.
 */
package com.dradador.jl.application;

import android.content.Context;
import android.os.Environment;

import com.dradador.jl.module.sys.dao.CacheDao;

import java.io.File;

/**
 * 本地目录管理：外部存储上的应用目录、缓存清理
 */
public class LocalFileManager {
	private static Context mContext;
	private static LocalFileManager instance;

	public static void initContext(Context context) {
		// Keeps the application context rather than an Activity, so the static field does not hold
		// a screen alive.
		mContext = context.getApplicationContext();
	}

	/** BaseApplication在initContext之前就会用到本类 */
	private static Context context() {
		return mContext != null ? mContext : BaseApplication.getInstance();
	}

	public static synchronized LocalFileManager getInstance() {
		if (instance == null)
			instance = new LocalFileManager();
		return instance;
	}

	public boolean checkSdCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private File getRoot() {
		// getExternalFilesDir returns null when external storage is unavailable, so files then go
		// under internal storage instead.
		File root = context().getExternalFilesDir(null);
		return root != null ? root : context().getFilesDir();
	}

	/**
	 * The path may be nested, such as "log/crash", because mkdirs creates every missing parent;
	 * the File is returned even if creation failed.
	 */
	public File createExtDir(String path) {
		File dir = new File(getRoot(), path);
		if (!dir.exists())
			dir.mkdirs();
		return dir;
	}

	/** 数据目录 data/name（如升级包所在的 data/upgrade），不存在时创建 */
	public File getDataDir(String name) {
		return createExtDir("data/" + name);
	}

	/** 让安装程序等其他应用能读取该文件 */
	public void grantPermission(File file) {
		if (file != null)
			file.setReadable(true, false);
	}

	public void cleanCache() {
		// Only contents are removed; the three cache directories themselves remain.
		deleteChildren(context().getCacheDir());
		deleteChildren(context().getExternalCacheDir());
		deleteChildren(new File(getRoot(), "cache"));
	}

	public void resetDatebase() {
		CacheDao.getInstance(context()).cleanData();
	}

	public String getCacheSize() {
		long size = sizeOf(context().getCacheDir()) + sizeOf(context().getExternalCacheDir())
				+ sizeOf(new File(getRoot(), "cache"));
		// Values below 1 MiB are shown in K, for example 1536 bytes gives "1.5K"; 1048576 bytes
		// gives "1.0M".
		if (size < 1024 * 1024)
			return String.format("%.1fK", size / 1024f);
		return String.format("%.1fM", size / 1024f / 1024f);
	}

	/**
	 * Recursive total of file lengths; a missing or null path counts as 0, and an unreadable
	 * directory (listFiles null) adds nothing.
	 */
	private static long sizeOf(File f) {
		if (f == null || !f.exists())
			return 0;
		if (f.isFile())
			return f.length();
		long size = 0;
		File[] files = f.listFiles();
		if (files != null)
			for (File c : files)
				size += sizeOf(c);
		return size;
	}

	/**
	 * Deletes files at every depth but leaves the emptied subdirectories in place.
	 */
	private static void deleteChildren(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null)
			return;
		for (File f : files) {
			if (f.isDirectory())
				deleteChildren(f);
			else
				f.delete();
		}
	}
}
