/*
 * Shows the system settings screen, with a cache-size readout, a cache-clearing action behind a
 * confirmation dialog, and a switch for loading web images. Cache size is computed and cache
 * cleanup is run on worker threads, and each reports back through mHander, which updates mSysCache
 * on the main thread. Confirming the clear also fetches the channel list again and stores the
 * response in CacheDao, so the cache holds a fresh list once the old cache and database are reset.
 */
package com.dradador.jl.module.base.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.application.LocalFileManager;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.news.entity.Channel;
import com.dradador.jl.module.sys.bean.CacheBean;
import com.dradador.jl.module.sys.dao.CacheDao;
import com.dradador.jl.widget.SlideButton;

import java.util.ArrayList;

/**
 * 系统设置用户界面
 * 
 */
public class SysSettingUI extends AbsActionbarActivity {
	private static final int MESSAGE_SUCC = 1;
	private static final int CLEAN_CACHE_SUCC = 2;

	private TextView mSysCache;
	private SlideButton net_slidebutton;
	private SlideButton splitbutton_net_mode;// 网络设置模式开关
	
	/**
	 * The message's what field picks the text: MESSAGE_SUCC carries the size string in obj, and
	 * CLEAN_CACHE_SUCC shows a fixed zero size.
	 */
	private Handler mHander = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SUCC:
				mSysCache.setText(SysSettingUI.this.getString(R.string.cache_size, msg.obj.toString()));
				break;
			case CLEAN_CACHE_SUCC:
				mSysCache.setText(SysSettingUI.this.getString(R.string.cache_size, "0.0K"));
				break;
			}
			return false;
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_setting);
		initViews();
		
		setTitle(R.string.module_title_sys_setting);
	}
	private RelativeLayout netWrap;
	
	private void initViews() {
		// cacheDao must be set here before loadChanel can run, because its success callback writes
		// through it.
		cacheDao=CacheDao.getInstance(this);
		mSysCache = (TextView) findViewById(R.id.txt_cache_size);
		netWrap = (RelativeLayout) findViewById(R.id.rl_net_switch);
		// The net switch row is shown only when the stored net-switch status is true.
		netWrap.setVisibility(SharePrefManager.getNetSwitchStatus() ? View.VISIBLE : View.GONE);
		findViewById(R.id.ly_clean_cache).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View exie_view = LayoutInflater.from(SysSettingUI.this).inflate(R.layout.app_exit_dialog, null, false);
				((TextView) exie_view.findViewById(R.id.exit_title)).setText("清除缓存");
				((TextView) exie_view.findViewById(R.id.exit_comfirm)).setText("你确定要清除缓存吗？");
				dailog = new Dialog(SysSettingUI.this, R.style.ThemeDialog);
				dailog.setContentView(exie_view);
				Button confirm = (Button) exie_view.findViewById(R.id.btn_logout);
				Button skip = (Button) exie_view.findViewById(R.id.btn_logout_cancel);
				confirm.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//重新加载栏目列表,缓存起来
						loadChanel();
					// Cleanup runs off the main thread and hands back through mHander, because
					// setText must run on the main thread.
					new Thread(new Runnable() {
						@Override
						public void run() {
							LocalFileManager.getInstance().cleanCache();
							LocalFileManager.getInstance().resetDatebase();
							mHander.sendEmptyMessage(CLEAN_CACHE_SUCC);
						}
					}).start();
					if(dailog!=null) {
						dailog.dismiss();
					}
					}
				});
				skip.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dailog.dismiss();
					}
				});
				dailog.show();
			}
		});

		// Reads the cache size in the background; the size string travels in msg.obj to the
		// MESSAGE_SUCC case.
		new Thread(new Runnable() {
			@Override
			public void run() {
				String str = LocalFileManager.getInstance().getCacheSize();
				Message msg = mHander.obtainMessage(MESSAGE_SUCC);
				msg.obj = str;
				mHander.sendMessage(msg);
			}
		}).start();
		
		initWebImageStatus();
	}
	
	private void initWebImageStatus(){
		splitbutton_net_mode = (SlideButton) findViewById(R.id.splitbutton_net_mode);
		splitbutton_net_mode.SetOnChangedListener(new SlideButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				// The stored preference is the inverse of the switch: checked means web images are
				// off. For example, turning the switch on stores false.
				SharePrefManager.setOpenWebImage(!CheckState);
			}
		});
		// The initial state uses the same inversion, so a stored true shows the switch as
		// unchecked.
		splitbutton_net_mode.setCheck(!SharePrefManager.getEnableOpenWebImage());
	}
	
	private String chanelUrl ;
	private void loadChanel() {
		chanelUrl=UrlUtil.http(Config.HOST,Config.PORT,"econsole/api/channels");
		HttpReset.get(this, chanelUrl, new ResultHandler() {
			@Override
			protected void onSuccess(String response) {
				ArrayList<Channel> channels=(ArrayList<Channel>) JSON.parseArray(response,Channel.class);
				// Only a non-empty parsed list is cached, so an empty or unparseable response
				// leaves the stored entry untouched; the entry is keyed by chanelUrl, holds the
				// raw response, and is stamped with the current time.
				if(channels!=null&&channels.size()>0) {
					CacheBean cachBean=new CacheBean(chanelUrl, response, 43200000L, System.currentTimeMillis());
					cacheDao.insertOrUpdate(cachBean);
				}
 			}
		});
	}
	private CacheDao cacheDao;
	private Dialog dailog;
		
		
	
	long lastT = 0;
	int times = 0;
}
