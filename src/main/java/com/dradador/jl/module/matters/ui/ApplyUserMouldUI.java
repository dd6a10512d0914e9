/*
 * Lets the user pick a saved applicant template. The dao and the adapter-backed list are set up
 * first, and loadData then fills the list from the dao off the main thread. A long press reveals
 * one row's delete button, and a back press hides it before allowing exit. The done button returns
 * the selected row as a parcelable under "apply_user", or RESULT_CANCELED when no row is selected.
 */
package com.dradador.jl.module.matters.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.module.matters.adapter.ApplyUserAdapter;
import com.dradador.jl.module.matters.bean.ApplyUserInfo;
import com.dradador.jl.module.matters.dao.ApplyUserDao;

import java.util.ArrayList;

/**
 * 选择申办人模板页面
 */

public class ApplyUserMouldUI extends AbsActionbarActivity {

    private ListView mListView;
    private ApplyUserDao dao;
    private ArrayList<ApplyUserInfo> list;
    private ApplyUserAdapter adapter;
    /**
     * The delete button showing now, paired with isEdit. The long-press and back handlers always
     * change the two together.
     */
    private View delBtn;
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.apply_user_mould);
        // The dao and, in setUpView, the list must exist before loadData, because the load uses
        // both.
        dao = ApplyUserDao.getInstance(this);
        setUpView();
        loadData();
        setTitle(R.string.select_mould);

    }

    /**
     * The rows are read in the background and then added to the list the adapter shares. The dialog wraps the
     * read, and the view is only refreshed when some rows came back.
     */
    private void loadData() {

        new AsyncTask<ArrayList<ApplyUserInfo>, Void, Void>() {
            // Each task run owns its buffer. doInBackground writes only to the buffer, and the
            // shared list is changed only on the main thread.
            private final ArrayList<ApplyUserInfo> loaded = new ArrayList<ApplyUserInfo>();

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                DialogUtil.showLoadDialog(ApplyUserMouldUI.this);
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                DialogUtil.closeLoadDialog();
                list.addAll(loaded);
                if (list.size() > 0) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            protected Void doInBackground(ArrayList<ApplyUserInfo>... params) {
                loaded.addAll(dao.queryAllItems());
                return null;
            }
        }.execute();

    }

    private void setUpView() {
        mListView = (ListView) findViewById(R.id.mlist);
        list = new ArrayList<ApplyUserInfo>();
        adapter = new ApplyUserAdapter(this, list);
        mListView.setAdapter(adapter);
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Hides the button from an earlier long press, so only one row shows a delete
                // button at a time.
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

        findViewById(R.id.bu_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A negative position means no row is selected. Otherwise the position indexes the
                // same list the adapter shows, so list.get returns the row the user picked.
                if (adapter.getSelectPosition() >= 0) {
                    Intent data = new Intent();
                    Bundle bundle = new Bundle();
                    ApplyUserInfo info = list.get(adapter.getSelectPosition());
                    bundle.putParcelable("apply_user", info);
                    data.putExtras(bundle);
                    setResult(RESULT_OK, data);
                } else {
                    // When cancelled, no intent is sent back, so the caller gets no extras.
                    setResult(RESULT_CANCELED);
                }

                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        // While a delete button shows, back only hides it. The page closes on the next press.
        if (!isEdit) {
            super.onBackPressed();
        } else if (delBtn != null) {
            delBtn.setVisibility(View.GONE);
            isEdit = false;
            delBtn = null;
        }
    }
}
