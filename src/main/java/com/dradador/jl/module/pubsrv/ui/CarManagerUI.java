package com.dradador.jl.module.pubsrv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.utils.CarManager;
import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.pubsrv.adapter.AddCarAdapter;
import com.dradador.jl.module.pubsrv.adapter.AddDriverAdapter;
import com.dradador.jl.module.pubsrv.dao.DriverInfoDAO;

/**
 * 车辆管理/驾驶证管理：extra "type"（car_manager或driver_license_manager的文字）决定列出哪一种绑定；
 * "添加"打开保存模式的机动车或驾驶证查询界面，在那里绑定新的车辆或驾驶证
 */
public class CarManagerUI extends AbsActionbarActivity {
	/** 列表项被删除后回调，用来在列表变空时显示提示 */
	public interface EmptyListner {
		void isEmpyty();
	}

	private ListView listView;
	private View emptyView;
	private BaseAdapter adapter;
	private boolean isCar;
	private static final int ADD = 0x100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_manager);
		String type = getIntent().getStringExtra("type");
		isCar = !getString(R.string.driver_license_manager).equals(type);
		setTitle(isCar ? R.string.car_manager : R.string.driver_license_manager);
		listView = (ListView) findViewById(R.id.lv_bind);
		emptyView = findViewById(R.id.txt_bind_empty);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EmptyListner listner = new EmptyListner() {
			@Override
			public void isEmpyty() {
				emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			}
		};
		if (isCar) {
			adapter = new AddCarAdapter(this, CarManager.getTotalList(DBHelper.getDBHelper(this).getReadableDatabase(),
					SharePrefManager.getGuid()), listner);
		} else {
			adapter = new AddDriverAdapter(this, DriverInfoDAO.getInstance(this).getAllDriverInfo(), listner);
		}
		listView.setAdapter(adapter);
		listner.isEmpyty();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, ADD, Menu.NONE, R.string.add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == ADD) {
			Intent intent = new Intent(this, isCar ? MotorQueryUI.class : LicenseQueryUI.class);
			intent.putExtra("save", true);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
