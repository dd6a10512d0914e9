/*
 * Shows a searchable list of app entries and opens the right screen for whichever entry is tapped.
 * initView wires the RecyclerView, the search bar and the text watcher, then calls initList.
 * initList fills listAll from MainActivity's static list or from the app-list API. Every keystroke
 * runs search, which refills resultList, the list the adapter displays. A tap routes on the
 * entry's isAlert, isMe and original flags to one of four targets: a confirmation dialog,
 * AuthTipActivity, a built-in screen picked by xh, or a WebActivity page with the user's guid put
 * into the URL.
 */
package com.dradador.jl.ui.moreedit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.dradador.jl.MainActivity;
import com.dradador.jl.R;
import com.dradador.jl.api.ApiManage;
import com.dradador.jl.base.BaseActivity;
import com.dradador.jl.base.BaseData;
import com.dradador.jl.base.BaseSubscriber;
import com.dradador.jl.helper.SharedPrefManager;
import com.dradador.jl.ui.home.ui.FuWuDetailActivity;
import com.dradador.jl.ui.licence.FingerprintActivity;
import com.dradador.jl.ui.licence.LockActivity;
import com.dradador.jl.ui.licence.SetLockPwdActivity;
import com.dradador.jl.ui.moreedit.adapter.SearchAdapter;
import com.dradador.jl.ui.moreedit.bean.AppBean;
import com.dradador.jl.ui.profile.JgfwActivity;
import com.dradador.jl.ui.profile.LoginActivity;
import com.dradador.jl.util.AppApplicationUtil;
import com.dradador.jl.util.FingerPrinterUtil;
import com.dradador.jl.util.HeaderUtil;
import com.dradador.jl.webview.WebActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchAppActivity extends BaseActivity {


    @BindView(R.id.text_search)
    TextView textSearch;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;
    @BindView(R.id.recycler_result)
    RecyclerView recyclerViewResult;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.v_close)
    View vClose;
    @BindView(R.id.edit_search)
    EditText editSearch;

    /**
     * Master list that search filters. initList replaces it as a whole, either with a copy of
     * MainActivity's list or with the network response; nothing else writes to it.
     */
    private List<AppBean> listAll = new ArrayList<>();
    /**
     * This exact instance is handed to the adapter, so search must clear and refill it in place.
     * Assigning a new list here would leave the adapter showing the old one.
     */
    private List<AppBean> resultList = new ArrayList<>();
    private SearchAdapter searchAdapter;
    /**
     * Created in initView and read only by intoZZGj to decide whether the fingerprint screen can
     * be offered.
     */
    private FingerPrinterUtil fingerPrinterUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_app;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        tvTitle.setText("全部应用");

        fingerPrinterUtil = new FingerPrinterUtil(this);

        // The adapter shares resultList rather than a copy, which is what lets search update the
        // display with just notifyDataSetChanged.
        searchAdapter = new SearchAdapter(resultList);
        recyclerViewResult.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
        recyclerViewResult.setAdapter(searchAdapter);

        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes resultList, which always matches what the adapter is
                // showing.
                AppBean appBean = resultList.get(position);
                // isAlert is checked first, so an alert entry always gets the dialog, even if it
                // also has isMe or original set. A guest is sent to login before any dialog
                // appears.
                if(appBean.getIsAlert() != null && appBean.getIsAlert().equals("Y")){
                    if(SharedPrefManager.isLogin()){
                        // Serialized before the dialog is built, so the positive button can pass
                        // the entry as a JSON string extra to AuthTipActivity.
                        String data = new Gson().toJson(appBean);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setTitle("温馨提示");
                        builder.setMessage(appBean.getAlertMsg());
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if(appBean.getIsMe() != null && appBean.getIsMe().equals("Y")){
                                    startActivity(new Intent(mContext, AuthTipActivity.class).putExtra("appBean",data));
                                }else{
                                    // Every ":guid" in the URL is replaced with the logged-in
                                    // user's guid. Otherwise the URL goes through "" + url, which
                                    // turns a null URL into the text "null".
                                    WebActivity.open(new WebActivity.Builder().setContext(mContext)
                                            .setAutoTitle(true)
                                            .setTitle(appBean.getFunname())
                                            .setUrl(appBean.getAppurl() != null && appBean.getAppurl().contains(":guid")
                                                    ? appBean.getAppurl().replace(":guid", SharedPrefManager.getUserBean().getGuid())
                                                    : "" + appBean.getAppurl()));
                                }

                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }else{
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                }else{
                    // For non-alert isMe entries, a logged-in user goes to AuthTipActivity with
                    // the JSON entry, and a guest goes to the login screen.
                    if(appBean.getIsMe() != null && appBean.getIsMe().equals("Y")){
                        if(SharedPrefManager.isLogin()){
                            if(appBean.getIsMe() != null && appBean.getIsMe().equals("Y")){
                                String data = new Gson().toJson(appBean);
                                startActivity(new Intent(mContext, AuthTipActivity.class).putExtra("appBean",data));
                            }
                        }else{
                            mContext.startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }else{
                        // Original entries are built-in features. A login is required before any
                        // of them, and the return stops the switch from running for guests.
                        if(appBean.getOriginal() != null && appBean.getOriginal().equals("Y")){
                            if(!SharedPrefManager.isLogin()){
                                startActivity(new Intent(SearchAppActivity.this, LoginActivity.class));
                                return;
                            }
                            // Built-in services are chosen by their serial number
                            switch (appBean.getXh()){
                                case "1":
                                    intoZZGj();
                                    break;
                                // Cases 2 to 8 all open FuWuDetailActivity; they differ only in
                                // the "type" string extra, which tells that screen which bill to
                                // show.
                                case "2":
                                    Intent intent_dianfei = new Intent(mContext, FuWuDetailActivity.class);
                                    intent_dianfei.putExtra("type", "电费");
                                    mContext.startActivity(intent_dianfei);
                                    break;
                                case "3":
                                    Intent intent_shuifei = new Intent(mContext, FuWuDetailActivity.class);
                                    intent_shuifei.putExtra("type", "水费");
                                    mContext.startActivity(intent_shuifei);
                                    break;
                                case "4":
                                    Intent intent_ranqifei = new Intent(mContext, FuWuDetailActivity.class);
                                    intent_ranqifei.putExtra("type", "燃气费");
                                    mContext.startActivity(intent_ranqifei);
                                    break;
                                case "5":
                                    Intent intent_dianshifei = new Intent(mContext, FuWuDetailActivity.class);
                                    intent_dianshifei.putExtra("type", "有线电视");
                                    mContext.startActivity(intent_dianshifei);
                                    break;
                                case "6":
                                    Intent intent_guhuafei = new Intent(mContext, FuWuDetailActivity.class);
                                    intent_guhuafei.putExtra("type", "固话");
                                    mContext.startActivity(intent_guhuafei);
                                    break;
                                case "7":
                                    Intent intent_kd = new Intent(mContext, FuWuDetailActivity.class);
                                    intent_kd.putExtra("type", "宽带");
                                    mContext.startActivity(intent_kd);
                                    break;
                                case "8":
                                    Intent nuance = new Intent(mContext, FuWuDetailActivity.class);
                                    nuance.putExtra("type", "暖气");
                                    mContext.startActivity(nuance);
                                    break;
                                // Opens a fixed page in WebActivity with a preset title; unlike
                                // the other web paths, no guid substitution is done here.
                                case "9":
                                    WebActivity.open(new WebActivity.Builder().setContext(mContext)
                                            .setAutoTitle(true)
                                            .setTitle("96608急诊创伤救治热线")
                                            .setUrl("http://www.jl96608.com/"));
                                    break;
                                case "10":
                                    mContext.startActivity(new Intent(mContext, JgfwActivity.class));
                                    break;
                                // An xh value outside 1 to 10 makes the tap do nothing.
                                default:
                                    break;
                            }
                        }else{
                            // Starts as the raw URL and is rewritten only when the placeholder is
                            // present. For example, ".../user/:guid/info" with guid "abc" becomes
                            // ".../user/abc/info"; String.replace swaps every occurrence.
                            String isNeedGuId = appBean.getAppurl();
                            // URLs with a ":guid" placeholder need the logged-in user's guid
                            if(appBean.getAppurl().contains(":guid")){
                                // A login is demanded only for URLs that need the guid; plain URLs
                                // open for guests too.
                                if(!SharedPrefManager.isLogin()){
                                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                                    return;
                                }
                                isNeedGuId = isNeedGuId.replace(":guid", SharedPrefManager.getUserBean().getGuid());
                            }
                            WebActivity.open(new WebActivity.Builder().setContext(mContext)
                                    .setAutoTitle(true)
                                    .setTitle(appBean.getFunname())
                                    .setUrl("" + isNeedGuId));
                            Log.e("zlz",""+appBean.getWxurl());
                        }
                    }
                }
            }
        });

        // Tapping the search bar swaps the static label for the edit field, focuses it and raises
        // the soft keyboard, so the user can type right away.
        layoutSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textSearch.setVisibility(View.GONE);
                editSearch.setVisibility(View.VISIBLE);
                editSearch.requestFocus();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(editSearch, 0);
            }
        });

        // Filtering runs on every change in onTextChanged, using the field's whole trimmed text
        // rather than the changed fragment, so each call recomputes the results from scratch.
        editSearch.addTextChangedListener(new TextChangeWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                search(editSearch.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        // Called last so that the adapter already exists when initList calls search("").
        initList();
    }


    @OnClick(R.id.v_close)
    public void onViewClicked() {
        finish();
    }


    /**
     * Keeps the entries of listAll whose funname contains the text as a case-sensitive literal
     * substring. Pattern.quote makes characters such as "+" or "." match themselves. An empty text
     * matches every entry, since find succeeds at index 0, so search("") shows the full list. For
     * example, "fee" keeps "Gas fee" and drops "Broadband".
     */
    public void search(String text) {

        resultList.clear();
        Pattern p = Pattern.compile(Pattern.quote(text));
        for (int i = 0; i < listAll.size(); i++) {
            Matcher m = p.matcher(listAll.get(i).getFunname());
            if (m.find()) {
                resultList.add(listAll.get(i));
            }
        }
        // Refreshes the whole list, because any number of rows can appear or disappear on each
        // keystroke.
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Prefers the list MainActivity already holds and copies it, so later changes to that static
     * list don't reach this screen. Only when that list is null or empty does it call the app-list
     * API. The request runs on the io scheduler and delivers its result on the main thread, where
     * the adapter may be touched.
     */
    private void initList() {
        if (MainActivity.allAppBeanList != null && MainActivity.allAppBeanList.size() > 0) {
            listAll = new ArrayList<>(MainActivity.allAppBeanList);
            search("");
        } else {
            addSubscribe(ApiManage.getInstance().getMainApi()
                    .getAppList(HeaderUtil.getMap(), "", AppApplicationUtil.getVersionNameToCode(mContext))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new BaseSubscriber<BaseData<List<AppBean>>>(mContext, "") {
                        @Override
                        public void onNext(BaseData<List<AppBean>> listBaseData) {
                            Log.e("zlz", gson.toJson(listBaseData));
                            if (listBaseData.isSucc()) {
                                if (listBaseData.getData().size() > 0) {
                                    // The response list is used directly. An empty or failed
                                    // response leaves listAll unchanged and only shows a toast, so
                                    // the screen stays empty.
                                    listAll = listBaseData.getData();
                                    search("");
                                } else {
                                    toast("网络异常");
                                }
                            } else {
                                toast("网络异常");
                            }


                        }
                    }));
        }
    }
    /**
     * Picks the gate screen for built-in service 1. On API 23 and above, with fingerprint
     * hardware, a secure keyguard and at least one enrolled fingerprint, it opens
     * FingerprintActivity. In every other case it opens SetLockPwdActivity when getLockPwd returns
     * an empty string, and LockActivity otherwise.
     */
    public void intoZZGj() {

        // The fingerprint checks run only on API 23 and above; older devices go straight to the
        // lock-password choice.
        if (Build.VERSION.SDK_INT >= 23) {
            if (fingerPrinterUtil.isHardwareDetected()) {
                if (fingerPrinterUtil.isKeyguardSecure() && fingerPrinterUtil.isHasEnrolledFingerprints()) {
                    startActivity(new Intent(this, FingerprintActivity.class));
                } else {
                    if (SharedPrefManager.getLockPwd().equals("")) {
                        startActivity(new Intent(this, SetLockPwdActivity.class));
                    } else {
                        startActivity(new Intent(this, LockActivity.class));
                    }
                }

            } else {
                if (SharedPrefManager.getLockPwd().equals("")) {
                    startActivity(new Intent(this, SetLockPwdActivity.class));
                } else {
                    startActivity(new Intent(this, LockActivity.class));
                }
            }
        } else {
            if (SharedPrefManager.getLockPwd().equals("")) {
                startActivity(new Intent(this, SetLockPwdActivity.class));
            } else {
                startActivity(new Intent(this, LockActivity.class));
            }
        }
    }
}
