/*
 * Downloads an upgrade APK in the background and shows its progress in an ongoing notification. It
 * then checks the file's MD5 against an expected value and, if they match, opens the system
 * package installer. A bound client calls DownloadBinder.start with the expected size and
 * checksum, which builds the notification and runs startDownload on a new thread. Download
 * callbacks send percentages to a Handler that redraws the notification, and they publish status
 * codes to UpdateStatusManager. The cancelled flag is shared by the binder, the callbacks and
 * onDestroy, and it stops the request at the next progress callback.
 */
package com.dradador.jl.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.loopj.android.http.AsyncHttpClient;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.application.LocalFileManager;
import com.dradador.jl.common.http.BreakpointResumeResponseHandler;
import com.dradador.jl.common.utils.Md5Util;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.UpdateStatusManager;

import java.io.File;

public class UpgradeVerService extends Service {
	private Context mContext = UpgradeVerService.this;
	
	private Notification mNotification;
	private NotificationManager mNotificationManager;

	/**
	 * Expected byte count set by start and used as the divisor for the percentage, so it must be
	 * positive for the percentage to mean anything.
	 */
	private int totalSize = 0;
	private String md5;
	private boolean cancelled;
	/**
	 * Last percentage sent, read by clients through getProgress.
	 */
	private int progress;
	
	private static final int NOTIFY_ID = 0x2537;
	
	private static final String FILE_NAME = "PoliceAppPlatform";
	
	/**
	 * Codes handled by the handler: DOWNLOADING carries the percentage in arg1, and CANCLE removes
	 * the notification.
	 */
	private static final int  DOWNLOADING = 1;
	private static final int  CANCLE = 0;
	
	/**
	 * STATUS_WHAT messages are only passed to UpdateStatusManager, with one of the negative codes
	 * below in arg1; the handler has no case for them.
	 */
	private static final int  STATUS_WHAT = 1001;
	private static final int  MD5_INVALIDED = -1000;
	private static final int  TO_INSTALL = -1002;
	private static final int  DOWNLOAD_FAIL = -1003;
	private static final int  MD5_CHECKING = -1004;
	private static final int  DOWNLOAD_START = -1001;
	private static final int  DOWNLOAD_FINISH = -1005;
		
	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * One binder instance is returned to every client that binds.
	 */
	private DownloadBinder binder = new DownloadBinder();
	
	public class DownloadBinder extends Binder{
		/**
		 * Resets progress and cancellation on each call, and builds mNotification on the caller's
		 * thread before the download thread starts, so the handler can redraw it.
		 */
		public void start(int size, String md){
			totalSize = size;
			md5 = md;
			progress = 0;
			cancelled = false;
			setUpNotification();
			// Runs the network setup off the caller's thread.
			new Thread(){
				public void run() {
					startDownload();
				};
			}.start();
		}
		
		public int getProgress(){
			return progress;
		}
		
		public void cancel(){
			cancelled = true;
		}
		
		public boolean isCancelled(){
			return cancelled;
		}
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Lets the next progress callback cancel the request and remove the notification.
		cancelled = true;
	}
	
	private void setUpNotification(){
		int icon = R.drawable.icon_notification;
		CharSequence tickerText = "开始下载";
		long when = System.currentTimeMillis();
		
		mNotification = new Notification(icon,tickerText,when);
		// FLAG_ONGOING_EVENT keeps the notification from being dismissed while the download runs.
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		
		// Custom layout whose rate and progress views the handler updates.
		RemoteViews contentView = new RemoteViews(mContext.getPackageName(), 
				R.layout.download_notification_layout);
		
		contentView.setTextViewText(R.id.fileName,"示例应用.apk");
		mNotification.contentView = contentView;
		
		mNotificationManager.notify(NOTIFY_ID, mNotification);
	}
	
	private void startDownload(){
		// Without a network, the service publishes DOWNLOAD_FAIL and removes the notification, and
		// no request is made.
		if(NetUtil.isAvailable()){
			// The name includes the server version; for example, version 12 gives
			// PoliceAppPlatform_v12.apk in the upgrade data directory.
			File file = new File(LocalFileManager.getInstance().getDataDir("upgrade"), 
					String.format("%1$s_v%2$d.apk",FILE_NAME, Config.getServerVersionCode()));
			// Deletes any earlier file with that name before the handler writes to it.
			if(file.exists()){
				file.delete();
			}
			final File temp = new File(LocalFileManager.getInstance().getDataDir("upgrade"), 
					String.format("%1$s_v%2$d.apk",FILE_NAME, Config.getServerVersionCode()));
			
			final AsyncHttpClient client = new AsyncHttpClient();
			client.get(UpgradeVerService.this, Config.getServerApkDownloadUrl(), 
					new BreakpointResumeResponseHandler(temp, client) {
				         // Last percentage sent, so that only increases cause notification and
				         // status updates.
				         int lastp = 0;
						@Override
						public void onStart() {
							Message m = handler.obtainMessage();
							m.what = STATUS_WHAT;
							m.arg1 = DOWNLOAD_START;
							UpdateStatusManager.getManager().publishStatus(m);
						}
						
						@Override
						public void onProgress(int progress, int arg1) {
							// Cancellation is only checked here, so a request stops at its next
							// progress callback.
							if(cancelled){
								client.cancelRequests(UpgradeVerService.this, true);
								handler.sendEmptyMessage(CANCLE);
								return;
							}
							// For example, 5242880 of 10485760 bytes gives 0.5 × 100 = 50; the
							// cast truncates, so 99.9 becomes 99.
							int newp = (int)(progress * 1.0/totalSize * 100);
							if(newp > lastp){
							Message m = handler.obtainMessage();
							m.what = DOWNLOADING;
							m.arg1 = newp;
							handler.sendMessage(m);
							
							Message ms = handler.obtainMessage();
							ms.what = DOWNLOADING;
							ms.arg1 = newp;
							UpdateStatusManager.getManager().publishStatus(ms);
							
							UpgradeVerService.this.progress = newp;
							lastp = newp;
							}
						}
						
						@Override
						public void onFinish() {
							Message m = handler.obtainMessage();
							m.what = STATUS_WHAT;
							m.arg1 = DOWNLOAD_FINISH;
							UpdateStatusManager.getManager().publishStatus(m);
						}
						
						@Override
						public void onSuccess(File file) {
							super.onSuccess(file);
							Message m = handler.obtainMessage();
							m.what = DOWNLOADING;
							// Forces the bar to 100, which makes the handler finish the
							// notification and stop the service.
							m.arg1 = 100;
							handler.sendMessage(m);
							
							// An empty or missing file is reported as a failure before any
							// checksum is computed.
							if(temp == null || temp.length() <= 0){
								Message mm = handler.obtainMessage();
								mm.what = STATUS_WHAT;
								mm.arg1 = DOWNLOAD_FAIL;
								UpdateStatusManager.getManager().publishStatus(mm);
								return;
							}
							
							new AsyncTask<Void, Void, Boolean>(){
								protected void onPreExecute() {
									super.onPreExecute();
									Message m = handler.obtainMessage();
									m.what = STATUS_WHAT;
									m.arg1 = MD5_CHECKING;
									UpdateStatusManager.getManager().publishStatus(m);
								}
								
								// Hashes the file on the background thread, because reading a
								// whole APK can be slow.
								protected Boolean doInBackground(Void... params) {
									Log.e("flo", Md5Util.md5sum(temp));
									// Compares without regard to case, so upper- or lowercase hex
									// both match.
									return Md5Util.md5sum(temp).equalsIgnoreCase(md5);
								};
								
								protected void onPostExecute(Boolean result) {
									super.onPostExecute(result);
									if(result == false){
										Message m = handler.obtainMessage();
										m.what = STATUS_WHAT;
										m.arg1 = MD5_INVALIDED;
										UpdateStatusManager.getManager().publishStatus(m);
										
										// If the file can't be deleted now, it is marked for
										// deletion when the VM exits.
										if(!temp.delete()){
											temp.deleteOnExit();
										}
									}else{
										Message m = handler.obtainMessage();
										m.what = STATUS_WHAT;
										m.arg1 = TO_INSTALL;
										UpdateStatusManager.getManager().publishStatus(m);
										
										Uri uri = Uri.fromFile(temp);
										Intent installIntent = new Intent(Intent.ACTION_VIEW);
										installIntent.setDataAndType(uri,"application/vnd.android.package-archive");
										// FLAG_ACTIVITY_NEW_TASK is needed because the activity is
										// started from a Service context.
										installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(installIntent);
									}
								};
								
							}.execute();
						}
						
						@Override
						public void onFailure(Throwable error, File response) {
							Message m = handler.obtainMessage();
							m.what = STATUS_WHAT;
							m.arg1 = DOWNLOAD_FAIL;
							// On failure the service removes the notification and publishes
							// DOWNLOAD_FAIL.
							handler.sendEmptyMessage(CANCLE);
							UpdateStatusManager.getManager().publishStatus(m);
						}
					});
		}else{
			Message m = handler.obtainMessage();
			m.what = STATUS_WHAT;
			m.arg1 = DOWNLOAD_FAIL;
			handler.sendEmptyMessage(CANCLE);
			UpdateStatusManager.getManager().publishStatus(m);
		}
	}
	
	/**
	 * Built in a field initializer, so it is bound to the thread that creates the service, which
	 * is the main thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case CANCLE:
				mNotificationManager.cancel(NOTIFY_ID);
				break;
			case DOWNLOADING:
				int rate = msg.arg1;
				// Values above 100 skip the view update but are still posted.
				if(rate <= 100){
					RemoteViews contentView = mNotification.contentView;
					contentView.setTextViewText(R.id.rate, rate + "%");
					
					contentView.setProgressBar(R.id.progress, 100, rate, false);
				}
				// At 100 the notification switches to auto-cancel with plain completion text, and
				// the service stops itself; the notify call below posts it again.
				if(rate == 100){
					mNotification.flags = Notification.FLAG_AUTO_CANCEL;
					mNotification.contentView = null;
					
					mNotification.setLatestEventInfo(mContext, "下载完成", "文件已下载完毕", null);
					mNotificationManager.cancel(NOTIFY_ID);
					
					stopSelf();
				}
				mNotificationManager.notify(NOTIFY_ID, mNotification);
				break;
			}
		}
	};
}
