/*
 * Lets the user pick a vehicle type, enter a plate and a six-character engine number, and request
 * a violation query; it also lists the cars stored locally for the current user. onCreate binds
 * views and builds the list and queryHandler, then init asks the server for types, which
 * resultHandler turns into the parallel arrays buses and busCode and marks loaded through
 * mSuccess. A chosen type sets code, which checkData requires before busViolateQuery sends the
 * query. With the save extra, a menu item binds the entered car to the account instead.
 */
package com.dradador.jl.module.pubsrv.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.CarManager;
import com.dradador.jl.common.utils.CommonUtil;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.InputLowerToUpper;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.database.DBHelper;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.pubsrv.QueryHandler;
import com.dradador.jl.module.pubsrv.adapter.CarAdapter;
import com.dradador.jl.module.pubsrv.bean.CarInfo;
import com.dradador.jl.module.pubsrv.request.MotorBusIlegalRequest;
import com.dradador.jl.module.pubsrv.request.MotorBusRequest;
import com.dradador.jl.widget.imageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机动车违法查询 二维扫码
 */

public class MotorQueryUI extends BarcodeScanUI implements
        View.OnClickListener {
    /**
     * These fields are assigned by MotorQueryUI$$ViewBinder during ButterKnife.bind in onCreate;
     * they are null before that and after unbind.
     */
    @Bind(R.id.bus_violate_query)
    Button bus_violate_query;
    @Bind(R.id.busCode)
    TextView txt_busCode;
    @Bind(R.id.load_bus_img)
    ImageView loadBusImg;
    @Bind(R.id.bus_progress_bar)
    ProgressBar busProgressBar;
    @Bind(R.id.linear_background)
    LinearLayout linear_background;
    @Bind(R.id.bus_list)
    LinearLayout bus_list;

    /**
     * Menu item id for the save action, which is added only when the save extra is true.
     */
    private static final int SAVE = 256;
    private static final int SUBMIT = 0x200;
    /**
     * Seconds handed to QueryHandler through bus_Query_Seconds when setupView builds it.
     */
    private static final int BUS_QUERY_SECONDS = 15;

    private DisplayImageOptions displayImageOptions; // UIL图片选项

    private CarAdapter carAdapter;
    private QueryHandler queryHandler;
    private ArrayList<CarInfo> dataList;
    private AlertDialog alertDialog;
    private ProgressDialog loadingDialog;
    private String szImei;
    private ListView mListView;
    private TextView mBusType;
    private EditText mChepaiEt, mChejiaEt;
    /**
     * buses and busCode are parallel: the type name shown at index i in the chooser maps to the
     * code at the same index i, and that code becomes code.
     */
    private String[] buses;
    private String[] busCode;
    /**
     * Set to true by resultHandler only after the whole type array has parsed; dialogIsShow builds
     * the chooser only while it is true.
     */
    private Boolean mSuccess = false;
    /**
     * The selected type code stays null until the user picks from the chooser, and checkData
     * rejects the form while it is null.
     */
    private String code = null;
    private static int bus_Query_Seconds = BUS_QUERY_SECONDS;
    @Bind(R.id.motoquery_message)
    TextView motoquery_message;

    /**
     * Read from the save intent extra, defaulting to false. When true, the menu gets a save item
     * and onResume skips reloading the stored list.
     */
    private Boolean save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(getString(R.string.motorquery_tb_title));
        // The layout must be set before ButterKnife.bind, and bind must come before setupView
        // because QueryHandler receives the bound button and message view.
        this.setContentView(R.layout.motorquery_layout);
        szImei = CommonUtil.getImei(this, "");
        ButterKnife.bind(this);
        save = this.getIntent().getBooleanExtra("save", false);
        setupView();
        init();
    }

    // 获取车型
    private void init() {
        MotorBusRequest request = new MotorBusRequest(this.getApplicationContext(), resultHandler);
        request.start();
    }

    // 展示车型列表
    @OnClick(R.id.bus_list)
    public void busList(View v) {
        // When the types are loaded, this shows the chooser directly. Otherwise a new load is
        // started, and the chooser can appear only once resultHandler.onSuccess has set mSuccess.
        dialogIsShow();
        if (!mSuccess) {// 请求失败，再次请求
            init();
            dialogIsShow();
        }

    }

    private void dialogIsShow() {
        if (mSuccess) {
            alertDialog = new AlertDialog.Builder(MotorQueryUI.this).setTitle("请选择车型").setItems(buses, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int index) {
                    mBusType.setText(buses[index]);
                    // The index from the dialog picks the code at the same position in the
                    // parallel busCode array.
                    code = busCode[index];
                }
            }).create();
            alertDialog.show();
        }
    }

    // 校验通过后开始倒计时并发送查询请求
    @OnClick(R.id.bus_violate_query)
    public void busViolateQuery(View v) {
        if (checkData()) {
            // onStart checks this disabled state to decide whether message 291 should be queued
            // again.
            bus_violate_query.setEnabled(false);
            // Removing any pending 291 message before sending keeps a single such message queued
            // on queryHandler, so repeated taps do not stack them.
            queryHandler.removeMessages(291);
            queryHandler.sendEmptyMessage(291);
            sendParams();
        }
    }

    // 将输入数据发送到服务器查询违法信息
    public void sendParams() {
        // busViolateQuery calls this after checkData has passed, so code is non-null and the plate
        // has exactly seven characters. substring(1) drops the first character, so six are sent.
        // The engine number is sent whole, and the response goes to motorQueryIlleaglHandler.
        MotorBusIlegalRequest request = new MotorBusIlegalRequest(this.getApplicationContext(), mChepaiEt.getText().toString().trim()
                .substring(1), mChejiaEt.getText().toString().trim(), code.toString().trim(), szImei,
                motorQueryIlleaglHandler);
        request.start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (save) {
            menu.add(Menu.NONE, SAVE, Menu.NONE, "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the pending 291 message so that none is delivered while the screen is stopped.
        queryHandler.removeMessages(291);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A countdown stopped in onStop carries on once the screen is visible again.
        if (queryHandler != null && !bus_violate_query.isEnabled()) {
            queryHandler.removeMessages(291);
            queryHandler.sendEmptyMessage(291);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        switch (menu.getItemId()) {
            case SAVE:
                if (checkData()) {
                    // Name and image are empty and the time is now; only the plate and frame
                    // number come from the form.
                    CarInfo carInfo = new CarInfo("", mChepaiEt.getText().toString().trim(), mChejiaEt.getText().toString().trim(), "",
                            System.currentTimeMillis(), 0);
                    SQLiteDatabase totalDatabase = DBHelper.getDBHelper(BaseApplication.instance).getReadableDatabase();
                    // Both values are upper-cased for the lookup, so a plate typed in lower case
                    // still matches a stored upper-case one. Only a car that is not already stored
                    // goes on to bindCarInfo.
                    boolean isExistStatus = CarManager.queryCarPlateIsExists(totalDatabase, carInfo.getCarPlate().toUpperCase(), carInfo.getCar_Frame_Num().toUpperCase());
                    if (!isExistStatus) {
                        bindCarInfo(carInfo);
                    } else {
                        Toast.makeText(this, "该车辆信息已绑定", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(menu);
    }

    private void setupView() {
        // Image loader options: a missing image URI shows default_car, and loaded images are
        // cached in memory and on disc.
        displayImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_car).cacheInMemory(true)
                .cacheOnDisc(true).build();
        mBusType = (TextView) findViewById(R.id.et_car_type);
        mChepaiEt = (EditText) findViewById(R.id.et_car_num);
        mChepaiEt.setTransformationMethod(new InputLowerToUpper());// 默认大写
        mChepaiEt.setSelection(mChepaiEt.getText().length());
        mChejiaEt = (EditText) findViewById(R.id.et_car_engine_num);
        findViewById(R.id.img_zxing).setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.listView);
        dataList = new ArrayList<>();
        // The adapter holds dataList itself, so loadCarlist refills that same list in place rather
        // than replacing it.
        carAdapter = new CarAdapter(this, dataList);
        mListView.setAdapter(carAdapter);
        mListView.setSelector(R.drawable.item_selector);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Opens QueryResultUI with only the plate and frame number. No flag extra is set,
                // so QueryResultUI reads 0 and takes the direct query branch; name, img and time
                // are absent there.
                Intent intent = new Intent(MotorQueryUI.this, QueryResultUI.class);
                intent.putExtra("license", dataList.get(position).getCarPlate());
                intent.putExtra("vin", dataList.get(position).getCar_Frame_Num());
                startActivity(intent);
            }
        });
        // Receives the bound button and message view, so it must be built after ButterKnife.bind.
        queryHandler = new QueryHandler(bus_violate_query, bus_Query_Seconds, this, motoquery_message);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Outside save mode, the stored car list is reloaded on every resume, so cars added
        // elsewhere appear when the user returns here.
        if (!save) {
            loadCarlist();
            carAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        loadingDialog = null;
        super.onDestroy();
    }

    private void loadCarlist() {
        // Reads the cars stored under the current user's guid off the main thread, showing a
        // non-cancelable progress dialog meanwhile; loadingDialog keeps it so onDestroy can
        // dismiss it.
        new AsyncTask<Void, Void, ArrayList<CarInfo>>() {
            ProgressDialog dialog = null;

            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new ProgressDialog(MotorQueryUI.this);
                dialog.setMessage(getString(R.string.loading_title));
                dialog.setCancelable(false);
                dialog.show();
                loadingDialog = dialog;
            }

            @Override
            protected ArrayList<CarInfo> doInBackground(Void... params) {
                SQLiteDatabase totalDatabase = DBHelper.getDBHelper(BaseApplication.instance).getReadableDatabase();
                return CarManager.getTotalList(totalDatabase, SharePrefManager.getGuid());
            }

            protected void onPostExecute(ArrayList<CarInfo> result) {
                super.onPostExecute(result);
                // An empty or null result leaves the previous items in place rather than clearing
                // the list.
                if (result != null && result.size() > 0) {
                    dataList.clear();
                    dataList.addAll(result);
                    carAdapter.notifyDataSetChanged();
                }
                // The dialog is closed whether or not anything was loaded, or when the screen is destroyed.
                dialog.hide();
                dialog.dismiss();
            }
        }.execute();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_zxing:
                startBarcodeScan();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onScanResult(String resultMsg, Bitmap barcode) {
        super.onScanResult(resultMsg, barcode);
    }

    private void bindCarInfo(final CarInfo info) {
        // The request body is a JSON object with userId, lpn set to the plate, and vin set to the
        // frame number.
        Map<String, String> data = new HashMap<>();
        data.put("userId", SharePrefManager.getUserId() + "");
        data.put("lpn", info.getCarPlate());
        data.put("vin", info.getCar_Frame_Num());
        HttpReset.post(this, UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/bind"), JSON.toJSONString(data),
                new ResultHandler(true) {

                    @Override
                    protected void onStart() {
                        super.onStart();
                    }

                    @Override
                    protected void onSuccess(String result) {
                        super.onSuccess(result);
                        // The response body is parsed as the new car id. A non-numeric body makes
                        // parseInt throw NumberFormatException before the local insert.
                        info.setCar_id(Integer.parseInt(result));
                        SQLiteDatabase db = DBHelper.getDBHelper(BaseApplication.instance).getWritableDatabase();
                        // The car is stored locally under the current guid, the same key
                        // loadCarlist reads by.
                        CarManager.insertData(db, info, SharePrefManager.getGuid());
                    }

                    @Override
                    protected void onFailure(String message) {
                        super.onFailure(message);
                    }

                    @Override
                    protected void onFinish() {
                        super.onFinish();
                        // The screen closes after the request ends, whether it succeeded or
                        // failed.
                        MotorQueryUI.this.finish();
                    }
                }

        );
    }

    private boolean checkData() {
        boolean result = false;
        // Checks run in order, and only the first failure is toasted. Example: with a type chosen,
        // a six-character plate passes the greater-than-two check but fails the seven-character
        // one; a seven-character plate with a five-character engine number fails the six-character
        // check.
        if (code == null) {
            UiUtil.toast(this, "请选择品牌种类");
        } else if (mChepaiEt.getEditableText().toString().trim().equals("") || mChepaiEt.getEditableText().toString().trim().length() <= 2) {
            UiUtil.toast(this, getString(R.string.please_input_chepai_num));
        } else if (mChepaiEt.getEditableText().toString().trim().length() != 7) {
            UiUtil.toast(this, "请输入正确车牌号码");
        } else if (mChejiaEt.getEditableText().toString().trim().length() != 6) {
            UiUtil.toast(this, "发动机号码不足六位");
        } else if (mChejiaEt.getEditableText().toString().trim().equals("")) {
            UiUtil.toast(this, getString(R.string.please_input_chejia_num));
        } else {
            result = true;
        }
        return result;
    }

    // 获取车型请求结果
    private ResultHandler resultHandler = new ResultHandler() {
        @Override
        protected void onStart() {
            super.onStart();
            // The image is swapped for a progress bar while types load; onSuccess and onFailure
            // swap them back.
            loadBusImg.setVisibility(View.GONE);
            busProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onSuccess(String result) {
            super.onSuccess(result);
            loadBusImg.setVisibility(View.VISIBLE);
            busProgressBar.setVisibility(View.GONE);
            try {
                // Expects a JSON array of objects with name and code keys. Example: two entries
                // give two-element buses and busCode arrays, with entry 0's name and code both at
                // index 0. A missing key or a non-array body throws JSONException, which is only
                // printed, so mSuccess keeps its previous value.
                JSONArray busJsonArray = new JSONArray(result);
                buses = new String[busJsonArray.length()];
                busCode = new String[busJsonArray.length()];
                for (int i = 0; i < busJsonArray.length(); i++) {
                    JSONObject jsonObject = busJsonArray.getJSONObject(i);
                    String typeName = jsonObject.getString("name");
                    String type = jsonObject.getString("code");
                    buses[i] = typeName;
                    busCode[i] = type;
                }
                mSuccess = true;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onFailure(String errorMsg) {
            super.onFailure(errorMsg);
            busProgressBar.setVisibility(View.GONE);
            loadBusImg.setVisibility(View.VISIBLE);
            // mSuccess keeps its value, so if no list was loaded yet, the next tap on bus_list
            // starts another load.
            Toast.makeText(MotorQueryUI.this, "加载失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onFinish() {
            super.onFinish();
        }
    };
    // 违法查询请求结果
    ResultHandler motorQueryIlleaglHandler = new ResultHandler() {

        @Override
        protected void onStart() {
            super.onStart();
            DialogUtil.showLoadDialog(MotorQueryUI.this);
        }

        @Override
        protected void onSuccess(String result) {
            super.onSuccess(result);
            motoquery_message.setVisibility(View.VISIBLE);
            motoquery_message.setTextColor(getResources().getColor(R.color.black));
        }

        @Override
        protected void onFailure(String errorMsg) {
            super.onFailure(errorMsg);
            Toast.makeText(MotorQueryUI.this, "查询失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onFinish() {
            super.onFinish();
            DialogUtil.closeLoadDialog();
        }
    };
}
