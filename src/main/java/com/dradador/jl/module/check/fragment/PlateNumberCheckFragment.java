/*
 * Same flow as the ID number page, but for a plate number. The typed plate, minus its first
 * character, goes to the server through PlateNumberRequest. The button is disabled while
 * TimingHandler counts down from 15 once a second, and resultHandler shows a loading dialog around
 * the request and a fixed message on success. onDestroy drops pending ticks so the countdown ends
 * with the fragment.
 */
package com.dradador.jl.module.check.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradador.jl.R;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.CommonUtil;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.module.check.request.PlateNumberRequest;

/**
 * @description 车牌号核查页面
 */
public class PlateNumberCheckFragment extends Fragment {

    private View mCacheView;
    private EditText edtPlateNumber;// 输入的车牌号
    private Button btnCheckPlate;// 点击查询按钮
    private TextView textView;

    /**
     * Countdown seconds. Each tick shows the value and then decrements it, and it resets to 15
     * after falling below zero.
     */
    private int time = 15;
    private final static int STARTTIMING = 256;
    private final static String PUSHTYPE = "APP";

    /**
     * Ticks show 15 down to 1 a second apart. On the sixteenth, time has reached -1, so the 0 just
     * written is replaced by the query label and no further tick is queued.
     */
    private Handler TimingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STARTTIMING:
                    btnCheckPlate.setText(String.format("%d秒后重新获取", time--));
                    if (time < 0) {
                        btnCheckPlate.setText("查询");
                        btnCheckPlate.setClickable(true);
                        btnCheckPlate.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_btn_bg1));
                        // 为下一次查询重置倒计时
                        time = 15;
                    } else {
                        sendEmptyMessageDelayed(STARTTIMING, 1000);
                    }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once. The pager may ask for it again, and the cached view comes
        // back with its widgets and listener already bound.
        if (null == mCacheView) {
            mCacheView = inflater.inflate(R.layout.check_plate_number_layout, null);
            setUpView(mCacheView);
        }
        return mCacheView;
    }

    @Override
    public void onDestroy() {
        // Removing queued ticks keeps the handler from touching the button after the fragment is
        // destroyed. time is left wherever it stood.
        TimingHandler.removeMessages(STARTTIMING);
        super.onDestroy();
    }

    private void setUpView(final View v) {
        edtPlateNumber = (EditText) v.findViewById(R.id.check_plate_number);
        btnCheckPlate = (Button) v.findViewById(R.id.check_plate);
        textView = (TextView) v.findViewById(R.id.check_plate_number_tv);
        edtPlateNumber.setSelection(edtPlateNumber.getText().length());
        btnCheckPlate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Only an empty field is rejected. There is no format check and no trimming here.
                if (TextUtils.isEmpty(edtPlateNumber.getText().toString())) {
                    Toast.makeText(BaseApplication.getInstance(), "请输入车牌号!", Toast.LENGTH_SHORT).show();
                } else {
                    // substring(1, length) drops the first character: a seven-character entry
                    // sends its last six, and a single character sends an empty string. Unlike
                    // IDNumberRequest, this constructor takes the push type before the device id.
                    PlateNumberRequest request = new PlateNumberRequest(getActivity(), edtPlateNumber.getText()
                            .toString().substring(1, edtPlateNumber.getText().toString().length()),
                            PUSHTYPE, CommonUtil.getImei(getActivity(), ""), resultHandler);
                    request.start();
                    btnCheckPlate.setClickable(false);
                    btnCheckPlate.setBackgroundColor(getResources().getColor(R.color.c_gray));
                    TimingHandler.sendEmptyMessage(STARTTIMING);
                }
            }
        });
    }

    /**
     * Creates the loading dialog when the request starts and closes it when the request finishes.
     * On success it writes a fixed string resource and ignores the JSON.
     */
    private ResultHandler resultHandler = new ResultHandler() {
        @Override
        protected void onSuccess(String json_request) {// 请求成功
            super.onSuccess(json_request);
            textView.setText(R.string.motorquery_message);
        }

        @Override
        protected void onStart() {// 刚要请求
            super.onStart();
            DialogUtil.showLoadDialog(getActivity(), "请稍候...");
        }

        @Override
        protected void onFinish() {// 结束
            super.onFinish();
            DialogUtil.closeLoadDialog();
        }
    };
}
