/*
 * Final step of the permit application: it loads the list of required materials, lets the user
 * attach one photo per material through the list adapter, and submits the application. Applicant
 * and vehicle beans and three route addresses arrive as Intent extras, while the type, project,
 * unit and case ids come from static fields of TxzDeclareFristUI. Photos return through
 * onActivityResult and are compressed on a background task. They are then handed to the adapter
 * for the row given by getSelection. Submitting first checks that every material row has an
 * existing file, then posts the form with the joined material GUIDs and each photo's GUID; on
 * success it logs usage and finishes the managed activities.
 */
package com.dradador.jl.module.matters.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.application.AppInfoId;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.TaskActivity;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.ActivityManager;
import com.dradador.jl.common.utils.CompressImageHelper;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.UiUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.matters.adapter.MatterialAdapter;
import com.dradador.jl.module.matters.bean.ApplyMaterial;
import com.dradador.jl.module.matters.bean.ApplyPicBean;
import com.dradador.jl.module.matters.bean.ApplyUserInfo;
import com.dradador.jl.module.matters.bean.CarInfo;
import com.dradador.jl.widget.imageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 通行证申请第四步确认申报
 */
public class TxzDeclareFourthUI extends TaskActivity {
    private ListView mListView;
    private View mLoadingView, mReloadView;
    private MatterialAdapter matterialAdapter;
    /**
     * Holds the most recent photo file chosen in onActivityResult and compressed by makePicFile.
     */
    private File picFile, dirFile;
    private BitmapFactory.Options options;
    private ArrayList<ApplyMaterial> materialList;
    private ApplyUserInfo applyUserInfo;
    /**
     * Material GUIDs joined with @, built by loadMaterials and sent as the guid field on
     * submission.
     */
    private String materialGuid = "";
    private CarInfo carInfo;
    private String startAddress, half_Adress, arriveAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before any views exist; applyUserInfo and carInfo are only dereferenced
        // later in uploadDatas, so a missing extra shows up only at submission.
        super.onCreate(savedInstanceState);
        applyUserInfo = getIntent().getParcelableExtra("applyUserInfo");
        carInfo = getIntent().getParcelableExtra("carinfo");
        startAddress = getIntent().getStringExtra("startAddress");
        half_Adress = getIntent().getStringExtra("half_Adress");
        arriveAddress = getIntent().getStringExtra("arriveAddress");
        setContentView(R.layout.txt_declare_fourth);
        // Bitmap options and the cache directory are set before setupView because the adapter is
        // built with dirFile; loadMaterials runs last since its callbacks touch the views found in
        // setupView.
        initBitmapFactoryOpition();
        dirFile = StorageUtils.getCacheDirectory(this);
        setupView();
        loadMaterials();
    }

    private void initBitmapFactoryOpition() {
        options = new BitmapFactory.Options();
        // The decoder rounds a sample size down to a power of two, so 10 acts as 8: a 4000x3000
        // photo decodes to about 500x375 for the preview bitmap.
        options.inSampleSize = 10;
        options.inJustDecodeBounds = false;
    }

    private void setupView() {
        materialList = new ArrayList<>();
        // The adapter shares this same materialList instance, so a later clear/addAll followed by
        // notifyDataSetChanged refreshes it; picFile has not been assigned yet, so the adapter
        // receives null for it.
        matterialAdapter = new MatterialAdapter(materialList, this, findViewById(R.id.main), picFile, dirFile);
        mListView = (ListView) findViewById(R.id.list);
        mListView.setAdapter(matterialAdapter);

        mReloadView = findViewById(R.id.view_reload);
        mReloadView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A reload is only attempted when the network is reported available; otherwise a
                // toast is shown and the reload view stays visible.
                if (NetUtil.isAvailable()) {
                    loadMaterials();
                } else {
                    UiUtil.toast(TxzDeclareFourthUI.this, getString(R.string.network_invailable));
                }
            }
        });

        mLoadingView = findViewById(R.id.view_loading);

        findViewById(R.id.bu_apply).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SparseArray<String> photoGuid = matterialAdapter.getPhotoguidSparseArray();
                SparseArray<File> fileSparseArray = matterialAdapter.getFileSparseArray();
                // The adapter's file array is keyed by row position, and every index from 0 to
                // materialList.size()-1 must map to an existing file. For example, with three
                // materials and photos only at rows 0 and 2, index 1 fails and the toast names
                // that material. An empty array stops with a generic prompt instead.
                if (fileSparseArray != null && fileSparseArray.size() > 0) {
                    for (int i = 0; i < materialList.size(); i++) {
                        if (fileSparseArray.get(i) == null || !fileSparseArray.get(i).exists()) {
                            Toast.makeText(TxzDeclareFourthUI.this, "请上传" + materialList.get(i).getMeterialName() + "照片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    // Only the photo GUID array is passed on; this request carries string fields
                    // and no files.
                    uploadDatas(photoGuid);
                } else {
                    Toast.makeText(TxzDeclareFourthUI.this, "请上传照片", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    private void uploadDatas(SparseArray<String> photoGuid) {
        // Text fields come from the applicant and vehicle beans, the route from the extras and the
        // ids from TxzDeclareFristUI's static fields, so earlier screens must have set those
        // before submission.
        String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/matters/passport/save");
        RequestParams requestParams = new RequestParams();
        requestParams.put("txzGuid", TxzDeclareFristUI.txzGuid);// 申请类型
        requestParams.put("projectGuid", TxzDeclareFristUI.projectGuid);// 申请项目id
        requestParams.put("unitGuid", TxzDeclareFristUI.deptId);// 申请机构
        requestParams.put("sqdw", applyUserInfo.getUnit());
        requestParams.put("dh", applyUserInfo.getPhone());
        requestParams.put("fzr", applyUserInfo.getPerson());
        requestParams.put("itmGuid", applyUserInfo.getGoodsId());
        requestParams.put("cph", carInfo.getCar_num());
        requestParams.put("jsyxm", carInfo.getDriver());
        requestParams.put("jszh", carInfo.getDriver_num());
        requestParams.put("gdszddd", applyUserInfo.getBrigadeId());
        requestParams.put("sqsy", applyUserInfo.getApply_content());
        requestParams.put("sqsj1", applyUserInfo.getFrom_day());
        requestParams.put("sqsj2", applyUserInfo.getTo_day());
        requestParams.put("autoqd", startAddress);
        requestParams.put("autotj", half_Adress);
        requestParams.put("autozd", arriveAddress);
        requestParams.put("autozd", arriveAddress);

        // The numeric user id is concatenated with an empty string so it is sent as text.
        requestParams.put("userId", SharePrefManager.getUserId() + "");// 用户id
        requestParams.put("userGuid", SharePrefManager.getGuid());
        requestParams.put("caseGuid", TxzDeclareFristUI.caseId);// 申请绑定（案例guid）
        // materialGuid only holds GUIDs after loadMaterials has succeeded; before that it is the
        // empty string.
        requestParams.put("guid", materialGuid);// 材料guid，以@分隔
        // Each photo GUID is sent under the field name the adapter keeps for the same row
        // position, so a photo at row 2 with key K and GUID G adds K=G. The loop walks photoGuid's
        // keys, so rows without a GUID add nothing.
        SparseArray<String> keySparseArray = matterialAdapter.geKeySparseArray();
        for (int i = 0; i < photoGuid.size(); i++) {
            int key = photoGuid.keyAt(i);
            requestParams.put(keySparseArray.get(key), photoGuid.get(key));// 上传 图片guid，key
        }

        // The timeout is set just before the post so it is in effect for this submission.
        HttpReset.setTimeOut(15000);
        HttpReset.post(TxzDeclareFourthUI.this, url, requestParams, new ResultHandler() {
            @Override
            protected void onStart() {
                super.onStart();
                DialogUtil.showLoadDialog(TxzDeclareFourthUI.this, "数据提交中，请稍候");
            }

            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                UiUtil.toast(TxzDeclareFourthUI.this, "申报成功");
                StatService.onEvent(TxzDeclareFourthUI.this, "hztxz", "申报", 1);
                // The usage log is posted for the matter app id before ActivityManager finishes
                // the activities it tracks.
                uploadApply(AppInfoId.MATTER);
                ActivityManager.getAppManager().finishAllActivity();

            }

            @Override
            protected void onProcess(int writeByte, int total) {
                super.onProcess(writeByte, total);
            }

            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
                // On failure the screen stays open so submit can be pressed again; onFinish closes
                // the loading dialog on both outcomes.
                UiUtil.toast(TxzDeclareFourthUI.this, "申报失败");
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                DialogUtil.closeLoadDialog();
            }
        });
    }

    private void uploadApply(int appid) {
        int userId = 0;
        // The log uses user id 0 unless a user is logged in and the stored id is not -1.
        if (SharePrefManager.isLogin() && SharePrefManager.getUserId() != -1) {
            userId = SharePrefManager.getUserId();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.add("userId", "" + userId);
        requestParams.add("appId", "" + appid);
        requestParams.add("acsIp", " ");
        // Device model and network type describe the client; the log request's outcome is ignored,
        // since both callbacks only call super.
        requestParams.add("acsEqm", Build.MODEL);
        requestParams.add("acsNet", NetUtil.getNetworkType());
        requestParams.add("osType", "2");
        String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/log/use");
        HttpReset.post(this, url, requestParams, new ResultHandler() {
            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
            }

            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }

    private void loadMaterials() {
        String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/matters/passport/reqfiles");
        HttpReset.get(this, url, new ResultHandler() {
            @Override
            protected void onStart() {
                super.onStart();
                // While loading, only the loading view is shown. onFinish hides it whatever the
                // outcome, so after a failure only the reload view remains and the list stays
                // hidden.
                mListView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                mReloadView.setVisibility(View.GONE);
            }

            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                mListView.setVisibility(View.VISIBLE);
                // The list is replaced rather than appended, so a successful reload does not
                // duplicate rows.
                materialList.clear();

                materialList.addAll(JSON.parseArray(response, ApplyMaterial.class));
                for (int i = 0; i < materialList.size(); i++) {
                    // Each GUID gets a trailing @ and the last one is then cut off: GUIDs A and B
                    // give "A@B@", then "A@B". An empty response adds no @, so the trim is
                    // skipped.
                    materialGuid += materialList.get(i).getMeterialGUID().concat("@");
                }
                if (materialGuid.contains("@")) {
                    materialGuid = materialGuid.substring(0, materialGuid.length() - 1);
                }
                matterialAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
                mReloadView.setVisibility(View.VISIBLE);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a gallery pick (the adapter holds no camera file) the picked Uri is compressed into
        // a new timestamp-named jpg in the cache directory. After the camera, which may also return
        // an Intent, the image was written to the adapter's own file, which is compressed in place.
        // A screen recreated while the camera or gallery was open has lost the row the photo
        // was for, so the photo is dropped.
        if (resultCode == RESULT_OK && matterialAdapter.getSelection() >= 0) {
            if (data != null && matterialAdapter.getFile() == null) {
                picFile = new File(dirFile.getAbsoluteFile(), System.currentTimeMillis() + ".jpg");
                makePicFile(data.getData(), picFile);
            } else {
                picFile = matterialAdapter.getFile();
                makePicFile(null, picFile);
            }
        }
    }

    private boolean makePicFile(final Uri uri, final File picFile) {
        // Compression runs off the main thread. If compressing a picked image fails, its file is
        // deleted and onPostExecute shows nothing for it.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog is shown on the main thread before compression starts, and both paths
                // of onPostExecute close it.
                DialogUtil.showNormalLoadDiaglog(TxzDeclareFourthUI.this, "图片压缩中", false);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                CompressImageHelper compressImageHelper;
                if (uri != null) {
                    compressImageHelper = new CompressImageHelper(TxzDeclareFourthUI.this, uri, picFile);
                    try {
                        compressImageHelper.getUriBitmap();
                    } catch (Exception e) {
                        e.printStackTrace();
                        picFile.delete();
                    }
                } else {
                    // Camera photos are compressed with the same file as source and destination. A
                    // failure here keeps the file, so onPostExecute still decodes and shows
                    // whatever it holds.
                    compressImageHelper = new CompressImageHelper(TxzDeclareFourthUI.this, picFile.getAbsolutePath(), picFile);
                    try {
                        compressImageHelper.getBitmap();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A missing file, for example after a failed gallery compression, ends the task
                // with only the dialog closed.
                if (!picFile.exists()) {
                    DialogUtil.closeLoadDialog();
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(picFile.getAbsolutePath(), options);
                ApplyPicBean applyPicBean = new ApplyPicBean();
                applyPicBean.setFile(picFile);
                applyPicBean.setPosition(matterialAdapter.getSelection());
                applyPicBean.setBitmap(bitmap);
                // ListView children cover only the visible rows, so the child index is the
                // selection minus the first visible position: selection 5 with row 3 at the top
                // gives child 2. A row outside the visible range yields null, and the adapter then
                // gets no progress view.
                View row = mListView.getChildAt(matterialAdapter.getSelection() - mListView.getFirstVisiblePosition());
                applyPicBean.setTxt_progress(row == null ? null : row.findViewById(R.id.txt_progress));
                matterialAdapter.showPic(applyPicBean);
                DialogUtil.closeLoadDialog();
            }
        }.execute();
        return false;
    }
}
