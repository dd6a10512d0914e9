/*
 * Shows one claim accident passed in the Intent extra "accident" and lets the user open either
 * party's photo. onCreate reads the AccidentInfo, starts AccidentPhotosRequest with its user and
 * accident ids, then fills the text views. The request finishes later, so the shared photos list
 * stays empty until the request's handler replaces its contents. Clicks on the two photo views go
 * to onClick, which picks a file path from photos by type and opens ShowImageUI with it.
 * getLiabity turns liability codes into labels, and a pending label disables that party's photo
 * view.
 */
package com.dradador.jl.module.profile.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.module.profile.domain.AccidentInfo;
import com.dradador.jl.module.profile.domain.AccidentPhoto;
import com.dradador.jl.module.profile.request.AccidentPhotosRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 理赔服务-出险详细信息
 */
public class AccidentDetailUI extends AbsActionbarActivity implements View.OnClickListener {
    private TextView otheraccresponse;
    private TextView mycarnum;
    private TextView mytel;
    private TextView othertel;
    private TextView mydriverlicense;
    private TextView otherdriverlicense;
    private TextView acctime;
    private TextView accreason;
    private TextView accaddress;
    private TextView accresponse;
    private TextView accnum;
    private TextView mypic;
    private TextView otherpic;
    private TextView othercarnum;
    private Button btn_center;
    /**
     * Null when the extra is missing; then no request is sent and the views keep their layout
     * text.
     */
    private AccidentInfo info = null;
    /**
     * Starts empty and only the photo request's success handler refills it, so a click before the
     * response arrives shows the no-picture toast.
     */
    private List<AccidentPhoto> photos = new ArrayList<AccidentPhoto>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accidentdetail_layout);
        info = (AccidentInfo) getIntent().getSerializableExtra("accident");
        setTitle(getResources().getString(R.string.mine_lipeidetail));
        // The request is only started here; its handler works on photos and the loading dialog,
        // not on the views, so sending it before initView does not depend on the views being
        // found.
        sendRequest();
        initView();

    }

    @Override
    public void onClick(View v) {
        String mypicurl = "";
        String otherpicurl = "";
        if (photos.size() <= 0) {
            Toast.makeText(this, "暂无图片", Toast.LENGTH_SHORT).show();
        } else {
            // Type 3 feeds the mypic view and type 4 the otherpic view; if several photos share a
            // type, the last one in the list wins.
            for (AccidentPhoto photo : photos) {
                if (photo.getPhotoType() == 3) {
                    mypicurl = photo.getFilePath();
                }
                if (photo.getPhotoType() == 4) {
                    otherpicurl = photo.getFilePath();
                }
            }
            Intent intent = new Intent(AccidentDetailUI.this, ShowImageUI.class);
            switch (v.getId()) {
                case R.id.mypic:
                    if (TextUtils.isEmpty(mypicurl)) {
                        Toast.makeText(this, "暂无图片", Toast.LENGTH_SHORT).show();
                    } else {
                        intent.putExtra("imgloadpath", mypicurl);
                        startActivity(intent);
                    }
                    break;
                case R.id.otherpic:
                    if (TextUtils.isEmpty(otherpicurl)) {
                        Toast.makeText(this, "暂无图片", Toast.LENGTH_SHORT).show();
                    } else {
                        intent.putExtra("imgloadpath", otherpicurl);
                        startActivity(intent);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void sendRequest() {
        // Without an accident there are no ids to ask for, so photos stays empty.
        if (info == null) {
            return;
        }
        AccidentPhotosRequest request = new AccidentPhotosRequest(this, info.getUserId(), info.getAccidentId(), handler);
        request.start();
    }

    private ResultHandler handler = new ResultHandler() {
        protected void onStart() {
            super.onStart();
            DialogUtil.showLoadDialog(AccidentDetailUI.this, "正在加载");
        }

        protected void onFinish() {
            super.onFinish();
            DialogUtil.closeLoadDialog();
        }

        protected void onSuccess(String response) {
            super.onSuccess(response);
            try {

                // Parsing with org.json first rejects a body that is not a JSON array; any
                // exception is only printed, and photos keeps its earlier contents.
                JSONArray obj = new JSONArray(response);

                List<AccidentPhoto> temp = JSON.parseArray(obj.toString(), AccidentPhoto.class);
                // Clear then addAll replaces the contents in place, because onClick reads this
                // same list object.
                photos.clear();
                photos.addAll(temp);

            } catch (Exception e) {
                e.printStackTrace();
            }
        };

    };

    private void initView() {
        btn_center = (Button) findViewById(R.id.btn_center);
        accnum = (TextView) findViewById(R.id.accnum);
        acctime = (TextView) findViewById(R.id.acctime);
        accaddress = (TextView) findViewById(R.id.accaddress);
        accreason = (TextView) findViewById(R.id.accreason);
        mydriverlicense = (TextView) findViewById(R.id.mydriverlicense);
        mytel = (TextView) findViewById(R.id.mytel);
        mycarnum = (TextView) findViewById(R.id.mycarnum);
        accresponse = (TextView) findViewById(R.id.accresponse);

        mypic = (TextView) findViewById(R.id.mypic);
        mypic.setOnClickListener(this);

        otherdriverlicense = (TextView) findViewById(R.id.otherdriverlicense);
        othertel = (TextView) findViewById(R.id.othertel);
        othercarnum = (TextView) findViewById(R.id.othercarnum);
        otheraccresponse = (TextView) findViewById(R.id.otheraccresponse);

        otherpic = (TextView) findViewById(R.id.otherpic);
        otherpic.setOnClickListener(this);

        if (info != null) {
            accnum.setText(info.getAccidentId());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            acctime.setText(simpleDateFormat.format(info.getOccurTime()));
            accaddress.setText(info.getPosition());
            accreason.setText(info.getDescription());
            mydriverlicense.setText(info.getLicenseA());
            mytel.setText(info.getTelA());
            mycarnum.setText(info.getLpnA());
            accresponse.setText(getLiabity(info.getLiabilityA()));
            // A liability outside 1 to 3 gives the pending label, which disables that party's
            // photo view so clicks on it do not reach onClick.
            if (getLiabity(info.getLiabilityA()).equals("待认定")) {
                mypic.setEnabled(false);
            }
            if (getLiabity(info.getLiabilityB()).equals("待认定")) {
                otherpic.setEnabled(false);
            }
            otherdriverlicense.setText(info.getLicenseB());
            othertel.setText(info.getTelB());
            othercarnum.setText(info.getLpnB());
            otheraccresponse.setText(getLiabity(info.getLiabilityB()));
        }
    }

    /**
     * Codes 1, 2 and 3 each map to their own label, and every other value, including 0, falls to
     * the pending label that initView compares against.
     */
    private String getLiabity(int liability) {
        String result;
        switch (liability) {
            case 1:
                result = ("无责");
                break;
            case 2:
                result = ("同责");
                break;
            case 3:
                result = ("全责");
                break;
            default:
                result = ("待认定");
                break;
        }
        return result;

    }

    /**
     * Takes a View so it fits the signature Android uses for click handlers named in a layout; it
     * only finishes the activity.
     */
    public void close(View view) {
        this.finish();
    }
}
