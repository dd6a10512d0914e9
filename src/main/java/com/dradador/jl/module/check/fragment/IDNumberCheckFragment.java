/*
 * Lets the user type an ID card number, checks it locally with IdcardUtil, and sends it to the
 * server through IDNumberRequest. A click starts the request, grays out the button and starts
 * TimingHandler, which counts down once a second and then re-enables the button. resultHandler
 * shows a loading dialog while the request runs and a fixed message on success. The view is
 * inflated once and kept in mCacheView, so setUpView runs only once.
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
import com.dradador.jl.common.utils.IdcardUtil;
import com.dradador.jl.module.check.request.IDNumberRequest;

/**
 * @description 身份证号核查页面
 */
public class IDNumberCheckFragment extends Fragment {

    private View mCacheView;
    private EditText edtIdNumber;// 输入的身份证号
    private Button btnCheckId;// 点击查询按钮
    private TextView textView;

    /**
     * Seconds left in the countdown. Each tick shows the value and then decrements it; once it
     * drops below zero it goes back to 15 for the next query.
     */
    private int time = 15;
    private final static int STARTTIMING = 256;
    private final static String PUSHTYPE = "APP";

    /**
     * Trace: the first message shows 15, later ones show 14 down to 1 a second apart. The
     * sixteenth shows 0, sees time at -1 and at once restores the query label, about 15 seconds
     * after the click.
     */
    private Handler TimingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STARTTIMING:
                    btnCheckId.setText(String.format("%d秒后重新获取", time--));
                    if (time < 0) {
                        btnCheckId.setText("查询");
                        btnCheckId.setClickable(true);
                        btnCheckId.setBackgroundDrawable(btnCheckId.getResources().getDrawable(R.drawable.common_btn_bg1));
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
        // Later calls return the cached view, with its widget fields and click listener still in
        // place.
        if (null == mCacheView) {
            mCacheView = inflater.inflate(R.layout.check_id_number_layout, null);
            setUpView(mCacheView);
        }
        return mCacheView;
    }

    private void setUpView(final View v) {
        edtIdNumber = (EditText) v.findViewById(R.id.edtidnum);
        btnCheckId = (Button) v.findViewById(R.id.btncheckid);
        textView = (TextView) v.findViewById(R.id.check_id_number_tv);
        edtIdNumber.setSelection(edtIdNumber.getText().length());
        btnCheckId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Emptiness is tested on the trimmed text, while the format check and the request
                // below use the text as typed.
                String idCard = edtIdNumber.getText().toString().trim();
                if (TextUtils.isEmpty(idCard)) {
                    Toast.makeText(BaseApplication.getInstance(), getString(R.string.input_idcard_num), Toast.LENGTH_SHORT)
                            .show();
                } else {
                    if (!IdcardUtil.isIdcard(edtIdNumber.getText().toString())) {
                        Toast.makeText(BaseApplication.getInstance(), getString(R.string.id_num_error), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        IDNumberRequest request = new IDNumberRequest(getActivity(), edtIdNumber.getText()
                                .toString(), CommonUtil.getImei(getActivity(), ""), PUSHTYPE, resultHandler);
                        request.start();
                        // The button stays unclickable and gray until the countdown restores it.
                        btnCheckId.setClickable(false);
                        btnCheckId.setBackgroundColor(getResources().getColor(R.color.c_gray));
                        TimingHandler.sendEmptyMessage(STARTTIMING);
                    }
                }
            }
        });
    }

    /**
     * Built with the fragment, so it exists before any click hands it to a request. On success the
     * text is a fixed string resource and the returned JSON is not shown.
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
