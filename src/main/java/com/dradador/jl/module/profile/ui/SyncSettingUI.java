package com.dradador.jl.module.profile.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.CarManager;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.matters.dao.AsyncDao;
import com.dradador.jl.module.profile.adapter.SyncCarAdapter;
import com.dradador.jl.module.pubsrv.bean.DriverBindInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 同步设置：取回账号在服务器上绑定的车辆，勾选后存入本机车辆列表
 */
public class SyncSettingUI extends AbsActionbarActivity {
	private CheckBox checkAll;
	private ListView listView;
	private SyncCarAdapter adapter;
	private ArrayList<DriverBindInfo> cars = new ArrayList<DriverBindInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sync_setting);
		setTitle(R.string.sync_setting_title);
		checkAll = (CheckBox) findViewById(R.id.check_all);
		listView = (ListView) findViewById(R.id.lv_sync_car);
		listView.setEmptyView(findViewById(R.id.txt_sync_empty));
		adapter = new SyncCarAdapter(cars, this, checkAll);
		listView.setAdapter(adapter);
		checkAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SparseArray<DriverBindInfo> selected = adapter.getSelectDriver();
				selected.clear();
				if (checkAll.isChecked()) {
					for (int i = 0; i < cars.size(); i++)
						selected.put(i, cars.get(i));
				}
				adapter.notifyDataSetChanged();
			}
		});
		findViewById(R.id.btn_sync).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sync();
			}
		});
		loadBoundCars();
	}

	private void loadBoundCars() {
		HttpReset.get(this, UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/bind/" + SharePrefManager.getUserId()),
				new ResultHandler(true) {
					@Override
					protected void onStart() {
						DialogUtil.showLoadDialog(SyncSettingUI.this);
					}

					@Override
					protected void onSuccess(String data) {
						List<DriverBindInfo> list = JSON.parseArray(data, DriverBindInfo.class);
						cars.clear();
						if (list != null) {
							for (DriverBindInfo info : list) {
								// 只同步车辆（驾驶证绑定没有车牌）
								if (!TextUtils.isEmpty(info.getLpn()))
									cars.add(info);
							}
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					protected void onFinish() {
						DialogUtil.closeLoadDialog();
					}
				});
	}

	private void sync() {
		SparseArray<DriverBindInfo> selected = adapter.getSelectDriver();
		if (selected.size() == 0) {
			UiUtil.toast(this, getString(R.string.sync_none_selected));
			return;
		}
		ArrayList<DriverBindInfo> list = new ArrayList<DriverBindInfo>();
		for (int i = 0; i < selected.size(); i++)
			list.add(selected.valueAt(i));
		CarManager.insertCarInfos(DBHelper.getDBHelper(this).getWritableDatabase(), list, SharePrefManager.getGuid());
		AsyncDao.getInstance(this).setIncyed();
		UiUtil.toast(this, getString(R.string.sync_done));
		finish();
	}
}
