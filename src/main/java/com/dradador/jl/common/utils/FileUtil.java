/*
 * File helpers for the cache and download locations, which prefer external storage over internal,
 * and for extracting zip archives into a directory.
 */
package com.dradador.jl.common.utils;

import android.content.Context;

import com.dradador.jl.application.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件工具：缓存/下载目录、解压
 */
public class FileUtil {

	public static File getAndroidCacheFile() {
		Context context = BaseApplication.getInstance();
		File dir = context.getExternalCacheDir();
		// External cache when available, else internal cache.
		return dir != null ? dir : context.getCacheDir();
	}

	/** 下载目录dir下名为fileName的文件，目录不存在时创建 */
	public static File getDownloadFile(String dir, String fileName) {
		Context context = BaseApplication.getInstance();
		// getExternalFilesDir already creates dir when it returns a path; the internal fallback
		// needs the mkdirs below.
		File d = context.getExternalFilesDir(dir);
		if (d == null)
			d = new File(context.getFilesDir(), dir);
		if (!d.exists())
			d.mkdirs();
		return new File(d, fileName);
	}

	public static void unzipFiles(File zip, File destDir) throws IOException {
		// The trailing separator makes a sibling folder such as "dest2" fail the prefix test for
		// "dest".
		String destPath = destDir.getCanonicalPath() + File.separator;
		ZipFile zipFile = new ZipFile(zip);
		try {
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			byte[] buffer = new byte[8192];
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(destDir, entry.getName());
				// Entries whose names resolve outside destDir, such as "../x", abort the whole
				// extraction with an IOException.
				if (!out.getCanonicalPath().startsWith(destPath))
					throw new IOException("bad zip entry: " + entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Some archives list files without separate directory entries, so parents are
				// created here.
				out.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				try {
					OutputStream os = new FileOutputStream(out);
					try {
						int n;
						while ((n = in.read(buffer)) != -1)
							os.write(buffer, 0, n);
					} finally {
						os.close();
					}
				} finally {
					in.close();
				}
			}
		} finally {
			zipFile.close();
		}
	}

	/**
	 * Checks that a path exists, whether it is a file or a directory.
	 */
	public static boolean isFileExist(String path) {
		return new File(path).exists();
	}

	/** 文件字节数，不存在时为0 */
	public static long getFileSize(String path) {
		return new File(path).length();
	}

	public static boolean renameFile(String from, String to) {
		// Returns false instead of throwing when the move cannot be done, such as across file
		// systems.
		return new File(from).renameTo(new File(to));
	}
}
