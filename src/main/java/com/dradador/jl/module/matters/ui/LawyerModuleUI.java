/*
 * Loads all LawyerBean rows from LawyerDao on a background task and lists them through
 * LawyerAdapter. A long press reveals the delete button on one row at a time. Back then hides that
 * button instead of leaving. The done button returns the adapter's selected bean as a Parcelable
 * extra "lawyerBean" with RESULT_OK, or RESULT_CANCELED when no row is selected.
 */
package com.dradador.jl.module.matters.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradador.jl.R;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.module.matters.adapter.LawyerAdapter;
import com.dradador.jl.module.matters.bean.LawyerBean;
import com.dradador.jl.module.matters.dao.LawyerDao;

import java.util.ArrayList;

public class LawyerModuleUI extends Activity {

	private ListView mListView;
	private ArrayList<LawyerBean> list;
	private LawyerDao dao;
	private LawyerAdapter adapter;
	private View delBtn;
	/**
	 * True while a row's delete button is shown; delBtn then points at that button.
	 */
	private boolean isEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_user_mould);
		dao = LawyerDao.getInstance(this);
		setUpView();
		// setUpView must run first, since onPostExecute adds to the list and notifies the adapter
		// created there.
		loadData();
	}

	private void loadData() {
		new AsyncTask<ArrayList<LawyerBean>, Void, Void>() {
			private final ArrayList<LawyerBean> loaded = new ArrayList<LawyerBean>();

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				DialogUtil.showLoadDialog(LawyerModuleUI.this);
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);
				DialogUtil.closeLoadDialog();
				list.addAll(loaded);
				// The adapter is notified only when rows exist; an empty result leaves the list as
				// it was.
				if (list.size() > 0) {
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			protected Void doInBackground(ArrayList<LawyerBean>... params) {
				// Loads entries off the UI thread. The adapter's own list is filled and notified only
				// in onPostExecute, on the main thread.
				loaded.addAll(dao.queryAllItems());
				return null;
			}
		}.execute();
	}

	private void setUpView() {
		mListView = (ListView) findViewById(R.id.mlist);
		list = new ArrayList<LawyerBean>();
		adapter = new LawyerAdapter(this, list);
		mListView.setAdapter(adapter);

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Hides any button shown earlier, so only one row shows delete at a time.
				if (delBtn != null) {
					if (isEdit) {
						delBtn.setVisibility(View.GONE);
						isEdit = false;
						delBtn = null;
					}
				}
				delBtn = view.findViewById(R.id.btn_del);
				delBtn.setVisibility(View.VISIBLE);
				isEdit = true;
				// Returning false leaves the long click unconsumed.
				return false;
			}
		});
		findViewById(R.id.bu_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A negative position means no row was picked.
				if (adapter.getSelectPosition() >= 0) {
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putParcelable("lawyerBean",
							(Parcelable) list.get(adapter.getSelectPosition()));
					intent.putExtras(b);
					setResult(RESULT_OK, intent);
				} else {
					setResult(RESULT_CANCELED);
				}
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// While a delete button is shown, back only hides it and the activity stays open.
		if (!isEdit) {
			super.onBackPressed();
		} else {
			if (delBtn != null) {
				delBtn.setVisibility(View.GONE);
				isEdit = false;
				delBtn = null;
			}
		}
	}
}
