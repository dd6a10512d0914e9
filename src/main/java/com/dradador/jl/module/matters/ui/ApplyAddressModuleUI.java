/*
 * Lets the user pick a saved address template. onCreate builds the list view around an adapter
 * that shares applyAddressList. It then reads all rows from the dao in the background and merges
 * them into that shared list on the main thread. A long press shows one row's delete button, and a
 * back press with that button showing only hides it. The done button returns the adapter's
 * selected address as a parcelable under "address", or RESULT_CANCELED when nothing is selected.
 */
package com.dradador.jl.module.matters.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.dradador.jl.R;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.module.matters.adapter.ApplyAddressAdapter;
import com.dradador.jl.module.matters.bean.ApplyAddress;
import com.dradador.jl.module.matters.dao.ApplyAddressDao;

import java.util.ArrayList;

/**
 * 选择地址模板页面
 */

public class ApplyAddressModuleUI extends Activity {
    private ListView mlistView;
    private ArrayList<ApplyAddress> applyAddressList;
    private ApplyAddressAdapter applyAddressAdapter;
    private Button bu_done;
    private ApplyAddressDao applyAddressDao;
    /**
     * Holds the delete button that is showing now. isEdit is true while one is visible, and the
     * long-press and back handlers always clear or set both together.
     */
    private View delBtn;
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.car_info_moulde);
        setupView();
    }

    private void setupView() {
        bu_done = (Button) findViewById(R.id.bu_done);
        applyAddressDao = ApplyAddressDao.getInstance(this);
        applyAddressList = new ArrayList<ApplyAddress>();
        applyAddressAdapter = new ApplyAddressAdapter(this, applyAddressList);
        mlistView = (ListView) findViewById(R.id.listView);
        mlistView.setAdapter(applyAddressAdapter);
        mlistView.setSelector(R.drawable.item_selector);
        // This must run after the adapter is created: the load fills the same list the
        // adapter holds.
        loadData();
        mlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the button shown before, so at most one row's delete button is ever
                // visible.
                if (delBtn != null && isEdit) {
                    delBtn.setVisibility(View.GONE);
                    isEdit = false;
                    delBtn = null;
                }
                delBtn = view.findViewById(R.id.btn_del);
                delBtn.setVisibility(View.VISIBLE);
                isEdit = true;
                // Returns false, so the long press is not marked as consumed.
                return false;
            }
        });
        bu_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null result means no row is selected. That ends the page with RESULT_CANCELED
                // and an intent that has no extras.
                ApplyAddress selectApplyAddress = applyAddressAdapter.getSelecApplyAddressInfo();
                Intent intent = new Intent();
                if (selectApplyAddress != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("address", selectApplyAddress);
                    intent.putExtras(bundle);
                    setResult(Activity.RESULT_OK, intent);
                } else {
                    setResult(Activity.RESULT_CANCELED, intent);
                }
                finish();

            }
        });
    }

    private void loadData() {

        // The background thread fills only this local list. The adapter's list is changed in
        // onPostExecute on the main thread, so the adapter never sees a change made off that
        // thread.
        final ArrayList<ApplyAddress> loaded = new ArrayList<ApplyAddress>();
        new AsyncTask<ArrayList<ApplyAddress>, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                DialogUtil.showLoadDialog(ApplyAddressModuleUI.this);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                DialogUtil.closeLoadDialog();
                applyAddressList.addAll(loaded);
                // With zero rows, the adapter is not notified and the list stays empty.
                if (applyAddressList.size() > 0) {
                    applyAddressAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected Void doInBackground(ArrayList<ApplyAddress>... params) {
                loaded.addAll(applyAddressDao.queryAllItems());
                return null;
            }
        }.execute();

    }

    @Override
    public void onBackPressed() {
        // A back press while a delete button shows only hides it and leaves edit mode. A second
        // press leaves the page.
        if (!isEdit) {
            super.onBackPressed();
        } else if (delBtn != null) {
            delBtn.setVisibility(View.GONE);
            isEdit = false;
            delBtn = null;
        }
    }
}
