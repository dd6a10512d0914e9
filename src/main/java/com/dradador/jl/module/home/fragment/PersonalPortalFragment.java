/*
 * Builds the home portal screen: an announcement ticker filled from stored push messages, a
 * picture pager of top news, six navigation tiles, and a draggable grid of built-in modules and
 * added third-party apps. News comes first from a local cache and then from the server, with a
 * placeholder page when neither yields items. The grid list is rebuilt on each resume, edited in
 * place by app status callbacks and drag moves, and padded with blank cells to full rows of four.
 * Tile and grid clicks either start activities directly or go through a permission check whose
 * handler may log in again and then open the target.
 */
package com.dradador.jl.module.home.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.dradador.jl.R;
import com.dradador.jl.application.AppInfoId;
import com.dradador.jl.application.Config;
import com.dradador.jl.common.account.AccountModule;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.permission.PermissionModule;
import com.dradador.jl.common.utils.AppManager;
import com.dradador.jl.common.utils.BaseTools;
import com.dradador.jl.common.utils.CommonUtil;
import com.dradador.jl.common.utils.DensityUtil;
import com.dradador.jl.common.utils.DialogUtil;
import com.dradador.jl.common.utils.NetUtil;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.download.DownloadItem;
import com.dradador.jl.download.DownloadModule;
import com.dradador.jl.module.appmarket.dao.GridItemDao;
import com.dradador.jl.module.appmarket.entity.AppInfo;
import com.dradador.jl.module.apps.bean.GridItem;
import com.dradador.jl.module.check.ui.CheckActivity;
import com.dradador.jl.module.clusereport.CluserReportActivity;
import com.dradador.jl.module.home.adapter.HomeGridAdapter;
import com.dradador.jl.module.home.thirdapp.ThirdAppHelper;
import com.dradador.jl.module.home.ui.AppManagerUIListFragment;
import com.dradador.jl.module.jpush.dao.PushMessageDao;
import com.dradador.jl.module.jpush.entity.MessageType;
import com.dradador.jl.module.jpush.entity.PushMessage;
import com.dradador.jl.module.jpush.service.PushMessageManager;
import com.dradador.jl.module.jpush.service.PushMessageSubscriber;
import com.dradador.jl.module.jpush.ui.PushMessageUi;
import com.dradador.jl.module.map.ui.MapSearchUi;
import com.dradador.jl.module.movecar.ui.MoveCarUI;
import com.dradador.jl.module.news.adapter.PicNewPageAdapter;
import com.dradador.jl.module.news.entity.NewsBean;
import com.dradador.jl.module.news.ui.NewsFragmentUI;
import com.dradador.jl.module.profile.domain.AppUser;
import com.dradador.jl.module.profile.request.LoginRequest;
import com.dradador.jl.module.report.ReportActivity;
import com.dradador.jl.module.sys.bean.CacheBean;
import com.dradador.jl.module.sys.dao.CacheDao;
import com.dradador.jl.module.sys.ui.MainUI;
import com.dradador.jl.module.sys.ui.WebViewUI;
import com.dradador.jl.widget.NewsRollingView;
import com.dradador.jl.widget.OceanDragGridView;
import com.dradador.jl.widget.imageloader.core.DisplayImageOptions;
import com.dradador.jl.widget.pageindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives app install, uninstall and update callbacks as an AppManager.AppStatusListener, and
 * announcement pushes as a PushMessageSubscriber.
 */
public class PersonalPortalFragment extends Fragment implements AppManager.AppStatusListener,PushMessageSubscriber {

    private NewsRollingView newsRollingView;
    private CacheDao cacheDao;
    /**
     * Cache key for the top-news response. loadLocalNews reads the cache with this string and
     * loadNewsTop writes under an identical URL, so both must build the same text or cached
     * pictures are never found.
     */
    final String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/news/top/3");

    private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
    private CirclePageIndicator mCircleInd_top;
    private ViewPager mPicPager;
    private PicNewPageAdapter mPicViewDataAdapter;
    private ArrayList<NewsBean> mPicNewsDataSource;

    private View mView;
    /**
     * The adapter is given gridItems itself, so list edits appear only after notifyDataSetChanged.
     */
    private OceanDragGridView<GridItem> grid;
    /**
     * Built in this order: optional check tile, fixed modules, added third-party apps in saved
     * order, the add-more tile, then blank padding cells.
     */
    private ArrayList<GridItem> gridItems;
    private HomeGridAdapter gridAdapter;
    private static final int APP_MANAGER_UI = 0x0b;

    /**
     * Static reference set to the most recently created instance in onCreateView, so code holding
     * it can deliver app status changes here.
     */
    public static AppManager.AppStatusListener statusListener;
    private View view_loading;
    /**
     * Kept so appUnInstalled can find where the real items end by indexOf. It is replaced by a new
     * object on every refresh.
     */
    private GridItem add_more;

    private TextView tv_city;

    /**
     * Taken from MainUI.instance in onCreateView; when that is null, the layout_zhaoling tile does
     * nothing.
     */
    private ToConsultationlistener tListener;

    @Override
    public void onResume() {
        // Rebuilding on every resume picks up apps added or reordered while another screen was
        // shown.
        super.onResume();
        //只处理已添加插件的更新
        refreashThirdApps();
    }

    /**
     * 从下载配置中获取已添加的应用，然后插入到gridview数据源中
     */
    private void refreashThirdApps() {
        // Both are created in setupView, so before onCreateView has run this call changes nothing.
        if (gridItems != null && gridAdapter != null) {
            gridItems.clear();
            AppUser user = AccountModule.getModule().getAccount();
            // The one-key check tile is added only for a logged-in user whose unit value is 3.
            if (user != null && user.getUnit() == 3) {
                GridItem check_item = new GridItem("一键核查", R.drawable.icon_yjhc, CheckActivity.class);
                check_item.setApp_id(AppInfoId.ONE_KEY_CHECK_ID);
                // Built-in tiles are not deletable, which also makes the drag handler refuse drops
                // onto them.
                check_item.setDeleteble(false);
                gridItems.add(check_item);
            }
            GridItem moveCrar_item = new GridItem("堵路移车", R.drawable.move_car, MoveCarUI.class);
            moveCrar_item.setApp_id(AppInfoId.MOVE_CAR_ID);
            moveCrar_item.setDeleteble(false);
            gridItems.add(moveCrar_item);
            GridItem jubaoitem = new GridItem("地图服务", R.drawable.icon_mapan, MapSearchUi.class);
            jubaoitem.setApp_id(AppInfoId.MAP_SERVICE_ID);
            jubaoitem.setDeleteble(false);
            gridItems.add(jubaoitem);
            // Comes back ordered by the saved order index, which the drag handler swaps and saves.
            List<DownloadItem> apps = ThirdAppHelper.getInstance().getSortAddedThirdApp();
            if (apps != null) {
                for (DownloadItem s : apps) {
                    GridItem item = new GridItem();
                    item.setApp_id(s.getId());
                    item.setTitle(s.title);
                    item.setUrl(s.url);
                    item.setDeleteble(true);
                    item.setIcon_url(s.iconUrl);
                    item.setAccessLevel(s.accessLevel);
                    // App type 1 is what the item click handler checks to open the entry as a web
                    // plugin instead of an activity.
                    item.setAppType(1); //设置为应用
                    item.setPackageName(s.getPackageName());
                    item.setStartClass(s.getStartClass());
                    item.setAppSize(s.getAppSize());
                    gridItems.add(item);
                }
            }

            add_more = new GridItem("添加更多", R.drawable.icon_add_gray, AppManagerUIListFragment.class);
            add_more.setDeleteble(false);
            gridItems.add(add_more);
            //列表行不满一行填充空白
            int null_count = 4 - gridItems.size() % 4;
            if (null_count != 4) {
                for (int i = 0; i < null_count; i++) {
                    GridItem item = new GridItem();
                    item.setDeleteble(false);
                    gridItems.add(item);
                }
            }

            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void appInstalled(AppInfo appInfo) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // cacheDao must be ready before setupView, because initViewPager starts loadLocalNews,
        // which reads the cache in the background.
        statusListener = this;
        cacheDao = CacheDao.getInstance(getActivity());
        mView = inflater.inflate(R.layout.frame_personal_portal, null);
        // setupView has to run before loadMessage, since the announcement callback uses
        // newsRollingView found there.
        setupView(mView);
        // Attaches the six tile click listeners that call selctNav.
        ButterKnife.bind(this, mView);
        tListener = MainUI.instance;
        // 加载公告并订阅推送消息
        loadMessage();
        // Undone in onDestroyView for the announcement type.
        PushMessageManager.subscribeMessage(this);
        tv_city=(TextView) mView.findViewById(R.id.app_location);

        return mView;
    }

    private void loadMessage() {
        // Reads stored announcements off the main thread, passing 3 and 0 to the page query. The
        // ticker is filled and made clickable only when at least one message exists, so an empty
        // or null result leaves it as it was.
        new AsyncTask<Void, Void, ArrayList<PushMessage>>() {

            @Override
            protected ArrayList<PushMessage> doInBackground(Void... params) {
                ArrayList<PushMessage> messages = (ArrayList<PushMessage>) PushMessageDao.getInstance(getActivity())
                        .getMessageByPage(3, 0, MessageType.ANNOUNCEMENT.getCode());

                return messages;
            }

            @Override
            protected void onPostExecute(ArrayList<PushMessage> pushMessages) {
                super.onPostExecute(pushMessages);

                if (pushMessages != null && pushMessages.size() > 0) {
                    newsRollingView.setData(pushMessages);

                    newsRollingView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), PushMessageUi.class);
                            // The type extra makes the message list show announcements.
                            intent.putExtra("type", MessageType.ANNOUNCEMENT.getCode());
                            startActivity(intent);
                        }
                    });
                }
            }
        }.execute();
    }


    @OnClick({R.id.layout_xiansuo, R.id.layout_news, R.id.layout_weibo, R.id.layout_zhaoling, R.id.layout_weixin, R.id.layout_12389})
    public void selctNav(LinearLayout v) {
        // The cases match the six ids wired in the view binder; any other id falls to default and
        // does nothing.
        switch (v.getId()) {
            case R.id.layout_xiansuo:
                // 线索上报
                Intent clueReportIntent = new Intent(getActivity(), CluserReportActivity.class);
                startActivity(clueReportIntent);
                break;
            case R.id.layout_news:
                //新闻
                String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/channels");
                // While offline, the news screen opens only if the channel list is cached under
                // this URL; otherwise a toast is shown and nothing opens.
                if (!NetUtil.isAvailable()) {
                    if (TextUtils.isEmpty(cacheDao.queryData(url))) {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.network_invailable), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                Intent intent = new Intent(getActivity(), NewsFragmentUI.class);
                startActivity(intent);
                break;
            case R.id.layout_weibo:
                //微博
                intent = new Intent(getActivity(), WebViewUI.class);
                intent.putExtra("title", getActivity().getResources().getString(R.string.module_title_police_weibo));
                intent.putExtra("url", "http://weibo.com/jlsgat?is_hot=1");
                intent.putExtra("load", true);
                intent.putExtra("timeout", 15000);

                startActivity(intent);
                break;
            case R.id.layout_weixin:
                //微信认证
                PermissionModule.getModule().checkPermission(getActivity(), WebViewUI.class, handler);
                break;
            case R.id.layout_zhaoling:
                //招考咨询
                if (tListener != null) {
                    // Handing off to the listener lets MainUI handle this tile instead of the
                    // fragment.
                    tListener.toTarget();


                }
                break;
            case R.id.layout_12389:
                // Same permission flow as the layout_weixin tile, opening ReportActivity on
                // success.
                PermissionModule.getModule().checkPermission(getActivity(), ReportActivity.class, handler);
                break;
            default:
                break;
        }

    }

    private void setupView(View view) {
        newsRollingView = (NewsRollingView) view.findViewById(R.id.view_announcement);
        view_loading = view.findViewById(R.id.view_loading);

        //应用管理器
        grid = (OceanDragGridView<GridItem>) view.findViewById(R.id.grid);
        // A transparent selector hides the default press highlight on grid cells.
        grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridItems = new ArrayList<GridItem>();
        gridAdapter = new HomeGridAdapter(getActivity());
        gridAdapter.setList(gridItems);
        grid.setAdapter(gridAdapter);

        // Also starts the news loading chain through loadLocalNews.
        initViewPager(view);

        //控制插件高度
        gridAdapter.setRowHeight((int) ((BaseTools.getWindowsWidth(getActivity()) / 4) * 0.8));
        // Called with source and target positions while an item is dragged. Returning false
        // refuses the move and leaves the list unchanged.
        grid.setOnChangeListener(new OceanDragGridView.OnChanageListener() {
            @SuppressWarnings("static-access")
            public boolean onChange(int from, int to) {
                if (gridAdapter != null) {
                    // Drops onto positions 0 and 1, onto any fixed (non-deletable) item, or onto
                    // any position at or beyond getUnMoveIndex(), are refused. This keeps the
                    // leading built-in items and the trailing "add more" and blank cells in place.
                    if (to <= 1 || to >= gridAdapter.getUnMoveIndex() || !gridItems.get(to).getDeleteble()) {
                        return false;
                    }
                }

                // A negative source position means no item was picked up, so nothing moves.
                if (from < 0) {
                    return false;
                }
                GridItem temp = gridItems.get(from);

                //交换对应的DownloadItem属性，保存到本地，方便下次读取显示
                DownloadModule downloadModule = DownloadModule.getModule();
                // Moves the dragged item one step at a time by swapping neighbours, so items in
                // between shift by one. For example, from 2 to 4 swaps 2↔3 and then 3↔4, leaving
                // the dragged item at 4 and the former items 3 and 4 at 2 and 3. After each swap,
                // the order indexes of the two DownloadItems found by URL are exchanged too, so
                // the stored order follows the grid.
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(gridItems, i, i + 1);
                        DownloadItem ditemleft = downloadModule.getItem(gridItems.get(i).getUrl());
                        DownloadItem ditemright = downloadModule.getItem(gridItems.get(i + 1).getUrl());
                        swapDownloadItemOrder(ditemleft, ditemright);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(gridItems, i, i - 1);
                        DownloadItem ditemleft = downloadModule.getItem(gridItems.get(i).getUrl());
                        DownloadItem ditemright = downloadModule.getItem(gridItems.get(i - 1).getUrl());
                        swapDownloadItemOrder(ditemleft, ditemright);
                    }
                }
                // Persists the exchanged order indexes so the next getSortAddedThirdApp call
                // returns the new order.
                downloadModule.save();

                // After the swaps temp is already at position to. The adapter is then told that
                // index through setDeleteIndex and setItemHide, and afterChange resets both to -1.
                gridItems.set(to, temp);
                gridAdapter.setDeleteIndex(to);
                gridAdapter.setItemHide(to);
                return true;

            }

            //交换orderIndex
            private void swapDownloadItemOrder(DownloadItem ditemleft, DownloadItem ditemright) {
                // If either lookup returned null, the field access throws before anything is
                // assigned, the exception is printed, and neither orderIndex changes.
                try {
                    int swapindex = ditemleft.orderIndex;
                    ditemleft.orderIndex = ditemright.orderIndex;
                    ditemright.orderIndex = swapindex;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Runs when a drag ends and clears both adapter marks set in onChange.
            public void afterChange() {
                if (gridAdapter != null) {
                    gridAdapter.setDeleteIndex(-1);
                    gridAdapter.setItemHide(-1);
                }
            }
        });

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("static-access")
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                GridItem gridItem = (GridItem) grid.getItemAtPosition(arg2);
                // Blank padding cells have an empty title and icon 0, so tapping them does
                // nothing.
                if (gridItem == null || (TextUtils.isEmpty(gridItem.getTitle()) && gridItem.getIcon() == 0)) {
                    return;
                }
                // While a cell is marked for deletion, any tap only clears that mark and redraws,
                // without opening anything.
                if (gridAdapter.getDeleteIndex() >= 0) {
                    gridAdapter.setDeleteIndex(-1);
                    gridAdapter.notifyDataSetChanged();
                } else {
                    // The add-more tile is recognised by its icon resource, not by comparing it
                    // with add_more.
                    if (gridItem.getIcon() == R.drawable.icon_add_gray) {// 添加更多
                        getActivity().startActivity(
                                new Intent(getActivity(), gridItem
                                        .getModuleActivity()));
                    } else {
                        if (gridItem.getAppType() == 1) {//第三方插件
                            DownloadItem ditem = DownloadModule.getModule().getItem(gridItem.getUrl());
                            // Only a third-party item whose download state is completed opens;
                            // other states are ignored silently.
                            if (ditem != null && ditem.isThirdApp() && ditem.state == DownloadModule.STATE_COMPLETED) {
                                Intent intent = new Intent(getActivity(),
                                        WebViewUI.class);
                                // The page title is the description, or the title when the
                                // description is empty.
                                intent.putExtra("title", TextUtils
                                        .isEmpty(ditem.desc) ? ditem.title
                                        : ditem.desc);
                                String urlParams = null;
                                // Picks the separator so the push parameters join any existing
                                // query. For example, ".../app?x=1" gets
                                // "&pushId=...&pushType=APP", while ".../app" gets "?pushId=...".
                                if (ditem.url.contains("?")) {
                                    urlParams = String.format("&pushId=%s&pushType=APP", CommonUtil.getImei(getActivity(), ""));
                                } else {
                                    urlParams = String.format("?pushId=%s&pushType=APP", CommonUtil.getImei(getActivity(), ""));
                                }
                                intent.putExtra("url", ditem.url + urlParams);
                                intent.putExtra("load", true);
                                getActivity().startActivity(intent);
                            }
                        } else {//普通应用模块点击后Activity处理
                            // Some built-in modules are limited by title to hours of the day. With
                            // (7, 21), times from 07:00 to 21:59 pass and 22:00 is refused with a
                            // dialog.
                            if (gridItem.getTitle().equals("快撤理赔") && !checkTimeValidate(7, 18)) {
                                //快撤理赔早上7点到晚上六点可登陆
                                showMessageDialog("受理时间：早上7 点到晚上7 点，请在该时间段内使用！");
                                return;
                            } else if(gridItem.getTitle().equals("堵路移车") && !checkTimeValidate(7, 21)){
                                // 堵路移车 晚22：00～次日07：00时禁用
                                showMessageDialog("为避免打扰市民休息，堵路移车功能在晚22:00-至早7:00间不提供服务，敬请谅解。如确有需要，请拨打110寻求帮助。”");
                                return;
                            }
                            // Activities not registered with PermissionModule start directly.
                            // Registered ones go through checkPermission, which reports to
                            // handler.
                            if (!PermissionModule.getModule().contianAct(
                                    gridItem.getModuleActivity())) {
                                Intent intent = new Intent(getActivity(), gridItem
                                        .getModuleActivity());
                                startActivity(intent);
                            } else {
                                PermissionModule.getModule().checkPermission(
                                        getActivity(),
                                        gridItem.getModuleActivity(), handler);
                            }
                        }
                    }

                }
            }
        });
        // Only deletable cells can be marked. Returning true consumes the long press, so no item
        // click follows it.
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                if (gridItems.get(arg2).getDeleteble()) {
                    gridAdapter.setDeleteIndex(arg2);
                    gridAdapter.notifyDataSetChanged();
                }
                return true;
            }
        });
    }


    /**
     * True when the current hour of day lies between start and end, both inclusive. Minutes are
     * ignored, so an end of 18 admits times up to 18:59.
     */
    private boolean checkTimeValidate(int start, int end) {
        boolean res = false;
        Calendar cal = Calendar.getInstance();
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        if (hour >= start && hour <= end) {
            res = true;
        }
        return res;
    }

    private void initViewPager(View view) {
        mPicPager = (ViewPager) view.findViewById(R.id.vp_top);
        mPicNewsDataSource = new ArrayList<NewsBean>();
        // Loading, failure and empty-URI cases all show the same default image. Loaded images are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default).cacheInMemory(true)
                .cacheOnDisc(true).build();
        // The adapter holds the same list that the news loaders later clear and refill in place.
        mPicViewDataAdapter = new PicNewPageAdapter(getActivity(),
                mPicNewsDataSource, options); // 创建适配器
        mPicPager.setAdapter(mPicViewDataAdapter); // 设置适配器

        mCircleInd_top = (CirclePageIndicator) view
                .findViewById(R.id.indicator_top);
        // The indicator is attached after the pager has its adapter and starts on page 0.
        mCircleInd_top.setViewPager(mPicPager);
        mCircleInd_top.setCurrentItem(0);

        // Starts the chain: the cached news is read first, and its callback then calls
        // loadNewsTop.
        loadLocalNews();

    }

    /**
     * 加载远程新闻
     */
    private void loadNewsTop() {
        // Must stay identical to the url field, which loadLocalNews uses as the cache key.
        final String url = UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/news/top/3");
        HttpReset.get(getActivity(), url, new ResultHandler() {
            @Override
            protected void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String response) {
                super.onSuccess(response);
                {
                    // A non-empty parsed list replaces the pager data. It is cached with 30 * 60 *
                    // 1000 = 1,800,000 ms (thirty minutes) and the current time. An empty or null
                    // list shows the placeholder page instead.
                    ArrayList<NewsBean> list = (ArrayList<NewsBean>) JSON.parseArray(response, NewsBean.class);
                    if (list != null && list.size() > 0) {
                        mPicNewsDataSource.clear();
                        mPicNewsDataSource.addAll(list);
                        mPicViewDataAdapter.notifyDataSetChanged();
                        CacheBean beean = new CacheBean(url, response, 30 * 60 * 1000, System.currentTimeMillis());
                        cacheDao.insertOrUpdate(beean);
                    } else {
                        loadDefaultNews();
                    }
                }
            }

            @Override
            protected void onFailure(String message) {
                // On failure, news already shown from the cache is kept; the placeholder appears
                // only when the pager is empty.
                if (mPicNewsDataSource.size() <= 0) {
                    loadDefaultNews();
                }

            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // The loading view is hidden once the request ends either way. When offline with
                // no items, the placeholder is shown too.
                view_loading.setVisibility(View.GONE);
                if (!NetUtil.isAvailable() && mPicNewsDataSource.size() <= 0) {
                    loadDefaultNews();
                }

            }
        });
    }

    /**
     * Replaces the pager contents with one NewsBean whose id is -1 and whose other fields are left
     * unset.
     */
    private void loadDefaultNews() {
        {
            NewsBean bean = new NewsBean();
            bean.setId(-1L);
            mPicNewsDataSource.clear();
            mPicNewsDataSource.add(bean);
            mPicViewDataAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载本地缓存的新闻
     */
    private void loadLocalNews() {
        new AsyncTask<Void, Void, ArrayList<NewsBean>>() {
            @Override
            protected void onPostExecute(ArrayList<NewsBean> newsBeans) {
                super.onPostExecute(newsBeans);
                if (newsBeans != null && newsBeans.size() > 0) {
                    mPicNewsDataSource.clear();
                    mPicNewsDataSource.addAll(newsBeans);
                    mPicViewDataAdapter.notifyDataSetChanged();
                }

                if (mPicNewsDataSource.size() > 0) {
                    view_loading.setVisibility(View.GONE);
                }
                loadNewsTop();
            }

            @Override
            protected ArrayList<NewsBean> doInBackground(Void... params) {
                // Reading the cache and parsing JSON happen in the background; missing or empty
                // cached text yields null.
                String response = cacheDao.queryData(url);
                ArrayList<NewsBean> list = null;
                if (!TextUtils.isEmpty(response)) {
                    list = (ArrayList<NewsBean>) JSON.parseArray(response, NewsBean.class);
                }
                return list;
            }
        }.execute();

    }

    @Override
    public void appUnInstalled(AppInfo appInfo) {
        // Acts on the first item whose app id matches. Padding after the add-more tile is removed
        // first, so re-padding counts only real items. Example: 8 items with add-more at 5 and the
        // match at 3. Two blanks are removed (size 6), the match is removed (size 5), then 4 - 5 %
        // 4 = 3 blanks bring it back to 8.
        if (gridItems != null) {
            int size = gridItems.size();
            for (int i = 0; i < size; i++) {
                GridItem gridItem = gridItems.get(i);
                if (gridItem.getApp_id() == appInfo.getId()) {
                    //移除“添加更多”之后的空白填充项
                    int index = gridItems.indexOf(add_more);
                    for (int j = 0; j < size - index - 1; j++) {
                        gridItems.remove(index + 1);
                    }

                    gridItems.remove(i);

                    //列表行不满一行填充空白
                    int null_count = 4 - gridItems.size() % 4;
                    if (null_count != 4) {
                        for (int k = 0; k < null_count; k++) {
                            GridItem item = new GridItem();
                            item.setDeleteble(false);
                            gridItems.add(item);
                        }
                    }
                    //更新gridview
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            gridAdapter.notifyDataSetChanged();
                        }
                    });
                    // Stops after the first match because the list was resized inside the loop.
                    break;
                }
            }
        }
    }

    @Override
    public void appUpdated(AppInfo appInfo) {
        if (gridItems != null) {
            for (int i = 0; i < gridItems.size(); i++) {
                GridItem gridItem = gridItems.get(i);
                if (gridItem.getApp_id() == appInfo.getId()) {
                    // Each matching item is replaced at the same position by the stored GridItem
                    // from GridItemDao. When nothing is stored for that id, the item stays as it
                    // was.
                    GridItem item = GridItemDao.getInstance(getActivity()).queryById(appInfo.getId());
                    if (item != null) {
                        gridItems.remove(i);
                        gridItems.add(i, item);
                        //更新gridview
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gridAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Unbinds the views and then unsubscribes from announcements, pairing with
        // subscribeMessage in onCreateView.
        ButterKnife.unbind(this);
        super.onDestroyView();
        PushMessageManager.unsubscribeMessage(MessageType.ANNOUNCEMENT, this);
    }

    @Override
    public void onSubscribeMessage(MessageType type, PushMessage message) {

    }

    /**
     * 处理第三方APP的推送
     */
    private void handleAppPlugin(Intent intent) {
        // Reads the push extras string as JSON with integer appId, status and remoteversion. A
        // missing key or bad JSON throws JSONException, which is printed and leaves the grid
        // untouched. Otherwise the first grid item with that id is updated, stored through
        // GridItemDao and redrawn.
        Bundle extraBundle = intent.getExtras();
        String extras =
                extraBundle.getString(JPushInterface.EXTRA_EXTRA);
        try {
            JSONObject json = new JSONObject(extras);
            int appid = json.getInt("appId");
            int appStatus = json.getInt("status");
            int remoteVer = json.getInt("remoteversion");

            for (GridItem app : gridItems) {
                if (app.getApp_id() == appid) {
                    app.setStatus(appStatus);
                    app.setRemoteVersion(remoteVer);
                    //保存更新
                    GridItemDao.getInstance(getActivity()).updateItem(app);
                    gridAdapter.notifyDataSetChanged();
                    break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the dialog currently shown, so a new message replaces the previous one instead of
     * stacking.
     */
    private Dialog alertDialog = null;

    public void showMessageDialog(String info) {

        View alertView = View.inflate(getActivity(), R.layout.quick_pay_success_alert, null);
        TextView titleTxtView = (TextView) alertView.findViewById(R.id.title);
        titleTxtView.setText("提示信息");
        final TextView messageTxtView = (TextView) alertView.findViewById(R.id.text);
        // The confirm button clears the cancel listener, dismisses the dialog and drops the
        // reference.
        alertView.findViewById(R.id.bu_confirm).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.setOnCancelListener(null);
                    alertDialog.dismiss();
                    alertDialog = null;
                }

            }
        });
        messageTxtView.setText(info);
        // Closes any open dialog before creating the new one, so at most one is referenced at a
        // time.
        if (alertDialog != null) {
            alertDialog.setOnCancelListener(null);
            alertDialog.dismiss();
            alertDialog = null;
        }
        alertDialog = new Dialog(getActivity(), R.style.ThemeDialog);
        alertDialog.setContentView(alertView);
        WindowManager m = getActivity().getWindowManager();
        Display d = m.getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // For example, on a 1080 px screen at density 3, 100 dp is 300 px, giving a width of 780
        // px.
        p.width = (d.getWidth() - DensityUtil.dip2px(getActivity(), 100)); //宽度为屏幕宽度减去100dp
        alertDialog.getWindow().setAttributes(p);
        alertDialog.show();
    }

    /**
     * 授权Handler
     */

    private ResultHandler handler = new ResultHandler() {
        // Handles checkPermission results for the layout_weixin, layout_12389 and permission-gated
        // grid clicks; onStart shows a loading dialog.
        @Override
        protected void onStart() {
            super.onStart();
            DialogUtil.showLoadDialog(getActivity(), "请稍候...");
        }

        @Override
        protected void onSuccess(String response) {
            super.onSuccess(response);
            // A response of "0" shows a real-name verification notice and closes the loading
            // dialog; any other response continues to login and navigation.
            if ("0".equals(response)) {
                new AlertDialog.Builder(getActivity())
                        .setMessage("未实名认证，请前往网页端进行实名认证")
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
                DialogUtil.closeLoadDialog();
            } else {
                // Logs in again with the stored login id, password and user type. loginHandler
                // stores the returned user and closes the loading dialog in its onFinish.
                AppUser user = new AppUser();
                user.setLoginId(SharePrefManager.getLoginId());
                user.setPassword(SharePrefManager.getAccountPwd());
                user.setType(SharePrefManager.getUserType());
                LoginRequest request = new LoginRequest(getActivity(),
                        user, loginHandler);
                request.start();
                // 跳转
                Intent intent = new Intent(getActivity(), PermissionModule
                        .getModule().getTarget());
                // Class names are compared. A WebViewUI target gets the member page URL built from
                // the account GUID and device id. The activity starts right after the login
                // request begins, without waiting for its result.
                if (WebViewUI.class.getName().equals(
                        PermissionModule.getModule().getTarget().getName())) {
                    AppUser appUser = AccountModule.getModule().getAccount();
                    intent = new Intent(getActivity(), WebViewUI.class);
                    intent.putExtra(
                            "title",
                            getActivity().getResources().getString(
                                    R.string.gaweixin));
                    intent.putExtra(
                            "url",
                            UrlUtil.http(Config.HOST, Config.H_PORT,
                                    String.format("econsole/weixin/wx_member/index?userGuid=%s&pushId=%s&pushType=APP", appUser.getGuid(), CommonUtil.getImei(getActivity(), ""))));
                    intent.putExtra("load", true);
                    intent.putExtra("timeout", 15000);

                }
                startActivity(intent);
            }
        }

        @Override
        protected void onFailure(String message) {
            super.onFailure(message);
            // On failure, a retry toast is shown and the loading dialog opened in onStart is
            // closed.
            Toast.makeText(getActivity(), "请稍后重试", Toast.LENGTH_SHORT).show();
            DialogUtil.closeLoadDialog();

        }

        @Override
        protected void onFinish() {
            super.onFinish();

        }


    };

    /**
     * On success, parses the user JSON and stores it in preferences and in AccountModule. The
     * registration time is saved as yyyy-MM-dd, or as an empty string when it is missing or not
     * after the epoch.
     */
    private ResultHandler loginHandler = new ResultHandler(true) {


        @Override
        protected void onSuccess(String response) {
            AppUser appUser = JSON.parseObject(response, AppUser.class);

            SharePrefManager.setAppUser(appUser);
            SharePrefManager.setIsLogin(true);
            SharePrefManager.setGuid(appUser.getGuid());
            if (appUser.getRegTime() != null
                    && appUser.getRegTime().getTime() > 0) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String ctime = formatter.format(appUser.getRegTime());
                SharePrefManager.setRegTime(ctime);
            } else {
                SharePrefManager.setRegTime("");
            }
            AccountModule.getModule().saveAccountMsg(appUser);
        }

        @Override
        protected void onFailure(String message) {
            super.onFailure(message);
            Toast.makeText(getActivity(), "请稍后重试", Toast.LENGTH_SHORT)
                    .show();
        }

        @Override
        protected void onFinish() {
            // Closing the loading dialog here ends the one shown by handler.onStart once the login
            // request finishes.
            super.onFinish();
            DialogUtil.closeLoadDialog();
        }

    };

    //咨询接口
    public interface ToConsultationlistener{
        /**
         * Called by selctNav when the layout_zhaoling tile is tapped; the fragment obtains the
         * implementation from MainUI.instance.
         */
        void toTarget();
    }

}
