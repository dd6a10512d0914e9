/*
 * Shows the appointment guide for one item in a WebView and can start the online booking screen.
 * The intent supplies type, guid, unitGuid, shouldApply and browseUI. type "2" loads the static
 * description asset. Any other type loads the details asset, and for "1" and "3" the page is then
 * told, through the "pap" bridge, to fetch murl. onCreate also posts an access-log entry, and
 * onResume/onPause bracket page tracking when browseUI is set.
 */
package com.dradador.jl.module.matters.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.loopj.android.http.RequestParams;
import com.dradador.jl.R;
import com.dradador.jl.application.AppInfoId;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.CommonUtil;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;

/**
 * 办事预约指南
 */

public class AppointmentInstructionUI extends AbsActionbarActivity {
    private Button bu_declare;
    /**
     * Read with a false default, so it is never null when it is unboxed in setupView.
     */
    private Boolean shouldApply;
    private WebView webView;
    private WebSettings settings;
    private String type = "";
    private String murl;
    private String guid;
    private static final int MENUITEM_ID_CONSULT = 1;
    private String unitGuid;
    private String browseUI;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shouldApply = getIntent().getBooleanExtra("shouldApply", false);
        type = getIntent().getStringExtra("type");
        guid = getIntent().getStringExtra("guid");
        unitGuid = getIntent().getStringExtra("unitGuid");

        // Built from type and guid; for example, type "1" and guid "abc" give the path
        // econsole/api/matters/guide/reservation/1/abc. The page reads this value through the
        // bridge's getUrl.
        murl = UrlUtil.http(Config.HOST, Config.PORT, String.format("econsole/api/matters/guide/reservation/%1$s/%2$s", type, guid));
        browseUI = getIntent().getStringExtra("browseUI");
        setContentView(R.layout.matter_instruction_layout);
        setupView();
        uploadBrowseApp(AppInfoId.MATTER_APPOINTMENT);
        // Runs after setupView, so this title replaces the one setupView chose from type.
        setTitle(R.string.manager_center);
    }

    private void setupView() {
        // setupView calls type.equals, so the launching intent has to carry the "type" extra.
        if (type.equals("2")) {
            setTitle("预约说明");
        } else {
            setTitle("预约指南");
        }
        webView = (WebView) findViewById(R.id.webView);
        settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        if (type.equals("2")) {
            webView.loadUrl("file:///android_asset/view/appointment-description.html");
        } else {
            webView.loadUrl("file:///android_asset/view/reservation-details.html");
        }

        // Registered under the name "pap", which page scripts use to call getUrl and showToast.
        webView.addJavascriptInterface(new JavaScriptClass(this), "pap");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished fires after each load, so for types "1" and "3" every finished
                // page runs loadPage with murl. Type "2" keeps the static asset as loaded.
                if (type.equals("1") || type.equals("3")) {
                    webView.loadUrl("javascript:loadPage(pap.getUrl())");
                }
            }
        });

        // 在线预约
        bu_declare = (Button) findViewById(R.id.bu_line_declare);
        // The booking button appears only when the caller passed shouldApply as true.
        if (shouldApply) {
            bu_declare.setVisibility(View.VISIBLE);
        } else {
            bu_declare.setVisibility(View.GONE);
        }
        bu_declare.setText("在线预约");
        bu_declare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "2" opens EntryExitUI and type "3" opens SwatUI, both with guid and
                // unitGuid. For any other type no screen starts, but this page still finishes.
                if (type.equals("2")) {
                    Intent intent = new Intent(AppointmentInstructionUI.this, EntryExitUI.class);
                    intent.putExtra("guid", guid);
                    intent.putExtra("unitGuid", unitGuid);
                    CommonUtil.startActivity(AppointmentInstructionUI.this, intent, EntryExitUI.class);
                } else if (type.equals("3")) {

                    Intent intent = new Intent(AppointmentInstructionUI.this, SwatUI.class);
                    intent.putExtra("guid", guid);
                    intent.putExtra("unitGuid", unitGuid);
                    CommonUtil.startActivity(AppointmentInstructionUI.this, intent, SwatUI.class);
                }
                AppointmentInstructionUI.this.finish();
            }
        });

    }

    /**
     * js交互
     */
    class JavaScriptClass {
        /**
         * The bridge methods run on a WebView thread, not the main thread. getUrl only returns the
         * murl string that onCreate set.
         */
        Context mContext;

        JavaScriptClass(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
        }

        @JavascriptInterface
        public String getUrl() {
            return murl;
        }
    }

    private void uploadBrowseApp(int appid) {
        // Falls back to user id 0 when no one is logged in or the stored id is -1.
        int userId = 0;
        if (SharePrefManager.isLogin() && SharePrefManager.getUserId() != -1) {
            userId = SharePrefManager.getUserId();
        }
        RequestParams params = new RequestParams();
        params.add("userId", userId + "");
        params.add("appId", appid + "");
        // The IP field is sent as a single space, and osType as "2".
        params.add("acsIp", " ");
        params.add("acsEqm", Build.MODEL);
        params.add("acsNet", NetUtil.getNetworkType());
        params.add("osType", "2");
        // Both callbacks only call the base handler, so the outcome of the log post does not
        // change the page.
        HttpReset.post(this, UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/log/access"), params,
                new ResultHandler() {
                    @Override
                    protected void onSuccess(String sContent) {
                        super.onSuccess(sContent);
                    }

                    @Override
                    protected void onFailure(String responseString) {
                        super.onFailure(responseString);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tracking label is "预约浏览:" plus browseUI. onPageEnd here pairs with onPageStart in
        // onResume, and both are skipped when browseUI is null or empty.
        if (!TextUtils.isEmpty(browseUI)) {
            StatService.onPageEnd(this, "预约浏览:" + browseUI);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(browseUI)) {
            StatService.onPageStart(this, "预约浏览:" + browseUI);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the consult item, which always shows in the action bar together with its text.
        menu.add(Menu.NONE, MENUITEM_ID_CONSULT, Menu.NONE, R.string.consult)
                .setTitle(R.string.consult).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENUITEM_ID_CONSULT:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
