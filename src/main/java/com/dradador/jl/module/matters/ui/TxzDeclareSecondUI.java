/*
 * Step 2 of the pass application collects the car number, driver name and driver licence number.
 * The form can be filled in three ways: from the static carInfo that onDestroy left behind, from a
 * template chosen through the title-bar button (startActivityForResult and onActivityResult), or
 * by typing. Next checks that all three fields are non-blank. It then copies them into carInfo and
 * inserts it through CarInfoDao on a background thread. Back on the main thread it opens
 * TxzDeclareThirdUI with the applyUserInfo received from the previous step and the saved carInfo.
 */
package com.dradador.jl.module.matters.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dradador.jl.R;
import com.dradador.jl.base.TaskActivity;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.module.matters.bean.ApplyUserInfo;
import com.dradador.jl.module.matters.bean.CarInfo;
import com.dradador.jl.module.matters.dao.CarInfoDao;
import com.dradador.jl.widget.ListItemPopWindow;
import com.dradador.jl.widget.titlebar.TitleBar;

/**
 * 通行证申请 Step 2
 * <p/>
 * 采集车辆及驾驶员信息
 */
public class TxzDeclareSecondUI extends TaskActivity implements View.OnClickListener,
        TitleBar.OnClickOperButtonListener {

    /**
     * Static, so it outlives this activity and is shared by every instance. onDestroy writes the
     * field text here, the next onCreate refills the form from it, and Next saves and forwards
     * this same object.
     */
    public static CarInfo carInfo;

    /**
     * Request code for the car template picker, matched in onActivityResult.
     */
    private static final int CAR_INFO_MOULD = 10;
    private ApplyUserInfo applyUserInfo;
    private Button bu_next;
    private CarInfoDao carInfoDao;
    private ListItemPopWindow popWindow;
    private EditText et_car_num;
    private EditText et_driver_name;
    private EditText et_driver_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.txt_declare_second);
        setupView();
        // Read under key "applyUserInfo" and passed on unchanged to step 3. It is null if the
        // extra is absent.
        applyUserInfo = getIntent().getParcelableExtra("applyUserInfo");
        carInfoDao = CarInfoDao.getInstance(this);
    }

    private void setupView() {
        popWindow = new ListItemPopWindow(this);

        bu_next = (Button) findViewById(R.id.bu_next);
        bu_next.setOnClickListener(this);

        et_car_num = (EditText) findViewById(R.id.et_car_num);
        et_driver_name = (EditText) findViewById(R.id.et_driver_name);
        et_driver_num = (EditText) findViewById(R.id.et_driver_num);

        ((TitleBar) findViewById(R.id.tb_title)).setOnOperButtonClickListener(this);

        // On the first entry carInfo is null and the form stays empty. Afterwards the text left by
        // the previous instance is restored.
        if (carInfo != null) {
            initData();
        }
    }

    private void initData() {
        // TextUtils.isEmpty treats null as empty, so a null getter value sets "" rather than
        // passing null to setText.
        et_car_num.setText(TextUtils.isEmpty(carInfo.getCar_num()) ? "" : carInfo
                .getCar_num());

        et_driver_name.setText(TextUtils.isEmpty(carInfo.getDriver()) ? "" : carInfo
                .getDriver());

        et_driver_num.setText(TextUtils.isEmpty(carInfo.getDriver_num()) ? ""
                : carInfo.getDriver_num());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bu_next:// 下一步
                // Validation runs on the main thread first, so nothing is saved or opened while
                // any field is blank.
                if (checkNotNull()) {
                    new AsyncTask<Void, Void, Void>(){

                        @Override
                        protected Void doInBackground(Void... params) {
                            // Created on the first save only. Later saves overwrite the same
                            // static object's values.
                            if (carInfo == null) {
                                carInfo = new CarInfo();
                            }
                            // Values are stored trimmed; for example "  A123 " becomes "A123".
                            carInfo.setCar_num(et_car_num.getText().toString().trim());
                            carInfo.setDriver(et_driver_name.getText().toString().trim());
                            carInfo.setDriver_num(et_driver_num.getText().toString().trim());

                            // 保存数据到数据库
                            carInfoDao.insertItem(carInfo);
                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            // onPostExecute runs on the main thread after doInBackground returns,
                            // so step 3 opens only after the insert call completes.
                            Intent intent = new Intent(TxzDeclareSecondUI.this,
                                    TxzDeclareThirdUI.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("applyUserInfo", applyUserInfo);
                            // Keys "applyUserInfo" and "carinfo" must match what TxzDeclareThirdUI
                            // reads in its onCreate.
                            bundle.putParcelable("carinfo", carInfo);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }.execute();
                }
                break;
        }
    }

    /**
     * Checks car number, then driver name, then driver number, and stops at the first blank one.
     * For example, if the name is "   ", it is cleared, focused and toasted, and the method
     * returns false.
     */
    private boolean checkNotNull() {

        if (TextUtils.isEmpty(et_car_num.getText().toString().trim())) {
            // Clears whitespace-only text so the field is really empty when it gets focus.
            et_car_num.setText("");
            et_car_num.requestFocus();
            UiUtil.toast(this, "请输入车牌号");
            return false;
        } else if (TextUtils.isEmpty(et_driver_name.getText().toString().trim())) {
            et_driver_name.setText("");
            et_driver_name.requestFocus();
            UiUtil.toast(this, "请输入姓名");
            return false;
        } else if (TextUtils.isEmpty(et_driver_num.getText().toString().trim())) {
            et_driver_num.setText("");
            et_driver_num.requestFocus();
            UiUtil.toast(this, "请输入驾驶证号");
            return false;
        }
        return true;
    }

    private void hideKeybord() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onOperClick() {

        // Opens the car template picker. Its chosen CarInfo comes back in onActivityResult under
        // CAR_INFO_MOULD.
        Intent intent = new Intent(this, CarInfoMoudleUI.class);
        startActivityForResult(intent, CAR_INFO_MOULD);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including after Next or Back. It keeps the current text in the
        // static carInfo so the next instance of this screen shows it again.
        if (carInfo == null) {
            carInfo = new CarInfo();
        }
        carInfo.setCar_num(et_car_num.getText().toString().trim());
        carInfo.setDriver(et_driver_name.getText().toString()
                .trim());
        carInfo.setDriver_num(et_driver_num.getText()
                .toString().trim());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. Only the picker's request code is handled.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case CAR_INFO_MOULD:
                    // The returned CarInfo only fills the fields. The static carInfo is not
                    // updated until Next or onDestroy.
                    CarInfo carinfo = data.getParcelableExtra("carinfo");
                    et_car_num.setText(carinfo.getCar_num());
                    et_driver_name.setText(carinfo.getDriver());
                    et_driver_num.setText(carinfo.getDriver_num());
                    break;
            }
        }
    }
}
