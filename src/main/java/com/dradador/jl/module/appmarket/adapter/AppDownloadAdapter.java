/*
 * Binds each AppInfo row of an app-market list to a title, a description and one action button.
 * The button's label and click behaviour depend on the tab given at construction. On the update
 * tab the button starts a download. On the manager tab it follows the DownloadModule entry found
 * by the app's URL: install, retry, show a percent, or toggle the app's membership in
 * ThirdAppHelper. Add and remove clicks notify every ThirdAppHelper listener, then call
 * notifyDataSetChanged so the row re-binds in its new state. Tapping the row itself opens
 * AppDetailUI, and saveAppDownloaded writes an app, its grid entry and its menus through the DAOs.
 */
package com.dradador.jl.module.appmarket.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.download.DownloadItem;
import com.dradador.jl.download.DownloadModule;
import com.dradador.jl.module.appmarket.dao.AppInfoDao;
import com.dradador.jl.module.appmarket.dao.AppMenuDao;
import com.dradador.jl.module.appmarket.dao.GridItemDao;
import com.dradador.jl.module.appmarket.entity.AppInfo;
import com.dradador.jl.module.appmarket.entity.MenuGroup;
import com.dradador.jl.module.appmarket.entity.MenuItem;
import com.dradador.jl.module.apps.bean.GridItem;
import com.dradador.jl.module.apps.ui.AppDetailUI;
import com.dradador.jl.module.home.thirdapp.ThirdAppHelper;

public class AppDownloadAdapter extends AbsAdapter<AppInfo> {

	public final static int TAB_UPDATE = 0;
	public final static int TAB_APPMANAGER = 1;

	/**
	 * Set once in the constructor. Only TAB_APPMANAGER selects the download-state branches in
	 * getView; any other value gets the update button.
	 */
	private int mCurrentTab;
	private ThirdAppHelper thirdAppHelper = ThirdAppHelper.getInstance();
	private DownloadModule downloadModule = DownloadModule.getModule();

	public AppDownloadAdapter(Context context, int tab) {
		super(context);
		mCurrentTab = tab;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder;
		if (view == null) {

			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.store_item, null);
			holder.btnDown = (Button) view.findViewById(R.id.btn_download);
			holder.icon = (ImageView) view.findViewById(R.id.iv_item);
			holder.pb = (ProgressBar) view.findViewById(R.id.pb_download);
			holder.tvTitle = (TextView) view.findViewById(R.id.tv_item);
			holder.tvDesc = (TextView) view.findViewById(R.id.tv_desc);
			view.setTag(holder);
		} else
			holder = (ViewHolder) view.getTag();

		final AppInfo curInfo = mList.get(position);
		// Reset on every bind because a recycled row may still carry the remove or add background
		// from an earlier position.
		holder.btnDown.setBackgroundResource(R.drawable.btn_appstore_install);
		// initView hides the progress bar first, and the branches below make it visible again only
		// where they need it.
		initView(view, holder, curInfo);
		if (mCurrentTab == TAB_APPMANAGER) {
			// Download state is looked up by URL, so rows that share a URL also share the same
			// state.
			final DownloadItem item = downloadModule.getItem(curInfo.getUrl());
			if (item == null) {
				// 如果还没有下载过，则点击下载
				holder.btnDown.setText("安装");
				holder.btnDown.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						holder.pb.setVisibility(View.VISIBLE);
						downloadModule.begin(curInfo.getUrl(),
								curInfo.getTitle());
					}
				});
			} else {
				if (item.state == DownloadModule.STATE_COMPLETED) {

					holder.pb.setVisibility(View.INVISIBLE);
					// 下载成功且已添加，则可移除
					if (thirdAppHelper.contain(curInfo.getUrl())) {
						holder.btnDown.setText("移除");
						holder.btnDown
								.setBackgroundResource(R.drawable.btn_appstore_remove);
						holder.btnDown.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ThirdAppHelper.getInstance()
										.remove(curInfo.getUrl());
								for (ThirdAppHelper.ThirdAppListener listener : ThirdAppHelper
										.getInstance().getListeners()) {
									// Listeners receive 1 for a removal; the add branch below
									// sends 0 for the same title and URL.
									listener.notify(curInfo.getTitle(),
											curInfo.getUrl(),
											1);
								}
								// Re-binding makes contain() answer differently, so the button
								// switches between remove and add.
								notifyDataSetChanged();
							}
						});
					} else {
						// 下载成功但未添加，则可添加
						holder.btnDown.setText("添加");
						holder.btnDown
								.setBackgroundResource(R.drawable.btn_appstore_add);
						holder.btnDown.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ThirdAppHelper.getInstance().add(curInfo.getUrl());
								for (ThirdAppHelper.ThirdAppListener listener : ThirdAppHelper
										.getInstance().getListeners()) {
									listener.notify(curInfo.getTitle(),
											curInfo.getUrl(), 0);
								}
								notifyDataSetChanged();
							}
						});
					}
				} else if (item.state == DownloadModule.STATE_FAILED) {
					// The failed state keeps the bar visible, and its click restarts the download
					// with the same URL and title.
					holder.pb.setVisibility(View.VISIBLE);
					// 如果下载失败，点击重新下载
					holder.btnDown.setText("失败");
					holder.btnDown.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							downloadModule.begin(curInfo.getUrl(),
									curInfo.getTitle());
						}
					});
				} else {
					// 除下载成功和下载失败之外的可显示进度
					holder.pb.setVisibility(View.VISIBLE);
					// A percent of 45, for example, fills the bar to 45 and labels the button
					// "45%". This branch clears the click handler.
					holder.pb.setProgress(item.percent);
					holder.btnDown.setText(item.percent + "%");
					holder.btnDown.setOnClickListener(null);
				}
			}
		} else {
			// Any tab value other than TAB_APPMANAGER reaches this branch and ignores the download
			// state.
			holder.btnDown.setText("更新");
			holder.btnDown.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					downloadModule.begin(curInfo.getUrl(), curInfo.getTitle());
				}
			});
		}
		return view;
	}

	/**
	 * Sets the text fields and hides the progress bar. It also installs a row click that opens
	 * AppDetailUI, passing the id, title, description, icon and snapshot image in a Bundle.
	 */
	private void initView(View view, ViewHolder holder, final AppInfo curInfo) {
		holder.tvTitle.setText(curInfo.getTitle());
		holder.tvDesc.setText(curInfo.getDesc());
		holder.pb.setVisibility(View.INVISIBLE);
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent localIntent = new Intent(mContext, AppDetailUI.class);
				Bundle localBundle = new Bundle();
				// The id is stored as a string, so the receiver must read it with getString.
				localBundle.putString("id", String.valueOf(curInfo.getId()));
				localBundle.putString("title", curInfo.getTitle());
				localBundle.putString("desc", curInfo.getDesc());
				localBundle.putString("icon", curInfo.getIcon());
				localBundle.putString("img", curInfo.getSnapImg());
				localIntent.putExtras(localBundle);
				mContext.startActivity(localIntent);
			}
		});
	}

	/**
	 * With isUpdate set, updates the AppInfo row, drops the app's old menus and updates its grid
	 * item; otherwise it inserts both. In either case the GridItem records the same versionCode as
	 * both local and remote version, with app type 1 and selected 0. Menus are then inserted group
	 * by group, each group followed by its items.
	 */
	private void saveAppDownloaded(AppInfo item, boolean isUpdate) {
		if (isUpdate) {
			AppInfoDao.getInstance(mContext).updateItem(item);
			AppMenuDao.getInstance(mContext)
					.deleteMenuByAppId(item.getId());
			GridItem mItem = new GridItem();
			mItem.setApp_id(item.getId());
			mItem.setIcon_url(item.getIcon());
			mItem.setTitle(item.getTitle());
			mItem.setAppType(1);
			mItem.setSelected(0);
			mItem.setVersion(item.getVersionCode());
			mItem.setRemoteVersion(item.getVersionCode());
			mItem.setAccessLevel(item.getAccessLevel());
			GridItemDao.getInstance(mContext).updateItem(mItem);
		} else {
			AppInfoDao.getInstance(mContext).insertItem(item);
			GridItem mItem = new GridItem();
			mItem.setApp_id(item.getId());
			mItem.setIcon_url(item.getIcon());
			mItem.setTitle(item.getTitle());
			mItem.setVersion(item.getVersionCode());
			mItem.setRemoteVersion(item.getVersionCode());
			mItem.setAppType(1);
			mItem.setSelected(0);
			mItem.setAccessLevel(item.getAccessLevel());
			GridItemDao.getInstance(mContext).insertItem(mItem);
		}
		// An app with null or empty menu groups stops here, after its app and grid rows are
		// already written.
		if (item.getMenuGroups() == null || item.getMenuGroups().isEmpty()
				|| item.getMenuGroups().size() <= 0)
			return;
		for (MenuGroup mg : item.getMenuGroups()) {
			AppMenuDao.getInstance(mContext).insertMenuGroup(mg);
			// A group with no menus is still inserted; only its item loop is skipped.
			if (mg.getMenus().isEmpty() || mg.getMenus().size() <= 0)
				continue;
			for (MenuItem mi : mg.getMenus())
				AppMenuDao.getInstance(mContext).insertMenuItem(mi);
		}
	}

	/**
	 * Cached in the row's tag so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		ImageView icon;
		TextView tvTitle, tvDesc;
		Button btnDown;
		ProgressBar pb;
	}

}
