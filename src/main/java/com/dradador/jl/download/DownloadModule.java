/*
 * Coordinates downloads as a singleton: it defines the state codes, keeps items through
 * DownloadItemProvider, and passes each download as a DownloadRunnable to ThreadModule's pool.
 * refreash posts a message to a main-looper Handler, which calls every registered DownloadLisener
 * on the UI thread. getModule must run first, since it sets the shared provider that the other
 * methods use, and init then loads the saved items. addThirdApp marks an item complete without
 * downloading it, saves, reports it to analytics and to a server log endpoint on a background
 * thread, and notifies listeners.
 */
package com.dradador.jl.download;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.dradador.jl.application.BaseApplication;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.utils.FileUtil;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

public class DownloadModule {
    /**
     * Codes held in DownloadItem.state and passed to listeners; begin skips items that are
     * COMPLETED or DOWNDING and sets WAITING, pause sets PAUSED and stop sets STOP.
     */
    public static final int STATE_COMPLETED = 1;// 完成
    public static final int STATE_DOWNDING = 0;// 下载
    public static final int STATE_FAILED = 16;// 失败
    public static final int STATE_PAUSED = 17; // 暂停
    public static final int STATE_STOP = 256; // 停止底层下载
    public static final int STATE_AIDL = 257;
    public static final int STATE_WAITING = 272;// 等待

    /**
     * Neither name is final, so both the download directory and the record file name can be
     * changed at runtime.
     */
    public static String DOWNLOAD_DIR = "plugins";
    public static String DOWNLOAD_FILE = "download.json";

    /**
     * Static, and set only by getModule when it creates the instance.
     */
    private static DownloadItemProvider provider = null;
    private static DownloadModule instance = null;

    /**
     * Bound to the main looper, so listeners run on the UI thread whichever thread calls refreash.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // destroy sets liseners to null, so messages handled after that are dropped.
            if (liseners == null) {
                return;
            }
            for (DownloadLisener l : liseners) {
                l.refreash((String) msg.obj, msg.arg1);
            }
        }

    };

    /**
     * A copy-on-write list lets listeners be added or removed while the handler is iterating over
     * them.
     */
    private CopyOnWriteArrayList<DownloadLisener> liseners = new CopyOnWriteArrayList<DownloadLisener>();

    private DownloadModule() {
    }

    public static DownloadModule getModule() {
        synchronized (DownloadModule.class) {
            if (instance == null) {
                instance = new DownloadModule();
                provider = DownloadItemProvider.getProvider();
            }
        }
        return instance;
    }

    /**
     * 接口回调，设置监听执行状态
     * 
     * @param l
     */
    public void addLisenter(DownloadLisener l) {
        liseners.add(l);
    }

    public void removeLisenter(DownloadLisener l) {
        liseners.remove(l);
    }

    public void refreash(String url, int state) {
        Message msg = mHandler.obtainMessage();
        // The handler ignores what; the url travels in obj and the state in arg1.
        msg.what = 0;
        msg.obj = url;
        msg.arg1 = state;
        mHandler.sendMessage(msg);
    }

    /***
     * 开始下载对象
     * 
     * @param item
     */
    public void begin(DownloadItem item) {
        if (item == null || TextUtils.isEmpty(item.url)) {
            return;
        }

        // When the url is already known, the stored item replaces the argument, so the state
        // checks and the queued task act on the stored object and the caller's fields are ignored.
        if (provider.get(item.url) == null) {
            provider.add(item);
        } else {
            item = provider.get(item.url);
        }

        if (item.state == STATE_COMPLETED) {
            return;
        }

        if (item.state == STATE_DOWNDING) {
            return;
        }

        item.state = STATE_WAITING;

        String downFileName = item.url.substring(item.url.lastIndexOf("/") + 1);
        File downloadFile = FileUtil.getDownloadFile(DOWNLOAD_DIR, downFileName);
        String downloadPath = downloadFile.getAbsolutePath();
        item.filePath = downloadPath;
        DownloadRunnable runnable = new DownloadRunnable(item);
        ThreadModule.addToPool(runnable);

    }

    /**
     * 开始下载
     */
    public void begin(String url, String text) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Reusing the stored item keeps its state and title, and text is used only for a new item.
        DownloadItem item = provider.get(url);
        if (item == null) {
            item = new DownloadItem(url, text);
        }

        begin(item);

    }

    /**
     * 暂停下载
     */
    public void pause(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        DownloadItem item = provider.get(url);
        if (item == null) {
            return;
        }
        // Only the state changes here; nothing is saved.
        item.state = STATE_PAUSED;
    }

    /**
     * 停止所有下载
     */
    public void stop() {
        // Every item that is not completed is marked, and nothing is saved.
        ConcurrentLinkedQueue<DownloadItem> all = provider.getAll();
        for (DownloadItem item : all) {
            if (item.state != STATE_COMPLETED) {
                item.state = STATE_STOP;
            }
        }
    }

    /***
     * 根据url获取下载对象
     * 
     * @param url
     */
    public DownloadItem getItem(String url) {
        return provider.get(url);
    }

    /***
     * 获取成员(ConcurrentLinkedQueue结构的对象)
     */
    public ConcurrentLinkedQueue<DownloadItem> getAll() {
        return provider.getAll();
    }

    /**
     * 保存下载数据
     */
    public void save() {
        provider.save();
    }

    /***
     * 删除一个downItem
     * 
     * @param url
     */
    public void delete(String url) {
        // provider is still null only if getModule has never run.
        if (provider == null) {
            return;
        }
        provider.delete(url);
    }

    public void destroy() {
        // Saving comes before provider.destroy, because that call clears the queue being written.
        save();
        if (liseners != null) {
            liseners.clear();
            liseners = null;
        }

        if (provider != null) {
            provider.destroy();
        }

        ThreadModule.destroy();
        // The next getModule builds a new module and fetches a provider again.
        instance = null;
    }

    public void init() {
        provider.init();
    }

    /**
     * 添加第三方应用
     * 
     * @param newItem
     */
    public void addThirdApp(DownloadItem newItem) {
        if (newItem == null || TextUtils.isEmpty(newItem.url)) {
            return;
        }
        DownloadItem item = null;
        // A new item is stored as given; otherwise the stored item with the same url gets the
        // state change.
        if (provider.get(newItem.url) == null) {
            provider.add(newItem);
            item = newItem;
        } else {// 本地有相同的app，覆盖并改为完成状态
            item = provider.get(newItem.url);
        }
        if (item.state == STATE_COMPLETED) {
            return;
        }
        if (item.state == STATE_DOWNDING) {
            return;
        }

        // Setting percent to 100 together with COMPLETED makes the entry read as a finished
        // download.
        item.state = STATE_COMPLETED;
        item.percent = 100;
        uploadDownApp(item.getId());
        save();

        refreash(item.url, item.state);// 根据item的状态发生了变化，更新视图。
    }

    private void uploadDownApp(final int appid) {
        // The analytics event id is the app id followed by "_", and its label says whether the
        // user is logged in.
        if (SharePrefManager.isLogin() && SharePrefManager.getUserId() != -1) {
            StatService.onEvent(BaseApplication.getInstance(), appid + "_", "已登入", 1);
        } else {
            StatService.onEvent(BaseApplication.getInstance(), appid + "_", "未登入", 1);
        }

        new Thread(new Runnable() {

            @Override
            public void run() {
                // 0 is sent when the user is not logged in or the stored user id is -1.
                int userId = 0;
                if (SharePrefManager.isLogin() && SharePrefManager.getUserId() != -1) {
                    userId = SharePrefManager.getUserId();
                }

                URL url;
                HttpURLConnection httpUrlConn = null;
                try {
                    url = new URL(UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/log/download"));
                    httpUrlConn = (HttpURLConnection) url.openConnection();
                    httpUrlConn.setRequestMethod("POST");
                    httpUrlConn.setDoOutput(true);
                    // Connecting and reading each give up after 5000 ms, and the resulting
                    // IOException is caught below.
                    httpUrlConn.setConnectTimeout(5000);
                    httpUrlConn.setReadTimeout(5000);
                    httpUrlConn.connect();

                    // Builds a form body such as userId=0&appId=7&acsEqm=<model>&acsNet=<network
                    // type>&osType=2, with acsIp set to a single space; no value is URL-encoded.
                    StringBuffer params = new StringBuffer();
                    params.append("userId").append("=").append(userId).append("&").append("appId").append("=")
                            .append(appid).append("&").append("acsEqm").append("=").append(Build.MODEL).append("&")
                            .append("acsIp").append("=").append(" ").append("&").append("acsNet").append("=")
                            .append(NetUtil.getNetworkType()).append("&").append("osType").append("=2");
                    // getBytes uses the platform default charset.
                    byte[] bypes = params.toString().getBytes();
                    OutputStream out = httpUrlConn.getOutputStream();
                    out.write(bypes);
                    out.close();
                    // Reading the response code completes the request; the code is only logged.
                    Log.e("code", "" + httpUrlConn.getResponseCode());
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (httpUrlConn != null) {
                        httpUrlConn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Called on the main thread with the item's url and one of the STATE_ codes.
     */
    public interface DownloadLisener {
        public void refreash(String url, int state);
    }

}
