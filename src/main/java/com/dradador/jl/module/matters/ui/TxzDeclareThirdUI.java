/*
 * Step 3 of the pass application collects the start, via and arrival addresses. The static
 * applyAddress carries these values between instances: onCreate either creates it or refills the
 * form from it, and onDestroy writes the form text back. The title-bar button opens
 * ApplyAddressModuleUI for a result that fills the fields. Next runs checknull, which copies the
 * trimmed text into applyAddress and then checks it. It then inserts the object through
 * ApplyAddressDao on a background thread. Finally it opens TxzDeclareFourthUI with the user info,
 * the car info and the three addresses.
 */
package com.dradador.jl.module.matters.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dradador.jl.R;
import com.dradador.jl.base.TaskActivity;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.module.matters.bean.ApplyAddress;
import com.dradador.jl.module.matters.bean.ApplyUserInfo;
import com.dradador.jl.module.matters.bean.CarInfo;
import com.dradador.jl.module.matters.dao.ApplyAddressDao;
import com.dradador.jl.widget.titlebar.TitleBar;

/**
 * 通行证申请 Step 3
 * <p/>
 * 采集申请地址信息
 */
public class TxzDeclareThirdUI extends TaskActivity implements TitleBar.OnClickOperButtonListener {

    /**
     * Static, so it survives this activity and is shared by every instance. checknull and
     * onDestroy write into it, and onCreate reads from it.
     */
    public static ApplyAddress applyAddress;

    /**
     * Request code for the address template picker. It equals step 2's code, but each activity
     * only receives results for its own requests.
     */
    private static final int APPLY_ADDRESS_MOULD = 10;
    private ApplyUserInfo applyUserInfo;
    private ApplyAddressDao applyAddressDao;
    private Button bu_next;
    
    private CarInfo carInfo;
    private EditText et_start;
    private EditText et_half_way;
    private EditText et_arrive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyUserInfo = getIntent().getParcelableExtra("applyUserInfo");
        // Both keys match what TxzDeclareSecondUI puts in its bundle.
        carInfo = getIntent().getParcelableExtra("carinfo");
        setContentView(R.layout.txz_declare_third);
        applyAddressDao = ApplyAddressDao.getInstance(this);
        setupView();
        // On the first entry an empty object is created so checknull has something to write into.
        // Later entries show the values saved by the previous instance.
        if(applyAddress == null){
            applyAddress = new ApplyAddress();
        }else{
            et_start.setText(TextUtils.isEmpty(applyAddress.getStartAdress()) ? "" : applyAddress.getStartAdress());
            et_half_way.setText(TextUtils.isEmpty(applyAddress.getHalfAddress()) ? "" : applyAddress.getHalfAddress());
            et_arrive.setText(TextUtils.isEmpty(applyAddress.getArriveAddress()) ? "" : applyAddress.getArriveAddress());
        }
        findViewById(R.id.bu_next).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // checknull copies the field text into applyAddress before it validates. The
                // static object therefore holds the latest trimmed text even when the check fails.
                if(checknull()){
                    new AsyncTask<Void, Void, Void>(){

                        @Override
                        protected Void doInBackground(Void... arg0) {
                            // Inserts the shared static object from a background thread.
                            applyAddressDao.insertItem(applyAddress);
                            return null;
                        }
                        
                        @Override
                        protected void onPostExecute(Void result) {
                            super.onPostExecute(result);
                            
                            // Runs on the main thread once the insert has returned.
                            Intent intent = new Intent(TxzDeclareThirdUI.this,TxzDeclareFourthUI.class);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("applyUserInfo", applyUserInfo);
                            bundle.putParcelable("carinfo", carInfo);
                            // The addresses go in as separate string extras under "startAddress",
                            // "half_Adress" and "arriveAddress". putExtras then merges the bundle
                            // with the user and car info into the same intent.
                            intent.putExtra("startAddress", applyAddress.getStartAdress());
                            intent.putExtra("half_Adress", applyAddress.getHalfAddress());
                            intent.putExtra("arriveAddress", applyAddress.getArriveAddress());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }.execute();
                }
            }
        });
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Writes the current text back so the next instance of this screen is refilled with it.
        if(applyAddress == null){
            applyAddress = new ApplyAddress();
        }
        applyAddress.setStartAdress(et_start.getText().toString().trim());
        applyAddress.setHalfAddress(et_half_way.getText().toString().trim());
        applyAddress.setArriveAddress(et_arrive.getText().toString().trim());
    }

    /**
     * Copies the fields first, then checks start, via and arrival in that order, stopping at the
     * first empty one with a toast and focus.
     */
    private boolean checknull() {
        applyAddress.setStartAdress(et_start.getText().toString().trim());
        applyAddress.setHalfAddress(et_half_way.getText().toString().trim());
        applyAddress.setArriveAddress(et_arrive.getText().toString().trim());
        if(TextUtils.isEmpty(applyAddress.getStartAdress())){
            UiUtil.toast(this, "请輸入起点地址");
            et_start.requestFocus();
            return false;
        }else if(TextUtils.isEmpty(applyAddress.getHalfAddress())){
            UiUtil.toast(this, "请輸入途径地址");
            et_half_way.requestFocus();
            return false;
        }else if(TextUtils.isEmpty(applyAddress.getArriveAddress())){
            UiUtil.toast(this, "请輸入到达地址");
            et_arrive.requestFocus();
            return false;
        }
        return true;
    }

    private void setupView() {
        et_start = (EditText)findViewById(R.id.et_start);
        et_half_way = (EditText)findViewById(R.id.et_half_way);
        et_arrive = (EditText)findViewById(R.id.et_arrive);
        
        
        ((TitleBar) findViewById(R.id.tb_title)).setOnOperButtonClickListener(this);

    }

    @Override
    public void onOperClick() {

        // Opens the address template picker. The chosen address comes back in onActivityResult
        // under APPLY_ADDRESS_MOULD.
        Intent intent = new Intent(this, ApplyAddressModuleUI.class);
        startActivityForResult(intent, APPLY_ADDRESS_MOULD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case APPLY_ADDRESS_MOULD:
                    // This local variable shadows the static field, so only the form changes. The
                    // static applyAddress takes the new text at the next checknull or onDestroy.
                    ApplyAddress applyAddress = data.getParcelableExtra("address");
                    et_start.setText(applyAddress.getStartAdress());
                    et_half_way.setText(applyAddress.getHalfAddress());
                    et_arrive.setText(applyAddress.getArriveAddress());
                    break;
            }
        }
    }
}
