/*
 * Shows one driver's licence record. onCreate binds four text views, then initData reads the
 * licence number and fn from the launching intent and posts them to the driver violation endpoint.
 * On success the response is handled on the UI thread: it fills the views, is saved through
 * DriverInfoDAO, and first triggers a usage-log post through uploadApply. A loading dialog stays
 * open from the request's onStart to its onFinish. A response that is not JSON or lacks a key
 * shows a toast and closes the screen.
 */
package com.dradador.jl.module.pubsrv.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.application.AppInfoId;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.pubsrv.bean.DriverInfo;
import com.dradador.jl.module.pubsrv.dao.DriverInfoDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class DriveLicenseQueryUi extends AbsActionbarActivity {

    private TextView tvDriver;
    private TextView tvType;
    private TextView tvTime;
    private TextView tvScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.driver_violation_layout);
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.query_result));

        // initView must run before initData, because the response callback writes into the text
        // views that initView assigns.
        initView();
        initData();
    }

    private void initView() {
        tvDriver = (TextView) findViewById(R.id.tv_driver);
        tvType = (TextView) findViewById(R.id.tv_cartype);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvScore = (TextView) findViewById(R.id.tv_score);
    }

    private void initData() {
        Intent intent = getIntent();
        // These are declared final so the anonymous callback below can copy the values that were
        // sent into the saved DriverInfo.
        final String drivingLicense = intent.getStringExtra("drivingLicense");
        final String fn = intent.getStringExtra("fn");
        RequestParams params = new RequestParams();
        params.put("drivingLicense", drivingLicense);
        params.put("fn", fn);

        String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/query/violation/driver");
        HttpReset.post(this, url, params, new ResultHandler(true) {

            @Override
            protected void onSuccess(final String response) {
                // runOnUiThread keeps the view updates and the database insert on the main thread,
                // whichever thread ResultHandler delivers onSuccess on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 记录应用使用日志
                            uploadApply(AppInfoId.VEHICLE_VIOLATION_ID);

                            // The log upload is sent before parsing, so it goes out even when the
                            // response turns out to be invalid JSON.
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException for a missing key. The catch block
                            // then takes over, and any views set before the failing key stay
                            // filled.
                            tvDriver.setText(jsonObject.getString("XM"));
                            tvType.setText(jsonObject.getString("ZJCX"));
                            tvTime.setText(jsonObject.getString("YXQZ"));
                            tvScore.setText(jsonObject.getString("LJJF"));

                            // The stored record mixes response fields with the licence number and
                            // fn that were sent, so the later list can reopen a query with the
                            // same extras.
                            DriverInfo driverInfo = new DriverInfo();
                            driverInfo.setName(jsonObject.getString("XM"));
                            driverInfo.setCar_type(jsonObject.getString("ZJCX"));
                            driverInfo.setLicense(drivingLicense);
                            driverInfo.setProfile(fn);
                            driverInfo.setValidTime(jsonObject.getString("YXQZ"));
                            DriverInfoDAO.getInstance(DriveLicenseQueryUi.this).insertData(driverInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On any parse failure the user gets a toast and the activity closes
                            // instead of showing partial data.
                            UiUtil.toast(DriveLicenseQueryUi.this, "信息输入有误");
                            finish();
                        }
                    }
                });
            }

            @Override
            protected void onStart() {
                super.onStart();
                // This dialog is paired with closeLoadDialog in onFinish below.
                DialogUtil.showLoadDialog(DriveLicenseQueryUi.this);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                DialogUtil.closeLoadDialog();
            }

            @Override
            protected void onFailure(String data) {
                super.onFailure(data);
            }
        });
    }

    private void uploadApply(int appid) {
        // The id stays 0 for guests, or when the stored id is -1. For example, a logged-in user
        // with id 42 sends "42".
        int useId = 0;
        if (SharePrefManager.isLogin() && SharePrefManager.getUserId() != -1) {
            useId = SharePrefManager.getUserId();
        }
        RequestParams params = new RequestParams();
        // Values are turned into strings by concatenation. acsIp is a single space and osType is
        // the fixed "2".
        params.add("userId", "" + useId);
        params.add("appId", "" + appid);
        params.add("acsIp", " ");
        params.add("acsEqm", Build.MODEL);
        params.add("acsNet", NetUtil.getNetworkType());
        params.add("osType", "2");

        // The reply to the usage log is ignored beyond what the base ResultHandler does.
        HttpReset.post(this, UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/log/use"), params, new ResultHandler() {
            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
            }

            @Override
            protected void onFailure(String data) {
                super.onFailure(data);
            }
        });
    }
}
