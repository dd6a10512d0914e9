/*
 * Renders one row per AppInfo with an icon, title, description, progress bar and a single action
 * button. The button's label and click handler depend on the download state held by
 * DownloadModule. With no download record the button starts one, a completed item can be
 * installed, added to or removed from ThirdAppHelper, a failed one can be retried, and any other
 * state shows percent progress. Each add or removal tells every ThirdAppHelper listener, passing 0
 * for an add and 1 for a removal.
 */
package com.dradador.jl.module.home.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.mobile.netroid.image.NetworkImageView;
import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.common.utils.netroidUtil.Netroid;
import com.dradador.jl.download.DownloadItem;
import com.dradador.jl.download.DownloadModule;
import com.dradador.jl.module.appmarket.entity.AppInfo;
import com.dradador.jl.module.home.thirdapp.ThirdAppHelper;
import com.dradador.jl.receiver.InstallApkReceiver;

import java.io.File;

public class ThirdAppAdapter extends AbsAdapter<AppInfo> {

	/**
	 * Caches a row's child views in its tag, so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		Button btnDown;
		NetworkImageView icon;
		ProgressBar pb;
		TextView tvTitle, tvDesc;
	}

	private DownloadModule downloadModule;
	private ThirdAppHelper thirdAppHelper;

	public ThirdAppAdapter(Context mContext) {
		super(mContext);
		thirdAppHelper = ThirdAppHelper.getInstance();
		downloadModule = DownloadModule.getModule();
	}

	@Override
	public View getView(final int i, View rowView, ViewGroup arg2) {
		final ViewHolder holder;
		if (rowView == null) {
			holder = new ViewHolder();
			rowView = mInflater.inflate(R.layout.store_item, null);
			holder.btnDown = (Button) rowView.findViewById(R.id.btn_download);
			holder.icon = (NetworkImageView) rowView.findViewById(R.id.iv_item);
			holder.pb = (ProgressBar) rowView.findViewById(R.id.pb_download);
			holder.tvTitle = (TextView) rowView.findViewById(R.id.tv_item);
			holder.tvDesc = (TextView) rowView.findViewById(R.id.tv_desc);
			holder.icon.setDefaultImageResId(R.drawable.policy);
			holder.icon.setErrorImageResId(R.drawable.policy);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}
		final AppInfo curInfo = mList.get(i);
		String.valueOf(curInfo.getId());
		 holder.btnDown.setBackgroundResource(R.drawable.btn_appstore_install);

		// Resets the text and hides the progress bar on every bind, so a recycled row does not
		// keep a previous row's bar. The branches below show it again where needed.
		initView(rowView, holder, curInfo);
		
		DownloadItem item = null;
		// For app type 1, the start page is the download key and is also copied into the URL.
		// Later checks such as thirdAppHelper.contain(getUrl()) therefore use the start page too.
		if (curInfo.getAppType() == 1) {
			item = downloadModule.getItem(curInfo.getStartPage());
			curInfo.setUrl(curInfo.getStartPage());
		} else {
			item = downloadModule.getItem(curInfo.getUrl());
		}
		
		if (item == null) {  //都没有下载
			holder.btnDown.setText("安装");
			holder.btnDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					holder.pb.setVisibility(View.VISIBLE);
					DownloadItem ditem = new DownloadItem(
							curInfo.getUrl(), curInfo.getTitle());
					ditem.setId(curInfo.getId());
					ditem.setAppSize(curInfo.getAppSize());
					ditem.iconUrl = curInfo.getIcon();
					ditem.accessLevel = curInfo.getAccessLevel();
					ditem.desc = curInfo.getDesc();
					if (curInfo.getAppType() == 2) {
						// For type 2, the start page is split on "#". For example, "a.b#a.b.Main"
						// gives package a.b and start class a.b.Main. Without "#", neither is set.
						if (curInfo.getStartPage() != null && curInfo.getStartPage().contains("#")) {
							ditem.setPackageName(curInfo.getStartPage().split("#")[0]);
							ditem.setStartClass(curInfo.getStartPage().split("#")[1]);
						}
					
						ditem.setThirdApp(false);
						downloadModule.begin(ditem);
					} else {
						ditem.url = curInfo.getStartPage();
						ditem.setStartClass(curInfo.getStartPage());
						ditem.setThirdApp(true);
						DownloadModule.getModule().addThirdApp(ditem);
					}
					
				}
			});

		} else if (item.state == DownloadModule.STATE_COMPLETED) {
			holder.pb.setVisibility(View.INVISIBLE);
			
			// A completed item already held by ThirdAppHelper gets a remove button. Otherwise the
			// button installs or adds it.
			if (thirdAppHelper.contain(curInfo.getUrl())) {
				holder.btnDown.setText("移除");
				 holder.btnDown.setBackgroundResource(R.drawable.btn_appstore_remove);

				holder.btnDown.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ThirdAppHelper.getInstance().remove(curInfo.getUrl());
						
						// 通知监听器
						for (ThirdAppHelper.ThirdAppListener l : ThirdAppHelper.getInstance()
								.getListeners()) {
							l.notify(curInfo.getTitle(), curInfo.getUrl(),
									1);
						}
						// Redraws the rows so this one is shown with the install label after
						// removal.
						notifyDataSetChanged();
					}
				});
			} else {
				holder.btnDown.setText("安装");
				 holder.btnDown.setBackgroundResource(R.drawable.btn_appstore_install);

				if (curInfo.getAppType() == 2) {
					final DownloadItem item1 = item;
					holder.btnDown.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The package name and URL are stored in InstallApkReceiver's static
							// fields before the system package installer is opened on the
							// downloaded file.
							InstallApkReceiver.PACKAGENAME = item1.packageName;
							InstallApkReceiver.URL = item1.url;
							if (curInfo.getAppType() == 2) { // 执行安装
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.setDataAndType(Uri.fromFile(new File(
												item1.getFilePath())),
										"application/vnd.android.package-archive");
								mContext.startActivity(intent);

							}

						}
					});

				} else {
					holder.btnDown.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							
							// Adds the URL to ThirdAppHelper and notifies each listener with code
							// 0.
							ThirdAppHelper.getInstance().add(
									curInfo.getUrl());

							for (ThirdAppHelper.ThirdAppListener l : ThirdAppHelper
									.getInstance().getListeners()) {
								l.notify(curInfo.getTitle(),
										curInfo.getUrl(), 0);
							}
						}
					});

				}

			}
		} else if (item.state == DownloadModule.STATE_FAILED) {
			// A retry builds the same DownloadItem as a first install, split by the same type 2
			// rule.
			holder.pb.setVisibility(View.VISIBLE);
			holder.btnDown.setText("失败");
			holder.btnDown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DownloadItem ditem = new DownloadItem(
							curInfo.getUrl(), curInfo.getTitle());
					ditem.setId(curInfo.getId());
					ditem.setAppSize(curInfo.getAppSize());
					ditem.iconUrl = curInfo.getIcon();
					ditem.accessLevel = curInfo.getAccessLevel();
					ditem.desc = curInfo.getDesc();
					if (curInfo.getAppType() == 2) {
						if (curInfo.getStartPage() != null && curInfo.getStartPage().contains("#")) {
							ditem.setPackageName(curInfo.getStartPage().split("#")[0]);
							ditem.setStartClass(curInfo.getStartPage().split("#")[1]);
						}
						ditem.setThirdApp(false);
						downloadModule.begin(ditem);
					} else {
						ditem.url = curInfo.getStartPage();
						ditem.setStartClass(curInfo.getStartPage());
						ditem.setThirdApp(true);
						DownloadModule.getModule().addThirdApp(ditem);
					}
				}
			});
		} else {
			holder.pb.setVisibility(View.VISIBLE);
			holder.pb.setProgress(item.percent);
			holder.btnDown.setText(item.percent + "%");
			// The click handler is cleared during a download, because a recycled row may still
			// carry a listener from an earlier bind.
			holder.btnDown.setOnClickListener(null);
		}

		// Netroid loads the icon. The default and error images set when the holder was created
		// cover a missing or failed load.
		Netroid.displayImage(curInfo.getIcon(), holder.icon);
		return rowView;
	}

	private void initView(View rowView, final ViewHolder holder,
			final AppInfo curInfo) {

		holder.tvTitle.setText(curInfo.getTitle());
		holder.tvDesc.setText(curInfo.getDesc());
		holder.pb.setVisibility(View.INVISIBLE);
	}

}
