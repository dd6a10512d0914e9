/*
 * Shows the violations returned for one vehicle and remembers that vehicle locally. With the flag
 * extra absent or 0, initData posts the license and vin extras, upper-cased, to the violation
 * endpoint, fills mUndoneList from the JSON array, and stores the car if its plate and frame
 * number are not yet saved. Any other flag hands the same intent on to DriveLicenseQueryUi and
 * closes this screen. The pull-to-refresh list only stops its indicators, so results load once per
 * screen.
 */
package com.dradador.jl.module.pubsrv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.CarManager;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.pubsrv.adapter.QueryResultAdapter;
import com.dradador.jl.module.pubsrv.bean.CarInfo;
import com.dradador.jl.module.pubsrv.bean.ViolationInfo;
import com.dradador.jl.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 违法记录详情界面
 *
 */
public class QueryResultUI extends AbsActionbarActivity {


    /**
     * The adapter is built over mUndoneList, so the list is refilled in place and followed by
     * notifyDataSetChanged.
     */
    private PullRefreshListView mUndoneListView;
    private List<ViolationInfo> mUndoneList;
    QueryResultAdapter mResultAdapterunDone;

    private List<ViolationInfo> mDoneList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.query_result_layout);
        setupView();

    }

    private void setupView() {
        setTitle(getString(R.string.query_result));
        mUndoneListView = (PullRefreshListView) findViewById(R.id.lv_undone);
        mUndoneList = new ArrayList<>();
        mResultAdapterunDone = new QueryResultAdapter(this, mUndoneList);
        mUndoneListView.setAdapter(mResultAdapterunDone);
        // Load-more is off, and both pull callbacks only stop the indicators and update the
        // refresh time; no request is made again.
        mUndoneListView.setPullLoadEnable(false);
        mUndoneListView.setPullListener(new PullRefreshListView.PullListener() {
            @Override
            public void onRefresh() {
                mUndoneListView.stopRefresh();
                mUndoneListView.stopLoadMore();
                mUndoneListView.updateRefreshTime();
            }

            @Override
            public void onMore() {
                mUndoneListView.stopRefresh();
                mUndoneListView.stopLoadMore();
                mUndoneListView.updateRefreshTime();
            }
        });


        initData();
    }


    private void initData() {

        Intent intent = getIntent();
        int flag = intent.getIntExtra("flag", 0);
        if (flag == 0) {

            // Both extras must be present, since getStringExtra returns null for a missing key and
            // toUpperCase would then throw. MotorQueryUI supplies license and vin but not name,
            // img or time, so those are null, null and 0 here.
            final String plate = intent.getStringExtra("license").toUpperCase();
            final String license = intent.getStringExtra("vin").toUpperCase();
            final String name = intent.getStringExtra("name");
            final String img = intent.getStringExtra("img");
            final long time = intent.getLongExtra("time", 0L);

            RequestParams params = new RequestParams();
            params.put("license", plate);
            params.put("vin", license);

            HttpReset.post(this, UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/query/violation/vehicle"), params, new ResultHandler(false) {

                @Override
                protected void onStart() {
                    super.onStart();
                    DialogUtil.showLoadDialog(QueryResultUI.this);
                    // Clearing the empty view during the request keeps the no-data message hidden
                    // until onFinish decides whether to show it.
                    mUndoneListView.setEmptyView(null);

                }

                @Override
                protected void onSuccess(String result) {
                    // Parses the body as an array of ViolationInfo; a null parse leaves the
                    // previous list unchanged.
                    List<ViolationInfo> violationList = JSON.parseArray(result, ViolationInfo.class);
                    if (violationList != null) {
                        mUndoneList.clear();
                        mUndoneList.addAll(violationList);
                        mResultAdapterunDone.notifyDataSetChanged();
                        CarInfo carInfo = new CarInfo(name, plate, license.toString(), img, time, 0);
                        // The car is stored under the current guid only if no row with this plate
                        // and frame number exists, so repeated queries do not duplicate it. The
                        // else branch stores it the same way even when no list was parsed.
                        if (!CarManager.queryCarPlateIsExists(DBHelper.getDBHelper(BaseApplication.instance).getReadableDatabase(), carInfo.getCarPlate(), carInfo.getCar_Frame_Num())) {
                            CarManager.insertData(DBHelper.getDBHelper(BaseApplication.instance).getWritableDatabase(), carInfo, SharePrefManager.getGuid());
                        }
                    } else {
                        CarInfo carInfo = new CarInfo(name, plate, license.toString(), img, time, 0);
                        if (!CarManager.queryCarPlateIsExists(DBHelper.getDBHelper(BaseApplication.instance).getReadableDatabase(), carInfo.getCarPlate(), carInfo.getCar_Frame_Num())) {
                            CarManager.insertData(DBHelper.getDBHelper(BaseApplication.instance).getWritableDatabase(), carInfo, SharePrefManager.getGuid());
                        }
                    }
                }

                @Override
                protected void onFailure(String error) {
                    super.onFailure(error);
                    Toast.makeText(QueryResultUI.this, "查询失败，请检查您输入信息是否有误", Toast.LENGTH_SHORT).show();
                    ((TextView) findViewById(R.id.no_violation_data)).setText("检查您输入信息是否有误");
                }

                @Override
                protected void onFinish() {
                    super.onFinish();
                    DialogUtil.closeLoadDialog();
                    // Runs after success or failure; the empty view is attached only when nothing
                    // is listed.
                    if (mUndoneList.size() <= 0) {
                        mUndoneListView.setEmptyView(findViewById(R.id.no_violation_data));
                    }
                }
            });

        } else {
            // The same intent, with all its extras, is retargeted to DriveLicenseQueryUi, and this
            // screen closes so that going back does not return to it.
            intent.setClass(this, DriveLicenseQueryUi.class);
            startActivity(intent);
            finish();
        }
    }


}
