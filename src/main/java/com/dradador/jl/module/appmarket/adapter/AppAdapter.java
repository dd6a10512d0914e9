/*
 * Backs the app market list for two tabs. Each row shows an app and a button whose job depends on
 * the tab and on the app's state. A download runs as a DownloadTask on a shared pool of five
 * threads. It saves the app's zip under a "plugins" folder, resuming from a ".tp" temp file when
 * one exists, then unzips it. On success the app is written through the DAOs and announced by an
 * ADD_ACTION broadcast; uninstall deletes it and sends REMOVE_ACTION. downloadTaskList, keyed by
 * app URL, is the state that getView, the click handlers, the task and uninstall share to tell
 * whether a download is running.
 */
package com.dradador.jl.module.appmarket.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.common.utils.FileUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.module.appmarket.dao.AppInfoDao;
import com.dradador.jl.module.appmarket.dao.AppMenuDao;
import com.dradador.jl.module.appmarket.dao.GridItemDao;
import com.dradador.jl.module.appmarket.entity.AppInfo;
import com.dradador.jl.module.appmarket.entity.MenuGroup;
import com.dradador.jl.module.appmarket.entity.MenuItem;
import com.dradador.jl.module.apps.bean.GridItem;
import com.dradador.jl.module.apps.ui.AppDetailUI;
import com.dradador.jl.module.home.thirdapp.ThirdAppHelper;
import com.dradador.jl.module.home.thirdapp.ThirdAppHelper.ThirdAppListener;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Rows come from mList, and mContext and mInflater come from AbsAdapter; one class serves both
 * tabs and picks the button's behavior from mCurrentTab.
 */
public class AppAdapter extends AbsAdapter<AppInfo> {
	public static final int TAB_UPDATE = 0;//有更新tab
	public static final int TAB_APPMANAGER = 1;//应用管理tab
	/**
	 * getView only tests for TAB_APPMANAGER, so any other value, TAB_UPDATE included, gets the 更新
	 * button.
	 */
	private int mCurrentTab;//当前tab
	/**
	 * Static, so every adapter instance shares it; at most five downloads run at once and further
	 * ones wait in the pool's queue.
	 */
	private static ExecutorService executorService = null;
	/**
	 * An entry marks a download for that URL as started; click handlers check it so a second tap
	 * starts nothing. Entries are removed when a download fails and when the app is uninstalled.
	 */
	private ConcurrentHashMap<String, DownloadTask> downloadTaskList = new ConcurrentHashMap<String, AppAdapter.DownloadTask>();
	static {
		executorService = Executors.newFixedThreadPool(5);
	}

	public AppAdapter(Context mContext, int currentTab) {
		super(mContext);
		this.mCurrentTab = currentTab;
	}

	@SuppressLint("NewApi")
	private void uninstall(final AppInfo curInfo,final ProgressBar pb){
		final String id = String.valueOf(curInfo.getId());
		AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				return AppInfoDao.getInstance(mContext).deleteById(id);
			}
			
			@Override
			protected void onPostExecute(Integer result) {
				if (result>0) {
					GridItemDao.getInstance(mContext).deletItemById(id);
					curInfo.setDownLoad(false);
					notifyDataSetChanged();
					Intent intent = new Intent("com.dradador.jl.REMOVE_ACTION");
					Bundle bundle = new Bundle();
					bundle.putParcelable("appinfo", curInfo);
					intent.putExtras(bundle);
					mContext.sendBroadcast(intent);
					UiUtil.toast(mContext, "卸载成功");
					downloadTaskList.remove(curInfo.getUrl());
					pb.setProgress(0);
				}else{
					UiUtil.toast(mContext, "卸载失败");
				}
			}
		};
		// THREAD_POOL_EXECUTOR lets this run in parallel with other AsyncTasks rather than on the
		// default serial executor; executeOnExecutor needs API 11, hence the NewApi suppression.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.store_item, null);
			holder.btnDown = (Button) convertView.findViewById(R.id.btn_download);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_item);
			holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_download);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final AppInfo curInfo = mList.get(position);
		final String id = String.valueOf(curInfo.getId());
		// Recycled rows may still carry the "add" background from a downloaded app, so it is reset
		// before the tab logic sets it again.
		holder.btnDown.setBackgroundResource(R.drawable.btn_appstore_install);

		// initView also hides the progress bar, so a recycled row does not keep the previous app's
		// progress.
		initView(convertView,holder,curInfo);

		// This is read once at bind time; the click handlers check the map again because a
		// download may start after the row is bound.
		boolean downloading = downloadTaskList.get(curInfo.getUrl())!=null;
		if (mCurrentTab==TAB_APPMANAGER) {
			final boolean isDownLoaded = curInfo.isDownLoad();
			if (isDownLoaded) {//如果已经下载了
				holder.btnDown.setText("添加");
				holder.btnDown.setBackgroundResource(R.drawable.btn_appstore_add);
				holder.btnDown.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						//添加到主页
						ThirdAppHelper.getInstance().add(curInfo.getUrl());
						for (ThirdAppListener l : ThirdAppHelper.getInstance().getListeners()) {
							l.notify(curInfo.getTitle(), curInfo.getUrl(), 0);
						}
						// Once the app is added to the home page it drops out of this list.
						mList.remove(curInfo);
						notifyDataSetChanged();
					}
				});
			}else{
				if (!downloading) {
					holder.btnDown.setText("安装");
					holder.btnDown.setOnClickListener(new OnClickListener() {
						@SuppressLint("NewApi")
						@Override
						public void onClick(View v) {
							if (downloadTaskList.get(curInfo.getUrl())==null) {//防止app已经开始下载，再次点击更新按钮
								//下载应用
								DownloadTask task = new DownloadTask(holder,curInfo);
								task.executeOnExecutor(executorService);
								downloadTaskList.put(curInfo.getUrl(), task);
							}
						}
					});
				} else {
					// While a download runs the button has no listener; its text is overwritten by
					// the task's progress updates.
					holder.btnDown.setText("安装");
					holder.btnDown.setOnClickListener(null);
				}
			}
		}else{
			holder.btnDown.setText("更新");
			holder.btnDown.setOnClickListener(new OnClickListener() {
				@SuppressLint("NewApi")
				@Override
				public void onClick(View v) {
					if (downloadTaskList.get(curInfo.getUrl())==null) {//防止app已经开始下载，再次点击更新按钮
						//下载到本地，如果下载状态显示已下载
						DownloadTask task = new DownloadTask(holder,curInfo);
						task.executeOnExecutor(executorService);
						downloadTaskList.put(curInfo.getUrl(), task);
					}
				}
			});
		}
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle, tvDesc;
		ImageView icon;
		ProgressBar pb;//下载进度
		Button btnDown;
	}

	private class DownloadTask extends AsyncTask<String, Integer, String> {
		/**
		 * Progress, text and visibility changes are all written to this holder's views.
		 */
		private ViewHolder holder;// 持有当前下载按钮的引用
		private AppInfo curInfo;

		public DownloadTask(ViewHolder holder,AppInfo info) {
			this.holder = holder;
			curInfo = info;
		}
		/**
		 * Built when the task object is constructed, so it uses that thread's Looper. msg.what
		 * carries the percent, and publishProgress hands it to onProgressUpdate.
		 */
		Handler mHandler = new Handler() {
			public void dispatchMessage(Message msg) {
				// 更新进度信息
				publishProgress(msg.what);
			};
		};



		/**
		 * Returns the absolute path of the unzipped folder, or null on any exception or when no
		 * finished zip exists.
		 */
		private String downLoadFile(){
			String urls = curInfo.getUrl();
			// For example, a URL ending in "/b.zip" gives "b.zip", the temp file "b.zip.tp" and
			// the folder "b.zip_unzip".
			String fileName = curInfo.getUrl().substring(curInfo.getUrl().lastIndexOf("/") + 1);
			DataOutputStream dos = null;
			BufferedInputStream bis = null;
			FileOutputStream fos = null;
			RandomAccessFile raFile = null;
			try {
				File savePath;
				// Uses external storage when it is mounted and falls back to the app's private
				// files directory.
				if (Environment.getExternalStorageState()
						.equals(Environment.MEDIA_MOUNTED)) {
					savePath = Environment.getExternalStorageDirectory();
				} else {
					savePath = BaseApplication.instance.getFilesDir();
				}
				File pluginDir = new File(savePath, "plugins");
				String localFile = pluginDir + "/" + fileName;
				String localFile_bak = localFile + ".tp";
				int bytesRead = 0;
				byte[] bt = new byte[1024];
				URL url = new URL(urls);
				HttpURLConnection urlc = (HttpURLConnection) url
						.openConnection();
				urlc.setConnectTimeout(5000);// 设置超时间为5秒
				urlc.setRequestProperty("Connection", "Keep-Alive");
				// A leftover .tp file is treated as a partial earlier download, and its size is
				// the byte offset to resume from.
				boolean resume = FileUtil.isFileExist(localFile_bak);
				long fileSize = resume ? FileUtil.getFileSize(localFile_bak) : 0;
				if (resume) {
					// Asks the server only for bytes from fileSize to the end.
					urlc.setRequestProperty("RANGE", "bytes=" + fileSize + "-");// 设置获取实体数据的范围
					urlc.setRequestProperty("Accept",
							"image/gif,image/x-xbitmap,application/msword,*/*");
				}
				urlc.connect();// 链接服务器
				// On resume the content length covers only the remaining bytes, so the bytes
				// already on disk are added back. Example: 400 bytes on disk and a 600-byte reply
				// give 1000.
				long TotalSize = fileSize + urlc.getContentLength();
				if (resume) {
					raFile = new RandomAccessFile(localFile_bak, "rw");
					raFile.seek(fileSize);
					bis = new BufferedInputStream(urlc.getInputStream());
					while ((bytesRead = bis.read(bt)) > 0) {
						raFile.write(bt, 0, bytesRead);
						// raFile.length() includes the earlier bytes; after 100 more of the 1000
						// it is 500, giving 50.
						int progress = (int) (raFile.length() * 100L / TotalSize);
						mHandler.sendEmptyMessage(progress);
					}
				} else {
					fos = new FileOutputStream(localFile_bak);
					dos = new DataOutputStream(fos);
					bis = new BufferedInputStream(urlc.getInputStream());
					while ((bytesRead = bis.read(bt)) > 0) {
						dos.write(bt, 0, bytesRead);
						// dos.size() counts bytes written through this stream; fileSize is 0 here,
						// so the percent is of the full body.
						int progress = (int) (dos.size() * 100L / TotalSize);
						mHandler.sendEmptyMessage(progress);
					}
				}
				urlc.disconnect();
				// The temp file is renamed only when complete; otherwise it stays for a later
				// resume.
				if (FileUtil.getFileSize(localFile_bak) == TotalSize) {
					FileUtil.renameFile(localFile_bak, localFile);
				}
				File zipFile = new File(localFile);
				if (zipFile.exists()) {
					File unZipFile = new File(zipFile.getParentFile(), zipFile.getName()
							.concat("_unzip"));
					if (!unZipFile.exists())
						unZipFile.mkdir();
					FileUtil.unzipFiles(zipFile, unZipFile);
					return unZipFile.getAbsolutePath();
				}
			} catch (Exception ex) {
				return null;
			} finally {
				// Only the streams opened by the branch that ran are non-null, so each is closed
				// separately.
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
				if (raFile != null) {
					try {
						raFile.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			holder.btnDown.setText("0%");
			holder.pb.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... url) {
			return downLoadFile();
		}

		@Override
		protected void onPostExecute(String result) {
			// Dropping the map entry on failure lets the user tap again to retry, and a later
			// attempt resumes from the .tp file.
			if (result == null) {
				UiUtil.toast(mContext, "下载失败");
				holder.btnDown.setText("安装");
				downloadTaskList.remove(curInfo.getUrl());
				holder.pb.setVisibility(View.INVISIBLE);
			}
			else {
				curInfo.setLocal_dir(String.format("file://%s/index.html", result));
				// With false, new AppInfo and GridItem rows are inserted rather than updated.
				saveAppDownloaded(curInfo, false);//保存到数据库
				curInfo.setDownLoad(true);//设置下载标识为已下载
				// A downloaded app is removed from this tab's list.
				mList.remove(curInfo);//从下载列表中移除
				notifyDataSetChanged();//更新ui
				//发送广播，更新应用菜单
				Intent intent = new Intent("com.dradador.jl.ADD_ACTION");
				Bundle bundle = new Bundle();
				bundle.putParcelable("appinfo", curInfo);
				intent.putExtras(bundle);
				mContext.sendBroadcast(intent);
				holder.pb.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			holder.pb.setVisibility(View.VISIBLE);//显示进度条
			holder.pb.setProgress(values[0]);//设置进度条
			// Shows the percent, or 完成 once it reaches 100.
			holder.btnDown.setText(values[0]<100?values[0]+"%":"完成");//更新按钮显示进度
		}
	}

	/**
	 * With update set, the AppInfo and GridItem rows are updated and the app's old menus deleted;
	 * otherwise new rows are inserted. In both cases the app's menu groups are then inserted, each
	 * followed by its items.
	 */
	private void saveAppDownloaded(AppInfo item, boolean update) {
		if (update) {
			AppInfoDao.getInstance(mContext).updateItem(item);
			AppMenuDao.getInstance(mContext).deleteMenuByAppId(item.getId());
			GridItem gridItem = new GridItem();
			gridItem.setApp_id(item.getId());
			gridItem.setIcon_url(item.getIcon());
			gridItem.setTitle(item.getTitle());
			gridItem.setAppType(1);
			gridItem.setSelected(0);
			gridItem.setVersion(item.getVersionCode());
			gridItem.setRemoteVersion(item.getVersionCode());
			gridItem.setAccessLevel(item.getAccessLevel());
			GridItemDao.getInstance(mContext).updateItem(gridItem);
		} else {
			AppInfoDao.getInstance(mContext).insertItem(item);
			GridItem gridItem = new GridItem();
			gridItem.setApp_id(item.getId());
			gridItem.setIcon_url(item.getIcon());
			gridItem.setTitle(item.getTitle());
			gridItem.setVersion(item.getVersionCode());
			gridItem.setRemoteVersion(item.getVersionCode());
			gridItem.setAppType(1);
			gridItem.setSelected(0);
			gridItem.setAccessLevel(item.getAccessLevel());
			GridItemDao.getInstance(mContext).insertItem(gridItem);
		}
		// Skips menu storage when the app has no menu groups.
		if (item.getMenuGroups() != null && !item.getMenuGroups().isEmpty()
				&& item.getMenuGroups().size() > 0) {
			for (MenuGroup mg : item.getMenuGroups()) {
				AppMenuDao.getInstance(mContext).insertMenuGroup(mg);
				if (!mg.getMenus().isEmpty() && mg.getMenus().size() > 0) {
					for (MenuItem mi : mg.getMenus()) {
						AppMenuDao.getInstance(mContext).insertMenuItem(mi);
					}
				}
			}
		}
	}
	/**
	 * Fills title and description, hides the progress bar, and makes a tap on the row open
	 * AppDetailUI with the app's id, title, description, icon and snapshot image as string extras.
	 */
	private void initView(final View convertView,ViewHolder holder,final AppInfo curInfo){
		holder.tvTitle.setText(curInfo.getTitle());
		holder.tvDesc.setText(curInfo.getDesc());
		holder.pb.setVisibility(View.INVISIBLE);

		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent localIntent = new Intent(mContext, AppDetailUI.class);
				Bundle localBundle = new Bundle();
				localBundle.putString("id",String.valueOf(curInfo.getId()));
				localBundle.putString("title", curInfo.getTitle());
				localBundle.putString("desc", curInfo.getDesc());
				localBundle.putString("icon", curInfo.getIcon());
				localBundle.putString("img", curInfo.getSnapImg());
				localIntent.putExtras(localBundle);
				mContext.startActivity(localIntent);
			}
		});
	}
}
