/*
 * Shows the stored CarInfo records, which are read from CarInfoDao off the main thread, and
 * returns the record the adapter reports as selected. A long press reveals the delete button on
 * one row. The fields delBtn and isEdit are shared between the long-press listener and
 * onBackPressed. While a delete button is showing, the first Back hides it and a later Back leaves
 * the screen.
 */
package com.dradador.jl.module.matters.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.module.matters.adapter.CarInfoAdapter;
import com.dradador.jl.module.matters.bean.CarInfo;
import com.dradador.jl.module.matters.dao.CarInfoDao;

import java.util.ArrayList;

public class CarInfoMoudleUI extends AbsActionbarActivity {

	/**
	 * The adapter is built on this same list object, and loadData appends into it, so
	 * notifyDataSetChanged picks up the new rows.
	 */
	private ArrayList<CarInfo> carInfos;
	private CarInfoAdapter carInfoAdapter;
	private ListView mlistView;
	private View delBtn;
	private CarInfoDao carInfoDao;
	private Button bu_done;
	private boolean isEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_info_moulde);
		setupView();
		setTitle(R.string.select_mould);
	}

	private void setupView() {
		bu_done = (Button) findViewById(R.id.bu_done);
		// 初始化数据
		carInfoDao = CarInfoDao.getInstance(this);
		carInfos = new ArrayList<CarInfo>();
		carInfoAdapter = new CarInfoAdapter(this, carInfos);
		mlistView = (ListView) findViewById(R.id.listView);
		mlistView.setAdapter(carInfoAdapter);
		mlistView.setSelector(R.drawable.item_selector);
		// Called after the adapter is attached, because onPostExecute fills the adapter's list.
		loadData();

		// 事件
		mlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Hides the previously revealed delete button first, so at most one row shows its
				// delete button at a time.
				if (delBtn != null && isEdit) {
					delBtn.setVisibility(View.GONE);
					isEdit = false;
					delBtn = null;
				}

				delBtn = view.findViewById(R.id.btn_del);
				delBtn.setVisibility(View.VISIBLE);
				isEdit = true;
				// Returning false leaves the long press unconsumed.
				return false;
			}
		});

		bu_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CarInfo info = carInfoAdapter.getSelectCarInfo();
				Intent intent = new Intent();
				// When nothing is selected the screen still closes, with RESULT_CANCELED and an
				// empty intent.
				if (info != null) {
					Bundle bundle = new Bundle();
					// Stored under the key "carinfo", which the caller reads from the result
					// intent.
					bundle.putParcelable("carinfo", info);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
				} else {
					setResult(RESULT_CANCELED, intent);
				}
				finish();
			}
		});
	}

	private void loadData() {
		new AsyncTask<ArrayList<CarInfo>, Void, ArrayList<CarInfo>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				DialogUtil.showLoadDialog(CarInfoMoudleUI.this);
			}

			@Override
			protected void onPostExecute(ArrayList<CarInfo> result) {
				super.onPostExecute(result);
				DialogUtil.closeLoadDialog();
				// Appends rather than replaces. An empty result leaves the list unchanged and
				// skips the notify.
				carInfos.addAll(result);
				if (carInfos.size() > 0) {
					carInfoAdapter.notifyDataSetChanged();
				}
			}

			@Override
			protected ArrayList<CarInfo> doInBackground(ArrayList<CarInfo>... params) {
				// Copies the DAO result into a new list on the background thread; the shared list
				// is changed only in onPostExecute on the main thread.
				return new ArrayList<CarInfo>(carInfoDao.queryAllItems());
			}
		}.execute();
	}

	@Override
	public void onBackPressed() {
		if (!isEdit) {
			super.onBackPressed();
		} else if (delBtn != null) {
			delBtn.setVisibility(View.GONE);
			isEdit = false;
			delBtn = null;
		}
	}
}
