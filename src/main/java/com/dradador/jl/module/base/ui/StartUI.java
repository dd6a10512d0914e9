/*
 * Splash activity that shows full screen, starts the background service, preloads the police
 * catalog and plugin list, initializes the download, third-party app, permission and account
 * modules, and optionally auto-logs in. A handler widens a line image in a loop while a
 * view-posted runnable opens MainUI after three seconds and finishes. The plugin list response
 * refreshes the URLs of third-party download items already present, then queues every listed app
 * either as a download or as a third-party entry. As a download listener, the activity adds
 * completed third-party downloads to ThirdAppHelper and notifies its listeners.
 */
package com.dradador.jl.module.base.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.permission.PermissionModule;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.download.DownloadItem;
import com.dradador.jl.download.DownloadModule;
import com.dradador.jl.module.appmarket.entity.AppInfo;
import com.dradador.jl.module.home.thirdapp.ThirdAppHelper;
import com.dradador.jl.module.profile.domain.AppUser;
import com.dradador.jl.module.sys.ui.MainUI;
import com.dradador.jl.module.sys.ui.MatterCenterFragmentNew;
import com.dradador.jl.service.PapBackgroundService;

import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class StartUI extends Activity implements DownloadModule.DownloadLisener {

    private static final String TAG = "StartUI";

    private ImageView ivline;

    /**
     * Assigned in onCreate so other code can reach the running splash activity.
     */
    public static StartUI instance = null;

    private ImageView load_light;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.app_start);
        load_light = (ImageView) findViewById(R.id.load_light);
        ivline = (ImageView) findViewById(R.id.iv_line);
        instance = this;
        launchBackgroundService();

        loadCatalogs();// 预加载警务事项目录
        // Either branch clears any pending line message and queues one. handleMessage then
        // re-queues itself.
        if (SharePrefManager.isFirstLogin()) {
            handler.removeMessages(0);
            handler.sendEmptyMessageAtTime(0, 8000);
        } else {
            handler.removeMessages(0);
            handler.sendEmptyMessageAtTime(0, 5000);
        }

        // Navigation happens after 3000 ms whether or not the login or plugin requests have
        // finished.
        ivline.postDelayed(new Runnable() {

            @Override
            public void run() {
                gotoLoginUI();
            }
        }, 3000);

        // These modules are initialized before the listener registration, auto-login and plugin
        // list below use them.
        DownloadModule.getModule().init();// 下载任务初始化
        ThirdAppHelper.getInstance().init();
        PermissionModule.getModule().init();
        AccountModule.getModule().init();

        DownloadModule.getModule().addLisenter(StartUI.this);// 监听third_app下载情况

        // 自动登录
        if (SharePrefManager.isAutoLogin()) {
            // Auto-login needs a stored account. setLoginFromUser(false) is called before login
            // for this start-up path.
            AppUser user = AccountModule.getModule().getAccount();
            if (null != user) {
                AccountModule.getModule().setLoginFromUser(false);
                AccountModule.getModule().login(this, user.getLoginId(), user.getPassword(), user.getUserSrc());// 用户登录
            }
        } else
            SharePrefManager.setIsLogin(false);

        // 初始化插件列表
        loadPluginList();
    }

    /**
     * 加载插件列表
     */
    private void loadPluginList() {
        String strUrl = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/app/v2/15/1");
        HttpReset.get(this, strUrl, new ResultHandler() {

            @Override
            protected void onSuccess(String response) {
                // The response is expected to be a JSON array of AppInfo.
                List<AppInfo> applist = JSON.parseArray(response, AppInfo.class);

                ConcurrentLinkedQueue<DownloadItem> lists = DownloadModule.getModule().getAll();
                // Existing third-party items whose id matches a listed app get that app's start
                // page as their url.
                for (DownloadItem i : lists) {
                    for (AppInfo info : applist) {
                        if (i.isThirdApp && i.getId() == info.getId())
                            i.url = info.getStartPage();
                    }
                }

                SharePrefManager.setLoadApkList(true);
                DownloadItem ditem = null;
                for (int index = 0; index < applist.size(); index++) {
                    AppInfo info = applist.get(index);
                    ditem = new DownloadItem(info.getUrl(), info.getTitle());
                    ditem.setId(info.getId());
                    ditem.setAppSize(info.getAppSize());
                    ditem.iconUrl = info.getIcon();
                    ditem.accessLevel = info.getAccessLevel();
                    // orderIndex keeps the server's list order.
                    ditem.orderIndex = index;
                    ditem.desc = info.getDesc();

                    // Type 1 apps are looked up in the delete list by start page, and all others
                    // by download url. A match marks the item as not added.
                    if (info.getAppType() == 1) {

                        if (!ThirdAppHelper.getInstance().getDeleteApps().contains(info.getStartPage())) {
                            ditem.added = true;
                        } else {
                            ditem.added = false;
                        }
                    } else {
                        if (!ThirdAppHelper.getInstance().getDeleteApps().contains(info.getUrl())) {
                            ditem.added = true;
                        } else {
                            ditem.added = false;
                        }
                    }

                    if (info.getAppType() == 2) {
                        // A start page such as "com.example.app#com.example.app.Main" splits into
                        // package "com.example.app" and start class "com.example.app.Main".
                        // Without a "#", both stay unset.
                        if (info.getStartPage() != null && info.getStartPage().contains("#")) {
                            ditem.setPackageName(info.getStartPage().split("#")[0]);
                            ditem.setStartClass(info.getStartPage().split("#")[1]);
                        }
                        ditem.setThirdApp(false);
                        DownloadModule.getModule().begin(ditem);
                    } else {
                        // Non-type-2 apps use the start page as both url and start class and are
                        // registered as third-party items rather than downloaded.
                        ditem.url = info.getStartPage();
                        ditem.setStartClass(info.getStartPage());
                        ditem.setThirdApp(true);
                        DownloadModule.getModule().addThirdApp(ditem);
                    }

                }
            }

            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
            }

            @Override
            protected void onFinish() {

                super.onFinish();

            }

        });

    }

    /**
     * 加载警务事项目录
     */
    private void loadCatalogs() {
        String strUrl = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/query/police-catalogs");
        HttpReset.get(this, strUrl, new ResultHandler() {
            @Override
            protected void onSuccess(String response) {
                // The raw response is stored in a static field for the fragment to use later. On
                // failure the field keeps its previous value.
                MatterCenterFragmentNew.catalogsResponse = response;
            }

        });
    }

    /**
     * 启动后台服务
     */
    private void launchBackgroundService() {
        Intent i = new Intent();
        i.setClass(this, PapBackgroundService.class);
        startService(i);
    }

    /**
     * 跳转到主界面
     */
    private void gotoLoginUI() {
        SharePrefManager.isFirstLogin();
        Bundle bundle = new Bundle();
        Intent intent;
        intent = new Intent(StartUI.this, MainUI.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // Finishing removes the splash from the back stack.
        finish();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each message widens the line by 50 px and reschedules itself after 150 ms, about 333
            // px per second, until onDestroy clears the handler.
            ViewGroup.LayoutParams lp = ivline.getLayoutParams();
            lp.width += 50;
            ivline.setLayoutParams(lp);
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, 150);
        }
    };

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        JPushInterface.onResume(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the self-rescheduling width loop.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Posts the credentials as JSON to the auth endpoint. Success stores the user, password and
     * logged-in flag, and failure clears the flag. onFinish opens MainUI in either case.
     */
    private void login(final String _name, final String _pwd) {

        AppUser user = new AppUser();
        user.setLoginId(_name);
        user.setPassword(_pwd);

        String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/profile/auth");

        HttpReset.post(this, url, JSON.toJSONString(user), new ResultHandler(true
        ) {

            @Override
            protected void onSuccess(String response) {
                AppUser user = JSON.parseObject(response, AppUser.class);
                SharePrefManager.setAccountPwd(_pwd);
                SharePrefManager.setAppUser(user);
                SharePrefManager.setIsLogin(true);
            }

            @Override
            protected void onFailure(String message) {
                SharePrefManager.setIsLogin(false);
            }

            @Override
            protected void onFinish() {
                Intent intent = new Intent(StartUI.this, MainUI.class);

                StartUI.this.startActivity(intent);
                StartUI.this.finish();
            }
        });
    }

    @Override
    public void refreash(String url, int state) {
        // Only completed downloads are handled. A third-party item not in the delete list is added
        // by url, and each listener is told its title and url with 0.
        if (state == DownloadModule.STATE_COMPLETED) {
            DownloadItem item = DownloadModule.getModule().getItem(url);
            if (item.isThirdApp && !ThirdAppHelper.getInstance().getDeleteApps().contains(url)) {
                ThirdAppHelper.getInstance().add(url);
                for (ThirdAppHelper.ThirdAppListener l : ThirdAppHelper.getInstance().getListeners()) {
                    l.notify(item.getTitle(), url, 0);
                }
            }
        }

    }
}
