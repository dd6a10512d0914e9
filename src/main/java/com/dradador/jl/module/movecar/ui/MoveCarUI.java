/*
 * Runs the screen for reporting a car that blocks the road: the user enters a plate number, picks
 * a car type, confirms phone and location, attaches a photo and submits. On creation it binds
 * views, fills the phone from the signed-in account, starts a single location fix that fills the
 * location field, and loads car types from the server, which also supplies the default type.
 * Photos come from the camera or the gallery through onActivityResult, which compresses the image
 * into compressedBitmap, while picFile holds the file that gets uploaded. Submitting runs
 * CheckValidate, then commitData, whose multipart request reports back through handler.
 */
package com.dradador.jl.module.movecar.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.dradador.jl.R;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.common.cache.FileManager;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.CommonUtil;
import com.dradador.jl.common.utils.CompressImageHelper;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.InputLowerToUpper;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.common.utils.ValidationUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.home.CityBean;
import com.dradador.jl.module.matters.ui.BigzoomImageUI;
import com.dradador.jl.module.movecar.bean.MoveCarType;
import com.dradador.jl.module.profile.domain.AppUser;
import com.dradador.jl.module.sys.bean.CacheBean;
import com.dradador.jl.module.sys.dao.CacheDao;
import com.dradador.jl.widget.WxPopWindow;
import com.dradador.jl.widget.imageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Description: 堵路移车
 */

    public class MoveCarUI extends AbsActionbarActivity implements View.OnClickListener {

    /**
     * Butter Knife fills these in onCreate, and unbind in onDestroy sets them back to null, so
     * they must not be read after that.
     */
    @Bind(R.id.et_chePai) EditText et_chePai;
    @Bind(R.id.et_mobile) EditText et_mobile;
    @Bind(R.id.et_location) EditText et_location;
    @Bind(R.id.img) ImageView img_car;
    @Bind(R.id.txt_car_type) TextView txt_car_type;
    @Bind(R.id.bu_commit) Button bu_commit;
    @Bind(R.id.submit_message) TextView submit_message;
    @Bind(R.id.allert) TextView allert;
    @Bind(R.id.linear_car_type) LinearLayout linearCarType;
    private AppUser user;
    private CacheDao cacheDao;
    private View view_car_pop ;
    private ListView listview;
    private PopupWindow pop_car_type;
    private ArrayList<MoveCarType> list;
    private WxPopWindow popupWindow;
    private File dirFile;
    private Intent intent;
    /**
     * Camera capture and gallery pick share this request code. onActivityResult tells them apart
     * by whether picFile exists.
     */
    private static final int INTENT_PHOTORESOULT = 1;
    /**
     * Request code for the full-size preview. An OK result from it starts a new camera capture.
     */
    private final int INTENT_REPHOTO = 2;
    private View layout_take_photo;
    private String[] carType;
    private MoveCarType selectCarType;
    private String carTypeCode;
    /**
     * Used only as the key of the cached car-type response, not as a request address.
     */
    String carTypeUrl = "http://api.carservice.example:8090/api-v7.0.1/ws/movecar/getCarTypeGA";

    private LocationClient mLocClient;
    private MyLocationListenner myListener;

    private long uploadTime = 0 ;
    private final int WAIT = 0x10 ;
    // 倒计时剩余秒数
    private long WaitTime = 0 ;

    /**
     * Counts down a resubmit lock on the submit button. A WAIT message disables the button, takes
     * one second off WaitTime and, while time remains, shows the remaining seconds and schedules
     * itself again after 1000 ms. With WaitTime 3, the labels read 2 and then 1, and the third
     * tick sends message 0, which re-enables the button, zeroes WaitTime and restores the submit
     * label.
     */
    private Handler handle = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if( msg.what == WAIT ){
                bu_commit.setEnabled(false);
                WaitTime --;
                if(WaitTime <= 0){
                    sendEmptyMessage(0) ;
                }else{
                    // Dropping queued WAIT messages first keeps one tick pending, so the count
                    // does not speed up if WAIT is sent twice.
                    removeMessages(WAIT) ;
                    sendEmptyMessageDelayed(WAIT, 1000) ;
                    bu_commit.setText("请您"+WaitTime+"秒后再试");

                }
            } else {
                bu_commit.setEnabled(true);
                WaitTime = 0 ;
                bu_commit.setText(getString(R.string.submit));
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.move_car_layout);
        // Views must be bound before setupView, which reads et_chePai, et_mobile and the photo
        // area.
        ButterKnife.bind(this);
        setupView();
        initLocationService();
        // Location is requested only after initLocationService has created mLocClient and
        // registered the listener.
        requestLocClick();
        getCarTypeRequest();
        setTitle(getString(R.string.move_car));
        // Restores the photo path saved by onSaveInstanceState, so a capture that returns after
        // the activity was recreated still finds its file.
        if (savedInstanceState != null && savedInstanceState.getString("picFile") != null) {
            picFile = new File(savedInstanceState.getString("picFile"));
        }
    }

    @OnClick(R.id.bu_commit)
    public void commit(Button commit){
        // Submits only when every field check passes. Otherwise CheckValidate has already shown
        // the reason.
        if(CheckValidate())commitData();
    }

    /**
     * Loads the car types as a JSON array, refills list and the parallel carType name array, and
     * picks defaults. The raw response is also cached under carTypeUrl. Until it arrives, list is
     * empty and carType is null.
     */
    private void getCarTypeRequest(){
        HttpReset.get(this, UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/movecar/cartype"), new ResultHandler() {
            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                ArrayList<MoveCarType> data =
                        (ArrayList<MoveCarType>) JSON.parseArray(response, MoveCarType.class);
                // list is cleared and refilled in place rather than replaced, because the type
                // dialog indexes this same object.
                list.clear();
                list.addAll(data);
                // carType[i] is the name of list.get(i). showCarTypePop relies on this matching
                // order to map a tapped row back to its type.
                carType = new String[list.size()] ;
                for(int i=0;i<list.size();i++){
                    carType[i] = String.valueOf(list.get(i).getName());
                }
                //默认选择第一个
                if(list.size()>0) carTypeCode = list.get(0).getCode();
                // selectCarType is set only once, on the first non-empty load, while carTypeCode
                // goes back to the first type on every load.
                if(list.size()>0&&selectCarType==null){
                    selectCarType = list.get(0);
                    txt_car_type.setText(selectCarType.getName());
                }
                // 7 * 24 * 3600 * 1000L is 604,800,000 ms, seven days. The L makes the final
                // multiplication a long one.
                CacheBean beean = new CacheBean(carTypeUrl,response,7 * 24 * 3600 * 1000L,System.currentTimeMillis());
                cacheDao.insertOrUpdate(beean);

            }
        });
    }

    /**
     * Prepares state used later: the signed-in user (possibly null, which commitData refuses), the
     * cache, the car-type list, the photo directory, and the plate field's input handling.
     */
    private void setupView() {
        user = AccountModule.getModule().getAccount();
        cacheDao = CacheDao.getInstance(this);
        view_car_pop = LayoutInflater.from(this).inflate(R.layout.listview_layout,null,false);
        listview = (ListView) view_car_pop.findViewById(R.id.list);
        listview.setBackgroundResource(R.drawable.radius_white_zero);
        list = new ArrayList<MoveCarType>();
        // Camera and gallery images are written here as files named by the current time in
        // milliseconds plus .jpg.
        dirFile = StorageUtils.getCacheDirectory(this);
        layout_take_photo = findViewById(R.id.layout_take_photo);
        layout_take_photo.setOnClickListener(this);
        img_car = (ImageView) findViewById(R.id.img);
        et_chePai = (EditText) findViewById(R.id.et_chePai);
        //强制为大写
        et_chePai.setTransformationMethod(new InputLowerToUpper());
        // Moves the cursor to the end of any text already present.
        et_chePai.setSelection(et_chePai.length());
        et_chePai.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String num = et_chePai.getText().toString().trim();
                if (num.contains("i")){
                    num = num.replace("i", "1");
                    // Each setText fires this method again, and the nested runs stop once no i, I,
                    // o or O is left. Moving the selection keeps the cursor at the end after the
                    // text is replaced.
                    et_chePai.setText(num);
                    et_chePai.setSelection(num.length());
                }
                if (num.contains("I")){
                    num = num.replace("I", "1");
                    et_chePai.setText(num);
                    et_chePai.setSelection(num.length());
                }
                if (num.contains("o")){
                    num = num.replace("o", "0");
                    et_chePai.setText(num);
                    et_chePai.setSelection(num.length());
                }
                if (num.contains("O")){
                    num = num.replace("O", "0");
                    et_chePai.setText(num);
                    et_chePai.setSelection(num.length());
                }
            }
        });
        // Prefills the phone from the account. The field is only validated, because commitData
        // reports the account's mobile, not this text.
        if(user!=null&&!TextUtils.isEmpty(user.getMobile())){
            et_mobile.setText(user.getMobile().toString().trim());
        }
    }

    // 初始化定位信息
    private void initLocationService(){
        // Asks for full address text ('all'), uses GPS and bd09ll coordinates, and would repeat
        // every 1000 ms, but the listener stops the client after its first result.
        mLocClient = new LocationClient(this);
        myListener = new MyLocationListenner();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setAddrType("all");
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The capture writes to a fresh timestamped file named up front, so onActivityResult
            // finds picFile already present.
            case R.id.bu_take_picture:
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                picFile = new File(dirFile.getAbsoluteFile(), System.currentTimeMillis() + ".jpg");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
                startActivityForResult(intent, INTENT_PHOTORESOULT);
                // popupWindow is created only by showPhotoPopUpWindow, so both popup cases expect
                // that popup to exist.
                popupWindow.dismiss();
                break;
            case R.id.bu_check_picture:
                // Clearing picFile marks a gallery pick, and onActivityResult then creates the
                // target file itself.
                picFile = null;
                intent = new Intent(Intent.ACTION_GET_CONTENT, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, INTENT_PHOTORESOULT);
                popupWindow.dismiss();
                break;
            case R.id.layout_take_photo:
                // Photo actions need external storage to be mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // With a photo already taken, the area opens a full-size preview instead of
                    // the camera. An OK result from the preview retakes the photo.
                    if(picFile!=null&&picFile.exists()){
                        Intent intent = new Intent(MoveCarUI.this, BigzoomImageUI.class);
                        intent.putExtra("filePath", picFile.getAbsolutePath());
                        intent.putExtra("showButton", true);
                        startActivityForResult(intent, INTENT_REPHOTO);
                    }else {
                        openCamera();
                    }
                } else {
                    UiUtil.toast(MoveCarUI.this, getString(R.string.need_sd_card_ammount));
                }
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.linear_car_type)
    public void selectCarType(View v){
        showCarTypePop();
    }

    /**
     * Same capture flow as the popup's camera button, but with no popup to dismiss.
     */
    private void openCamera(){
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        picFile = new File(dirFile.getAbsoluteFile(), System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picFile));
        startActivityForResult(intent, INTENT_PHOTORESOULT);
    }

    /**
     * Checks fields in a fixed order and shows a toast only for the first failure. The order is: a
     * trimmed plate of at least 6 characters, a chosen car type, a valid mobile number, a
     * non-empty location, then a photo. For example, a 5-character plate fails at once, even when
     * every other field is empty.
     */
    private boolean CheckValidate() {
        boolean isPass = false ;
        if(TextUtils.isEmpty(et_chePai.getText().toString().trim())||et_chePai.getText().toString().trim().length()<6){
            Toast.makeText(this,"请输入正确的车牌号",Toast.LENGTH_SHORT).show();
        }else if(selectCarType==null||TextUtils.isEmpty(txt_car_type.getText().toString().trim())){
            Toast.makeText(this, "请选择车型", Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(et_mobile.getText().toString().trim())||!ValidationUtil.isMobile(et_mobile.getText().toString().trim())){
            Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
        }else if(TextUtils.isEmpty(et_location.getText().toString().trim())){
            Toast.makeText(this,"请输入您的位置信息",Toast.LENGTH_SHORT).show();
        }else if(compressedBitmap==null||!picFile.exists()){
            Toast.makeText(this,"请上传照片",Toast.LENGTH_SHORT).show();
        } else {
            isPass = true ;
        }
        return isPass;
    }

    /***
     * Handler：处理提交结果
     */
    private String photoResponse;
    /**
     * Receives the outcome of the multipart request. Code -1 shows a submit-failure toast, -2 a
     * network-failure toast, and 0 a success toast before closing the screen. Every message,
     * including unknown codes, ends by closing the loading dialog opened in commitData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case -1:
                    // Toasts use the application context, so the success toast still shows after
                    // finish().
                    Toast.makeText(BaseApplication.getInstance(),"提交失败！",Toast.LENGTH_SHORT).show();
                    break;
                case -2:
                    Toast.makeText(BaseApplication.getInstance(), R.string.toast_connect_net_failed, Toast.LENGTH_SHORT).show();
                    break;
                case 0:
                    Toast.makeText(BaseApplication.getInstance(),"请求已提交，请耐心等待处理结果！",Toast.LENGTH_SHORT).show();
                    // allert is null once unbind has run, hence the null check.
                    if (allert != null) allert.setVisibility(View.VISIBLE);
                    finish();
                    break;
            }
            DialogUtil.closeLoadDialog();
        }
    };

    private File picFile;
    private Bitmap compressedBitmap = null ;

    // 提交
    private void commitData() {

        // Without a signed-in user there is no mobile, ID card or name to report, so nothing is
        // sent.
        if(user==null){
            Toast.makeText(this,"提交失败",Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog stays up until handler receives a result.
        DialogUtil.showNormalLoadDiaglog(MoveCarUI.this, "提交中", true);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("address", et_location.getText().toString());
        // carNo drops the first character of the plate, so 'XA12345' is sent as 'A12345'.
        params.put("carNo", et_chePai.getText().toString().substring(1,et_chePai.getText().length()));
        // carTypeCode holds the code from the last dialog pick, or else the server's first type.
        params.put("carTypeId", carTypeCode);
        params.put("reportMobile", user.getMobile());
        CityBean cityBean = SharePrefManager.getCity();
        // Falls back to a fixed default region name when no city is stored.
        if (cityBean == null) {
            params.put("reportAddress", "吉林省长春市");
        } else {
            params.put("reportAddress", cityBean.orgName);
        }
        params.put("reportIdCard", user.getIdCard());
        params.put("reportName", TextUtils.isEmpty(user.getRealName()) ? "" : user.getRealName());
        // The photo is sent as a File part, so picFile must still exist when the upload runs.
        params.put("image", picFile);
        params.put("pushId", CommonUtil.getImei(this,""));
        params.put("pushType","APP");

        // The result arrives asynchronously on handler.
        AbsRequest.MultipartRequest(params, UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/movecar/report"),handler);

    }

    // 选择车型
    private void showCarTypePop(){
        // Lists the names in carType. A tap copies the name and code of the type at the same index
        // in list. selectCarType keeps the value set on first load, and CheckValidate only needs
        // it to be non-null.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle("请选择车型")
                .setItems(carType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        txt_car_type.setText(list.get(i).getName().toString());
                        carTypeCode = list.get(i).getCode();
                    }
                })
                .create();
        alertDialog.show();

    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Clearing first leaves the field empty when the fix fails, so the user types the
            // place instead.
            et_location.setText("");
            if (location == null){
                UiUtil.toast(MoveCarUI.this, getString(R.string.locate_failure)+",请手动输入事故地点");
            } else {
                et_location.setText(location.getAddrStr());
            }
            // Stopping after the first callback turns the 1000 ms scan into a single fix.
            // requestLocClick starts the client again.
            mLocClient.stop();
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 发起定位
     */
    public void requestLocClick(){
        // start() is skipped when the client is already running, and requestLocation then asks for
        // a fresh fix.
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
        mLocClient.requestLocation();
    }

    /**
     * Applies the same storage check as the photo area, then shows the camera and gallery popup.
     */
    private void showPop() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            showPhotoPopUpWindow();
        } else {
            UiUtil.toast(MoveCarUI.this, getString(R.string.need_sd_card_ammount));
        }
    }

    private void showPhotoPopUpWindow() {
        // A new popup is made on each call and kept in popupWindow so that onClick can dismiss it.
        // It is anchored at the bottom of the R.id.main view.
        popupWindow = new WxPopWindow(this, this);
        popupWindow.showAtLocation(this.findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results, such as a cancelled capture, are ignored and never reach super.
        if(resultCode==RESULT_OK){
            if(requestCode==INTENT_PHOTORESOULT){
                if(null!=data){
                    // Camera capture: picFile was named before launch, so here it is compressed
                    // for the preview and the photo check.
                    if(picFile!=null&&picFile.exists()){
                        DialogUtil.showNormalLoadDiaglog(MoveCarUI.this, "图片压缩中", false);
                        compressedBitmap = FileManager.compressPicture(this, picFile);
                        img_car.setImageBitmap(compressedBitmap);
                        DialogUtil.closeLoadDialog();
                    }else{
                        // Gallery pick: a new file is created and passed, with the picked Uri, to
                        // CompressImageHelper, and that file is then compressed like a capture. If
                        // the helper throws, the error is only printed and compression still runs.
                        picFile = new File(dirFile.getAbsoluteFile(), System.currentTimeMillis() + ".jpg");
                        try {
                            new CompressImageHelper(this, data.getData(), picFile).getUriBitmap();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        DialogUtil.showNormalLoadDiaglog(MoveCarUI.this, "图片压缩中", false);
                        compressedBitmap = FileManager.compressPicture(this, picFile);
                        img_car.setImageBitmap(compressedBitmap);
                        DialogUtil.closeLoadDialog();
                    }
                }else{
                    // No result Intent: the capture is taken to be in picFile, since camera apps
                    // may return null data when EXTRA_OUTPUT is set.
                    DialogUtil.showNormalLoadDiaglog(MoveCarUI.this, "图片压缩中", false);
                    compressedBitmap = FileManager.compressPicture(this, picFile);
                    img_car.setImageBitmap(compressedBitmap);
                    DialogUtil.closeLoadDialog();
                }
            }else if(requestCode==INTENT_REPHOTO){
                // The preview returned OK, so a new photo is taken and replaces picFile.
                openCamera();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onCreate can restore it if the activity is recreated while the camera is open.
        if (picFile != null) {
            outState.putString("picFile", picFile.getAbsolutePath());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page name for the statistics service, paired with onPageEnd in onPause.
        StatService.onPageStart(this, "堵路移车");
    }
    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPageEnd(this, "堵路移车");
    }

    @Override
    protected void onDestroy() {
        compressedBitmap = null ;
        // The location listener is removed and the client stopped before views are unbound, so no
        // later callback writes to et_location.
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
