/*
 * Downloads one queued item from its URL into its file path, then reports the result. A
 * RandomAccessFile writes from item.currentSize, and a Range header asks the server for bytes from
 * that same offset. The item's state moves from waiting to downloading, then to completed or
 * failed. Progress goes out through the download module's refresh, and save persists the item. On
 * completion, third-party items are unzipped next to the file, and a download log is posted on its
 * own thread. The read loop checks item.state before every chunk, so any code that changes the
 * state away from downloading stops the transfer.
 */
package com.dradador.jl.download;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.dradador.jl.application.Config;
import com.dradador.jl.common.utils.FileUtil;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRunnable implements Runnable {

	private DownloadItem item;
	private DownloadModule downloadModule = DownloadModule.getModule();

	public DownloadRunnable(DownloadItem item) {
		super();
		this.item = item;
	}

	public void run() {

		if (item == null)
			return;

		// only items waiting to start are downloaded
		if (item.state != DownloadModule.STATE_WAITING) {
			return;
		}

		String urlString = item.url;
		File downloadFile = null;
		URL url = null;
		HttpURLConnection httpUrlConn = null;
		BufferedInputStream bis = null;
		DataOutputStream dos = null;
		FileOutputStream fos = null;
		RandomAccessFile raf = null;
		try {
			downloadFile = new File(item.filePath);
			// An existing file is deleted and recreated empty, and currentSize is reset to 0, so
			// that file is never resumed. When no file exists, currentSize is kept and the
			// RandomAccessFile below creates the file.
			if (downloadFile.exists()) {
				downloadFile.delete();
				item.currentSize = 0;
				downloadFile.createNewFile();
				// Mode 644 gives the owner read/write and everyone else read access. The chmod
				// process is started but never waited on, and its failure is only printed.
				if(!item.isThirdApp && !TextUtils.isEmpty(item.getPackageName())){
					String[] command = {"chmod", "644", downloadFile.getAbsolutePath()};
					ProcessBuilder builder = new ProcessBuilder(command);
			        try {  
			            builder.start();  
			        } catch (IOException e) {  
			            e.printStackTrace();  
			        }  
				}
			}
			url = new URL(urlString);
			httpUrlConn = (HttpURLConnection) url.openConnection();
			httpUrlConn.setConnectTimeout(5000);
			httpUrlConn.setReadTimeout(5000);
			httpUrlConn.setRequestProperty("Connection", "Keep-Alive");
			// The offset matches the seek below. For example, currentSize 2048 sends
			// "bytes=2048-".
			httpUrlConn.setRequestProperty("RANGE", "bytes="
					+ item.currentSize + "-");
			httpUrlConn.setRequestProperty("Accept",
					"image/gif,image/x-xbitmap,application/msword,*/*");
			// The total is filled in only when still unknown. The item's app size is used when the
			// server gives no positive content length.
			if (item.totalSize == 0) {
				if (httpUrlConn.getContentLength() <= 0) {
					item.totalSize = item.getAppSize();
				} else {
					item.totalSize = httpUrlConn.getContentLength();
				}
			}
			// "rwd" makes each write of file content reach the storage device synchronously.
			raf = new RandomAccessFile(downloadFile, "rwd");
			raf.seek(item.currentSize);
			bis = new BufferedInputStream(httpUrlConn.getInputStream());
			item.state = DownloadModule.STATE_DOWNDING;
			int sample;
			int percent = item.percent;
			byte[] b = new byte[1024];
			while (item.state == DownloadModule.STATE_DOWNDING) {
				sample = bis.read(b);
				// At end of stream the item is marked complete and saved. The continue re-tests
				// the loop condition, which now fails and ends the loop.
				if (sample == -1) {
					item.state = DownloadModule.STATE_COMPLETED;
					item.percent = 100;
					downloadModule.save();
					continue;
				}
				raf.write(b, 0, sample);
				item.currentSize += sample;
				// The integer percentage of bytes received. For example, 51200 of 102400 gives 50.
				// Refresh runs only when this whole number changes, not on every 1024-byte chunk.
				int per = (int) (item.currentSize * 100 / item.totalSize);
				if (per != item.percent) {
					item.percent = per;
					downloadModule.refreash(item.url, item.state);
				}
			}
			// This reports the state that ended the loop, either completed or whatever another
			// caller set.
			downloadModule.refreash(item.url, item.state);
			if (httpUrlConn != null)
				httpUrlConn.disconnect();

			if (item.state == DownloadModule.STATE_COMPLETED) {
				if (item.isThirdApp) {
					unzip(item.filePath);
				}

				uploadDownApp(item.getId());
			}

		} catch (Exception e) {
			// Any exception, including a bad URL or a network timeout, marks the item failed. The
			// state is refreshed but not saved here.
			item.state = DownloadModule.STATE_FAILED;
			downloadModule.refreash(item.url, item.state);
		} finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			if (raf != null) {
				try {
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpUrlConn != null)
				httpUrlConn.disconnect();
		}
	}

	/**
	 * Posts a form-encoded download record on a new thread, so the download thread does not wait
	 * for it. userId is 0 when no one is logged in or the stored id is -1.
	 */
	private void uploadDownApp(final int appid) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				final int userId;
				if (SharePrefManager.isLogin()
						&& SharePrefManager.getUserId() != -1) {
					userId = SharePrefManager.getUserId();
				}else{
					userId = 0;
				}

				HttpURLConnection httpUrlConn = null;
				try {

					URL url = new URL(UrlUtil.http(Config.HOST, Config.PORT,
							"econsole/api/log/download"));
					httpUrlConn = (HttpURLConnection) url
							.openConnection();
					httpUrlConn.setRequestMethod("POST");
					httpUrlConn.setDoOutput(true);
					httpUrlConn.setConnectTimeout(5000);
					httpUrlConn.setReadTimeout(5000);
					httpUrlConn.connect();

					StringBuffer params = new StringBuffer();
					// The body looks like "userId=0&appId=7&acsEqm=<device model>&acsIp=
					// &acsNet=<network type>&osType=2", and acsIp is always a single space.
					params.append("userId").append("=").append(userId)
							.append("&").append("appId").append("=")
							.append(appid).append("&").append("acsEqm")
							.append("=").append(Build.MODEL).append("&")
							.append("acsIp").append("=").append(" ")
							.append("&").append("acsNet").append("=")
							.append(NetUtil.getNetworkType()).append("&")
							.append("osType").append("=")
							.append(2);
					byte[] bytes = params.toString().getBytes();
					OutputStream os = httpUrlConn.getOutputStream();
					os.write(bytes);
					os.close();

					// The response code is read only to log it, and reading it completes the
					// exchange.
					Log.e("code", httpUrlConn.getResponseCode() + "");
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (httpUrlConn != null)
						httpUrlConn.disconnect();
				}

			}
		}).start();

	}

	private void unzip(String filepath) {
		File zipFile = new File(filepath);
		if(zipFile.exists()){
			File unZipFile = new File(filepath.concat("_unzip"));
			item.webAppIndex = "file://" + unZipFile.getAbsolutePath()
					+ "/index.html";
            DownloadModule.getModule().save();
			if (unZipFile.exists())
				deleteDir(unZipFile);
			if (!unZipFile.exists())
				unZipFile.mkdir();

			try {
				FileUtil.unzipFiles(zipFile, unZipFile);
			} catch (Exception e) {
				e.printStackTrace();
				item.state = DownloadModule.STATE_FAILED;
				downloadModule.save();
				downloadModule.refreash(item.url, item.state);
			}
		}
	}

	/**
	 * Deletes depth-first: listFiles returns null for a plain file, so the file is deleted
	 * directly, and a directory is deleted after its contents.
	 */
	private void deleteDir(File dir) {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files)
				deleteDir(f);
		}
		dir.delete();
	}
}
