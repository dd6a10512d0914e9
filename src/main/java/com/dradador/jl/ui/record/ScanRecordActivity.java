/*
 * Shows the stored scan-check records as a vertical list, loaded from the application's DAO
 * session while the view is set up. The close control ends the screen. If loading throws, the list
 * falls back to empty and a short toast reports the failure.
 */
package com.dradador.jl.ui.record;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.dradador.jl.R;
import com.dradador.jl.base.BaseActivity;
import com.dradador.jl.base.BaseApplication;
import com.dradador.jl.ui.record.adapter.ScanRecordAdapter;
import com.dradador.jl.ui.record.bean.ScanRecordBean;

import java.util.ArrayList;
import java.util.List;

public class ScanRecordActivity extends BaseActivity {
    /**
     * Reassigned in initView, so the adapter wraps whichever list was set there, either the loaded
     * records or the empty fallback.
     */
    List<ScanRecordBean> list = new ArrayList<>();

    ScanRecordAdapter adapter;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.v_close)
    View vClose;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_record;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initView() {
        tvTitle.setText("核验记录");
        vClose.setVisibility(View.VISIBLE);
        vClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        try {
            // loadAll reads every stored ScanRecordBean row, and any exception here or in the
            // adapter setup below goes to the catch.
            list = ((BaseApplication) getApplication()).getDaoSession().loadAll(ScanRecordBean.class);
            adapter = new ScanRecordAdapter(list);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
            // A fresh empty list still lets the adapter and layout manager be attached, so the
            // screen shows an empty list instead of none.
            list = new ArrayList<>();
            adapter = new ScanRecordAdapter(list);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            Toast.makeText(mContext, "加载核验记录失败", Toast.LENGTH_SHORT).show();
        }
    }
}
