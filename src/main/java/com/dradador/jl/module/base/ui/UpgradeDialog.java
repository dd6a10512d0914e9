/*
 * Shows an upgrade prompt built from the UpdateInfo in the "updateinfo" extra, and on confirmation
 * has UpgradeVerService download and check the package. The download click starts and binds the
 * service, and onServiceConnected starts the binder with the expected size and MD5. It then
 * subscribes this activity to UpdateStatusManager, whose messages come back through onStatusChange
 * as progress or status codes. The shared downloading flag on UpdateStatusManager stops a second
 * download from starting while one is running, and onDestroy unbinds the service and cancels any
 * direct request.
 */
package com.dradador.jl.module.base.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.application.LocalFileManager;
import com.dradador.jl.common.http.BreakpointResumeResponseHandler;
import com.dradador.jl.common.utils.Md5Util;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UpdateStatusManager;
import com.dradador.jl.module.BaseActivity;
import com.dradador.jl.module.base.entity.UpdateInfo;
import com.dradador.jl.module.sys.entity.UpdateStatusSubscriber;
import com.dradador.jl.service.UpgradeVerService;

import java.io.File;

public class UpgradeDialog extends BaseActivity implements View.OnClickListener, UpdateStatusSubscriber {

	/**
	 * onStatusChange branches on msg.what: PROGRESS_WHAT carries a percentage in arg1, and
	 * STATUS_WHAT carries one of the negative status codes below in arg1.
	 */
	private static final int PROGRESS_WHAT = 1;
	private static final int STATUS_WHAT = 1001;// 状态

	private static final int DOWNLOAD_FINISH = -1005;// 下载完成
	private static final int MD5_CHECKING = -1004;//md5校验
	private static final int DOWNLOAD_FAIL = -1003;//下载失败
	private static final int TO_INSTALL = -1002;//到安装
	private static final int DOWNLOAD_START = -1001;//开始下载
	private static final int MD5_INVALIDED = -1000;//md5校验错误

	private UpdateInfo mUpdateInfo;

	// 版本检查升级
	private TextView mUpgrade;
	private TextView mTxtConfirm;

	private TextView mDownload;
	private TextView mSkip;

	private RequestHandle mHandle;

	//实现进度条的更新
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int precent = msg.arg1;
			mTxtConfirm.setText(getString(R.string.download_precent, precent));
		}
	};

	private UpgradeVerService.DownloadBinder binder;

	private ServiceConnection conn;

	/**
	 * Set only when the service connection delivers the binder; it decides whether onDestroy
	 * unbinds and whether a later download click reuses the binder instead of binding again.
	 */
	private boolean binded;

	private String mClassName = "";

	//实现进度条的更新
	@Deprecated
	private void listenProgress() {
		new Thread() {
			@Override
			public void run() {
				// Polls every 200 ms and stops once the binder is cancelled or progress reaches
				// 100, after that last value has been posted.
				while (!binder.isCancelled() && binder.getProgress() <= 100) {
					final int progress = binder.getProgress();
					Message msg = handler.obtainMessage();
					msg.arg1 = progress;
					handler.sendMessage(msg);
					if (progress == 100)
						break;
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mHandle is assigned only by downloadApk, so this cancel applies only to a direct
		// download.
		if (mHandle != null && !mHandle.isFinished()) {
			mHandle.cancel(true);
		}
		if (binded) {
			unbindService(conn);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setupViews and the service callbacks dereference mUpdateInfo, so the extra must be
		// present.
		mUpdateInfo = (UpdateInfo) getIntent().getSerializableExtra("updateinfo");

		setContentView(R.layout.install_or_update_dialog);

		conn = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				binder = (UpgradeVerService.DownloadBinder) service;
				binded = true;
				// The download starts as soon as the binding completes; the global flag and the
				// subscription are set right after, so status updates reach this activity.
				binder.start(mUpdateInfo.getSize(), mUpdateInfo.getMd5());
				UpdateStatusManager.getManager().downloading = true;
				UpdateStatusManager.getManager().subscribeStatus(UpgradeDialog.this);
			}

		};
		setupViews();
	}

	private void setupViews() {

		Intent intent = getIntent();
		mUpgrade = getTextView(R.id.txt_upgrade_info);

		if (intent.getStringExtra("CLASS_NAME") != null) {
			mClassName = intent.getStringExtra("CLASS_NAME");
		}

		getTextView(R.id.app_size).setText(getString(R.string.apk_size, Config.getServerApkSize()));

		mTxtConfirm = (TextView) findViewById(R.id.txt_update_now);
		mUpgrade.setText(getString(R.string.install_update_hint, Config.getServerVersionName()));

		mDownload = getTextView(R.id.btn_logout);
		mSkip = getTextView(R.id.btn_logout_cancel);

		// Either ASCII or full-width semicolons become line breaks, but not both: "a;b；c" becomes
		// "a", "b；c" on two lines, because only the ASCII branch runs.
		if (!TextUtils.isEmpty(mUpdateInfo.getRemark().trim())) {
			String content = mUpdateInfo.getRemark().trim();
			if (content.contains(";")) {
				content = content.replaceAll(";", "\n");
			} else if (content.contains("；")) {
				content = content.replaceAll("；", "\n");
			}
			mTxtConfirm.setText(content);
		}

		mDownload.setOnClickListener(this);

		mSkip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 暂不升级
		case R.id.btn_logout_cancel:
			finish();
			break;
		case R.id.btn_logout:
			// A download already running elsewhere is left alone; this prompt just closes.
			if (UpdateStatusManager.getManager().downloading) {
				UiUtil.toast(this, "升级程序正在后台运行");
				finish();
				break;
			}
			// An existing binding is reused, so the download restarts without binding again.
			if (binded) {
				binder.start(mUpdateInfo.getSize(), mUpdateInfo.getMd5());
				UpdateStatusManager.getManager().downloading = true;
				UpdateStatusManager.getManager().subscribeStatus(UpgradeDialog.this);
				break;
			}
			Intent intent = new Intent(UpgradeDialog.this, UpgradeVerService.class);

			// Starting the service before binding keeps it running after this activity unbinds in
			// onDestroy, so the download survives finish().
			startService(intent);
			bindService(intent, conn, BIND_AUTO_CREATE);
			break;
		}
	}

	/**
	 * 下载升级包
	 */
	@Deprecated
	private void downloadApk() {
		if (NetUtil.isAvailable()) {
			// The name joins a fixed prefix with the server version code, e.g. code 12 gives
			// "<prefix>_v12.apk"; an old file is deleted so the download starts clean.
			File file = new File(LocalFileManager.getInstance().getDataDir("upgrade"), String.format("%1$s_v%2$d.apk", "PoliceAppPlatform", Config.getServerVersionCode()));
			if (file.exists()) {
				file.delete();
			}

			final File temp = new File(LocalFileManager.getInstance().getDataDir("upgrade"), String.format("%1$s_v%2$d.apk", "PoliceAppPlatform", Config.getServerVersionCode()));
			AsyncHttpClient client = new AsyncHttpClient();
			mHandle = client.get(this, Config.getServerApkDownloadUrl(), new BreakpointResumeResponseHandler(temp, client) {
				@Override
				public void onStart() {
					mDownload.setEnabled(false);
					mSkip.setEnabled(false);
					mTxtConfirm.setText(getString(R.string.download_precent, 0));
				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					// The percentage divides by the size from UpdateInfo rather than totalSize:
					// 2,500,000 of 10,000,000 bytes gives 25.
					mTxtConfirm.setText(getString(R.string.download_precent, (int) (100 * (bytesWritten * 1.0 / mUpdateInfo.getSize()))));
				}

				@Override
				public void onFinish() {
					finish();
				}

				@Override
				public void onSuccess(File file) {
					super.onSuccess(file);
					if (temp != null && temp.length() > 0) {
						new AsyncTask<Void, Void, Boolean>() {
							protected void onPreExecute() {
								super.onPreExecute();
								UiUtil.toast(UpgradeDialog.this, getString(R.string.md5check_for_apk));
							}

							@Override
							protected Boolean doInBackground(Void... params) {
								// Hashing runs in doInBackground so reading the file does not
								// block the main thread.
								return Md5Util.md5sum(temp).equals(mUpdateInfo.getMd5());// 校验MD5
							}

							@Override
							protected void onPostExecute(Boolean result) {
								super.onPostExecute(result);
								if (!result) {
									UiUtil.toast(UpgradeDialog.this, getString(R.string.upgrade_file_corrupt));
									// If the delete fails, the file is marked for deletion when
									// the JVM exits.
									if (!temp.delete()) {
										temp.deleteOnExit();
									}
									finish();
								} else {
									Uri uri = Uri.fromFile(temp);
									Intent install = new Intent(Intent.ACTION_VIEW);
									// Handing the file to ACTION_VIEW with the APK MIME type opens
									// the system installer.
									install.setDataAndType(uri, "application/vnd.android.package-archive");
									startActivity(install);
									finish();
								}
							}
						}.execute();
					} else {
						UiUtil.toast(UpgradeDialog.this, getString(R.string.file_download_failure));
					}
				}

				@Override
				public void onFailure(Throwable e, File response) {
					UiUtil.toast(UpgradeDialog.this, getString(R.string.download_failure));
				}
			});
		}
	}

	@Override
	public void onStatusChange(final Message msg) {
		// UI work is posted through runOnUiThread, so it runs on the main thread whatever thread
		// delivers the status.
		switch (msg.what) {
		case STATUS_WHAT:
			int status = msg.arg1;
			switch (status) {
			case DOWNLOAD_START:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mDownload.setEnabled(false);
						// Once the download starts, the skip button only closes this screen, and
						// the service keeps downloading in the background.
						mSkip.setText("后台运行");
						mSkip.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
						mTxtConfirm.setText(getString(R.string.download_precent, 0));
					}
				});
				break;
			case DOWNLOAD_FINISH:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Clearing the flag lets a later download click start a new download.
						UpdateStatusManager.getManager().downloading = false;
						finish();
					}
				});
				break;
			case MD5_CHECKING:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UiUtil.toast(UpgradeDialog.this, getString(R.string.md5check_for_apk));
					}
				});
				break;
			case MD5_INVALIDED:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UiUtil.toast(UpgradeDialog.this, getString(R.string.upgrade_file_corrupt));
					}
				});
				break;
			case DOWNLOAD_FAIL:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UiUtil.toast(UpgradeDialog.this, getString(R.string.download_failure));
					}
				});
				break;
			case TO_INSTALL:
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UiUtil.toast(UpgradeDialog.this, getString(R.string.app_installing));
					}
				});
				break;
			}
			break;
		case PROGRESS_WHAT:
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					int precent = msg.arg1;
					// Values above 100 are ignored, so the label never shows more than 100
					// percent.
					if (precent <= 100) {
						mTxtConfirm.setText(getString(R.string.download_precent, precent));
					}
				}
			});
			break;
		}
	}

}
