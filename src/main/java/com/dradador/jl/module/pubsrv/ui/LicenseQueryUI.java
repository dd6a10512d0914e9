/*
 * Driver's licence query screen. The user enters a licence number and a file number, and checkData
 * validates them. Then either a violation query goes out through LicenceIlleaglRequest or, in save
 * mode, the pair is bound to the user on the server and stored locally. Outside save mode,
 * onResume reloads saved licences from DriverInfoDAO into the list, and tapping a row opens
 * QueryResultUI. QueryHandler is built around the query button and message view and is sent
 * message 0x123 on each query. That message is dropped in onStop and resent in onStart while the
 * button is disabled.
 */
package com.dradador.jl.module.pubsrv.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.CommonUtil;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.IdcardUtil;
import com.dradador.jl.common.utils.InputLowerToUpper;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.pubsrv.QueryHandler;
import com.dradador.jl.module.pubsrv.adapter.JszAdapter;
import com.dradador.jl.module.pubsrv.bean.DriverBindInfo;
import com.dradador.jl.module.pubsrv.bean.DriverInfo;
import com.dradador.jl.module.pubsrv.dao.DriverInfoDAO;
import com.dradador.jl.module.pubsrv.request.LicenceIlleaglRequest;

import java.util.ArrayList;

/**
 * 驾驶证 查询
 */
public class LicenseQueryUI extends BarcodeScanUI implements android.view.View.OnClickListener {
    @Bind(R.id.license_violate_query)//查询违法
    Button license_violate_query;
    private Boolean save;
    private ListView mListView;
    private ArrayList<DriverInfo> dataList;
    private JszAdapter jszAdapter;
    /**
     * The 15 seeds bus_Query_Seconds, which setupView hands to QueryHandler.
     */
    private final static int BUS_QUERY_SECONDS = 15;
    private static final int SAVE = 0x100;
    private static int bus_Query_Seconds = BUS_QUERY_SECONDS;
    private EditText mLicense;
    private EditText mCase;
    private QueryHandler queryHandler;
    /**
     * Holds the list-loading dialog so onDestroy can dismiss it if the activity dies mid-load.
     */
    private ProgressDialog loadingDialog;
    /**
     * Device identifier from CommonUtil.getImei, sent with every violation query.
     */
    private String shebei;
    private static final int SUBMIT = 0x200;
    @Bind(R.id.licensequery_message)
    TextView licensequery_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.licensequery_layout);
        // bind must follow setContentView so the views exist. It must also precede setupView,
        // which passes the bound button and message view into QueryHandler.
        ButterKnife.bind(this);
        shebei= CommonUtil.getImei(this,"");
        // save is false when the extra is absent, which selects plain query mode.
        save = getIntent().getBooleanExtra("save", false);
        setupView();
    }

    @OnClick(R.id.license_violate_query)
    public void licenseViolateQuery(View view) {
        if (checkData()) {
            // Removing first means at most one 0x123 message is queued, however often the button
            // is tapped.
            queryHandler.removeMessages(0x123);
            queryHandler.sendEmptyMessage(0x123);
            sendParams();

         }

    }

    @Override
    protected void onStop() {
        super.onStop();
        queryHandler.removeMessages(0x123);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A countdown stopped in onStop carries on once the screen is visible again.
        if (!license_violate_query.isEnabled()) {
            queryHandler.removeMessages(0x123);
            queryHandler.sendEmptyMessage(0x123);
        }
    }

    public void sendParams() {
        //加载数据
        LicenceIlleaglRequest licenseIlleaglRequest = new LicenceIlleaglRequest(getApplicationContext(), mLicense.getText().toString().trim(), mCase.getText().toString().trim(), shebei, licenseIlleaglhandle);
        licenseIlleaglRequest.start();


    }

    /**
     * One handler is shared by all queries. Success only reveals licensequery_message in black,
     * failure shows a toast, and the loading dialog spans onStart to onFinish.
     */
    ResultHandler licenseIlleaglhandle = new ResultHandler() {
        @Override
        protected void onStart() {
            super.onStart();
            DialogUtil.showLoadDialog(LicenseQueryUI.this);
        }


        @Override
        protected void onSuccess(String data) {
            super.onSuccess(data);
            licensequery_message.setVisibility(View.VISIBLE);
            licensequery_message.setTextColor(getResources().getColor(R.color.black));
        }

        @Override
        protected void onFailure(String data) {
            super.onFailure(data);
            Toast.makeText(LicenseQueryUI.this, "查询失败", Toast.LENGTH_SHORT).show();


        }

        @Override
        protected void onFinish() {
            super.onFinish();
            DialogUtil.closeLoadDialog();
        }
    };


    /**
     * 加载menu项
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (save) { // 仅在保存模式下显示保存项
            menu.add(Menu.NONE, SAVE, Menu.NONE, "保存").setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 点击menu项
     *
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case SAVE:
                // Saving runs the same validation as querying. In save mode that includes the
                // ID-number format check.
                if (checkData()) {
                    // The file number goes in second and the rest are empty placeholders. Id 0 is
                    // replaced by the server's id in bindjszInfo.
                    DriverInfo driverInfo = new DriverInfo(mLicense.getText().toString().trim(),
                            mCase.getEditableText().toString().trim(), "",
                            "", "", "", 0);

                    bindjszInfo(driverInfo);
                }

                break;


        }
        return super.onOptionsItemSelected(item);
    }

    private void setupView() {

        setTitle(getString(R.string.licensequery_tb_title));
        mLicense = (EditText) findViewById(R.id.et_license_num);
        // A TransformationMethod changes only what is displayed. getText still returns what was
        // typed, so lower-case letters are sent as typed.
        mLicense.setTransformationMethod(new InputLowerToUpper());
        mCase = (EditText) findViewById(R.id.et_case_num);
        findViewById(R.id.img_zxing).setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.listView);
        // dataList is the adapter's backing list. loadDriverlist refills it in place and then
        // notifies the adapter.
        dataList = new ArrayList<DriverInfo>();
        jszAdapter = new JszAdapter(this, dataList);
        mListView.setAdapter(jszAdapter);
        mListView.setSelector(R.drawable.item_selector);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Each row opens QueryResultUI with flag 1 and that row's licence and fn.
                Intent intent = new Intent(LicenseQueryUI.this, QueryResultUI.class);
                intent.putExtra("flag", 1);
                intent.putExtra("drivingLicense", dataList.get(position).getLicense());
                intent.putExtra("fn", dataList.get(position).getProfile());
                startActivity(intent);
            }
        });

        // Built after ButterKnife.bind so it receives the bound views. It takes the seconds value
        // once, at creation.
        queryHandler = new QueryHandler(license_violate_query, bus_Query_Seconds, this, licensequery_message);
    }

    /**
     * The checks run in order, and the first failure shows its toast and returns false. For
     * example, "ABC123" outside save mode passes the empty check, then fails the 18-character
     * check. In save mode, IdcardUtil.isIdcard is checked before length.
     */
    private boolean checkData() {
        boolean flag = false;
        if (mLicense.getText().toString().trim().equals("")) {
            UiUtil.toast(LicenseQueryUI.this, getString(R.string.licensequery_please_input_license_num));
        } else if (save && !IdcardUtil.isIdcard(mLicense.getText().toString().trim())) {
            mLicense.requestFocus();
            UiUtil.toast(LicenseQueryUI.this, "请输入正确的驾驶证号");
        } else if (mLicense.getEditableText().toString().trim().length() != 18) {
            UiUtil.toast(LicenseQueryUI.this, "驾驶证号码不足18位");
        } else if (mCase.getEditableText().toString().trim().length() != 12) {
            UiUtil.toast(LicenseQueryUI.this, "驾驶证档案编号不足12位");
        } else if (mCase.getEditableText().toString().trim().equals("")) {
            UiUtil.toast(LicenseQueryUI.this, getString(R.string.licensequery_please_input_case_num));
        } else {
            flag = true;
        }
        return flag;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_zxing:
                // startBarcodeScan is inherited from BarcodeScanUI. onScanResult below only defers
                // to the parent.
                startBarcodeScan();

                break;

            default:
                break;
        }
    }

    @Override
    protected void onScanResult(String result, Bitmap bitmap) {
        super.onScanResult(result, bitmap);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list reloads on every resume outside save mode, so licences saved from a save-mode
        // screen appear when the user returns.
        if (!save) {
            loadDriverlist();
            jszAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Covers the case where the activity is destroyed while loadDriverlist's dialog is still
        // up.
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        loadingDialog = null;
        super.onDestroy();
    }

    //用来异步地加载数据
    private void loadDriverlist() {
        // The DAO read runs in doInBackground, off the main thread. Until onPostExecute, a
        // non-cancelable dialog blocks input.
        new AsyncTask<Void, Void, ArrayList<DriverInfo>>() {
            ProgressDialog dialog = null;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(LicenseQueryUI.this);
                dialog.setMessage(getString(R.string.loading_title));
                dialog.setCancelable(false);
                dialog.show();
                loadingDialog = dialog;
            }

            @Override
            protected ArrayList<DriverInfo> doInBackground(Void... params) {
                //数据库操作，获取用户数据
                return DriverInfoDAO.getInstance(LicenseQueryUI.this).getAllDriverInfo();
            }

            @Override
            protected void onPostExecute(ArrayList<DriverInfo> mlist) {
                super.onPostExecute(mlist);
                // A null or empty result leaves the entries already in dataList in place.
                if (mlist != null && mlist.size() > 0) {
                    dataList.clear();
                    dataList.addAll(mlist);
                    jszAdapter.notifyDataSetChanged();
                }
                dialog.hide();
                dialog.dismiss();
            }
        }.execute();
    }

    private void bindjszInfo(final DriverInfo driverInfo) {
        DriverBindInfo driverBindInfo = new DriverBindInfo();
        driverBindInfo.setDrivingLicense(driverInfo.getLicense());
        driverBindInfo.setFn(driverInfo.getProfile());
        // The bind body is the fastjson serialisation of this object rather than form parameters.
        driverBindInfo.setUserId(SharePrefManager.getUserId());

        String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/bind");
        HttpReset.post(this, url, JSON.toJSONString(driverBindInfo), new ResultHandler(true) {
            @Override
            protected void onStart() {
                super.onStart();

            }

            @Override
            protected void onFailure(String data) {
                super.onFailure(data);
            }

            @Override
            protected void onSuccess(String data) {
                super.onSuccess(data);
                // The response body is parsed as the record's integer id before the local insert,
                // so the local row carries the server's id.
                driverInfo.setId(Integer.parseInt(data));
                DriverInfoDAO.getInstance(LicenseQueryUI.this).insertData(driverInfo);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // The screen closes once the bind request finishes.
                finish();
            }
        });
    }


}
