/*
 * Requests the plugin list from the server, flags the apps already recorded in AppInfoDao as
 * downloaded, and shows the result through AppDownloadAdapter. The fragment registers itself with
 * DownloadModule at construction and refreshes the list on every download status change. The
 * inflated layout is cached and detached from any old parent before it is returned again.
 */
package com.dradador.jl.module.appmarket.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.base.AbsRequest;
import com.dradador.jl.base.BaseResultHandler;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.AppManager;
import com.dradador.jl.download.DownloadModule;
import com.dradador.jl.module.appmarket.adapter.AppDownloadAdapter;
import com.dradador.jl.module.appmarket.dao.AppInfoDao;
import com.dradador.jl.module.appmarket.entity.AppInfo;
import com.dradador.jl.module.appmarket.request.GetPluginsRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能简述: 处理未安装应用的Fragment
 */
public class NotInstalledFragment extends Fragment
        implements AppManager.AppStatusListener, DownloadModule.DownloadLisener {

    private ListView mListView;
    // 服务器返回的应用列表
    private List<AppInfo> list;
    // 适配器
    private AppDownloadAdapter adapter;
    // 缓存视图
    private View mCacheView;
    // 处理器
    private ResultHandler resultHandler = null;


    public NotInstalledFragment() {
        super();
        // Registered at construction so that any download status change refreshes the list, until
        // onDestroy removes it.
        DownloadModule.getModule().addLisenter(this);
    }

    @Override
    public void onDestroy() {
        DownloadModule.getModule().removeLisenter(this);
        super.onDestroy();
    }

    private void initHandler() {
        resultHandler = new BaseResultHandler(getActivity(), true) {

            @Override
            protected void onSuccess(String data) {
                // 转化服务器端的数据
                List<AppInfo> applist = JSON.parseArray(data, AppInfo.class);
                // 查询已经存在的数据
                List<Integer> existId = AppInfoDao.getInstance(NotInstalledFragment.this.getActivity()).queryAllIds();
                // An app whose id is already among the ids in AppInfoDao is marked as downloaded
                // before it is shown.
                for (AppInfo appInfo : applist) {
                    // 数据存在则修改标志位
                    if (existId.contains(appInfo.getId())) {
                        appInfo.setDownLoad(true);
                    }
                }
                // 移除所有元素，添加新的元素
                list.clear();
                // list is the same object that initView handed to the adapter, so its contents are
                // replaced in place and the adapter shows them once onFinish notifies it.
                list.addAll(applist);

            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // 给listeview设置空白视图
                mListView.setEmptyView(mCacheView.findViewById(R.id.noSmsData));
                adapter.notifyDataSetChanged();
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 缓存视图布局
        if (mCacheView == null) {
            mCacheView = inflater.inflate(R.layout.appstore, null);
        }

        // Order matters: initView creates the list and adapter that the handler's callbacks fill,
        // and initHandler must run before sendRequest because the request is built with
        // resultHandler. Every call, even with a cached view, builds a new list and adapter and
        // sends the request again.
        initView(mCacheView);
        initHandler();
        sendRequest();

        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) mCacheView.getParent();
        if (parent != null) {
            parent.removeView(mCacheView);
        }

        return mCacheView;
    }

    private void initView(View view) {
        mListView = (ListView) view.findViewById(R.id.listview);

        list = new ArrayList<>();
        adapter = new AppDownloadAdapter(getActivity(), 1);
        adapter.setList(list);
        // 设置适配器
        mListView.setAdapter(adapter);
    }

    private void sendRequest() {
        GetPluginsRequest request = new GetPluginsRequest(getActivity(), "econsole/api/app/v2/1000/1", AbsRequest.HTTP_GET, resultHandler);
        request.start();
    }

    /**
     * App status callbacks are accepted here but change nothing.
     */
    @Override
    public void appInstalled(AppInfo appInfo) {

    }

    @Override
    public void appUnInstalled(AppInfo appInfo) {

    }

    @Override
    public void appUpdated(AppInfo appInfo) {

    }

    @Override
    public void refreash(String taskUrl, int status) {
        // adapter is null until onCreateView has run, so download events that arrive earlier are
        // ignored.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
