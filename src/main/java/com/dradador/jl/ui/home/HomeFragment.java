/*
 * Builds the home screen: an image banner, a four-column shortcut grid, a horizontal hot list, and
 * a column of anchor sections paired with a tab strip that sticks to the top. Two TabLayouts carry
 * the same labels: the holder one scrolls with the content, and the real one floats above it and
 * is moved on each scroll so it never rises above the holder's position. The same scroll callback
 * fades the header background, swaps the header icons, and, only after a user touch, moves the tab
 * indicator to the section being shown. Tapping a tab scrolls to its anchor. The scan icon opens a
 * capture screen whose JSON result fills three fields.
 */
package com.dradador.jl.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.library.banner.BannerLayout;
import com.google.gson.Gson;
import com.mining.app.zxing.MipcaActivityCapture;
import com.dradador.jl.R;
import com.dradador.jl.base.BaseFragment;
import com.dradador.jl.ui.home.adapter.BannerAdapter;
import com.dradador.jl.ui.home.adapter.HomeAdapter;
import com.dradador.jl.ui.home.bean.CodeBean;
import com.dradador.jl.ui.home.bean.MatterBean;
import com.dradador.jl.ui.licence.ProofMainActivity;
import com.dradador.jl.ui.message.MessageActivity;
import com.dradador.jl.widget.AnchorView;
import com.dradador.jl.widget.CustomScrollView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {


    /**
     * banner部分
     */
    @BindView(R.id.banner)
    BannerLayout cardBanner;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.iv_msg)
    ImageView ivMsg;
    /**
     * 顶部快捷部分
     */
    @BindView(R.id.recyclerview_top)
    RecyclerView recyclerViewTop;
    /**
     * Both adapters hold listTop and listHot by reference, so initData only has to fill those
     * lists and call notifyDataSetChanged.
     */
    private HomeAdapter homeAdapterTop, homeAdapterHot;
    /**
     * 热门推荐部分
     */
    @BindView(R.id.recyclerview_hot)
    RecyclerView recyclerViewHot;
    @BindView(R.id.customScrollView)
    CustomScrollView customScrollView;
    @BindView(R.id.layout_main)
    LinearLayout layoutMain;
    @BindView(R.id.layout_head)
    ConstraintLayout constraintLayout;

    private List<MatterBean> listTop = new ArrayList<>();
    private List<MatterBean> listHot = new ArrayList<>();
    private List<MatterBean> list0 = new ArrayList<>();

    private List<MatterBean> list1 = new ArrayList<>();
    private List<MatterBean> list2 = new ArrayList<>();
    private List<MatterBean> list3 = new ArrayList<>();
    private List<MatterBean> list4 = new ArrayList<>();

    /**
     * 自定义导航栏
     */
    @BindView(R.id.tablayout_holder)
    TabLayout holderTabLayout;
    @BindView(R.id.tablayout_real)
    TabLayout realTabLayout;
    @BindView(R.id.container)
    LinearLayout container;
    /**
     * One AnchorView per tab. Index k here matches tab position k in both TabLayouts, and both the
     * tab-tap scroll and the scroll-to-tab lookup depend on that match.
     */
    private List<AnchorView> anchorList = new ArrayList<>();
    /**
     * The length of this array sets how many anchors and how many tabs in each layout are created.
     */
    private String[] tabTxt = {"查询中心", "事项中心", "社会服务", "热点下载", "警企直通车"};


    Unbinder unbinder;
    /**
     * Last tab index sent to realTabLayout. It starts at 0, which matches the first tab.
     */
    private int lastPos = 0;
    /**
     * Both values are only used times 3. spaceHeight*3 = 1500 px is the offset added to anchor
     * tops, and bannerHeight*3 = 600 px is where the header fade ends.
     */
    private int spaceHeight = 500;
    private int bannerHeight = 200;

    /**
     * Shared header background whose alpha is changed while scrolling. onDestroy puts it back to
     * 255 so it is not left half transparent.
     */
    private Drawable mDrawable;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        mDrawable = ContextCompat.getDrawable(mActivity, R.drawable.bg_01);
        // Six banner pages, all using the same image.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.figure_01);
        list.add(R.drawable.figure_01);
        list.add(R.drawable.figure_01);
        list.add(R.drawable.figure_01);
        list.add(R.drawable.figure_01);
        list.add(R.drawable.figure_01);
        BannerAdapter bannerAdapter = new BannerAdapter(list);
        cardBanner.setAdapter(bannerAdapter);

        // Anchors are appended in order, so their tops increase with the index. Only the first one
        // is hidden.
        for (int j = 0; j < tabTxt.length; j++) {
            AnchorView anchorView = new AnchorView(mContext);
            anchorView.setAnchorTxt(tabTxt[j]);
            switch (j) {
                case 0:
                    anchorView.setHide();
                    break;
                default:
                    break;
            }
            anchorList.add(anchorView);
            container.addView(anchorView);
        }
        // Both tab layouts get the same labels in the same order, so a position means the same
        // section in either one.
        for (int j = 0; j < tabTxt.length; j++) {
            holderTabLayout.addTab(holderTabLayout.newTab().setText(tabTxt[j]));
            realTabLayout.addTab(realTabLayout.newTab().setText(tabTxt[j]));
        }

        // Runs once layout has given the views their heights. Example: screen 1920, status bar 72,
        // tab 144 gives blankHeight = 1920-72-144-48-165 = 1491. A shorter last anchor is
        // stretched to that height. anchorList must not be empty here.
        listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int blankHeight = getScreenHeight()
                        - getStatusBarHeight(mContext)
                        - holderTabLayout.getHeight()
                        - 48
                        - 165;
                AnchorView last = anchorList.get(anchorList.size() - 1);
                if (last.getHeight() < blankHeight) {
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.height = blankHeight;
                    last.setLayoutParams(lp);
                }
                // Places the floating strip exactly over the placeholder before showing it, so it
                // first appears where the holder tabs are.
                realTabLayout.setTranslationY(holderTabLayout.getTop());
                realTabLayout.setVisibility(View.VISIBLE);
                // Removes itself through the field, so the field has to be set before the listener
                // is registered. Without the removal, every later layout pass would resize the
                // anchor and reposition the strip again.
                container.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        };
        container.getViewTreeObserver().addOnGlobalLayoutListener(listener);

        // A finger down marks the scrolling that follows as user-driven. Returning false leaves
        // the touch to the scroll view, so scrolling still works.
        customScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    isScroll = true;
                }
                return false;
            }
        });
        customScrollView.setCallbacks(new CustomScrollView.Callbacks() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Sticky behaviour. With the holder top at 900, t=300 gives a translation of 900,
                // so the strip sits over the holder. t=1200 gives 1200, which keeps it pinned to
                // the visible top.
                int firstHeight = Math.max(t, holderTabLayout.getTop());
                realTabLayout.setTranslationY(firstHeight);


                //热区变色
                int hotHeight = constraintLayout.getMeasuredHeight();
                Log.e("zlz", "" + hotHeight);
                if (t <= hotHeight * 0.2) {
                    mDrawable.setAlpha(255);
                    constraintLayout.setBackgroundDrawable(mDrawable);
                    constraintLayout.setOnTouchListener(null);
                    ivMsg.setImageDrawable(getResources().getDrawable(R.drawable.icon_msg));
                    ivScan.setImageDrawable(getResources().getDrawable(R.drawable.icon_scan));
                } else if (t >= hotHeight * 0.2 && t <= bannerHeight * 3) {
                    // Multiplying by 255 before dividing keeps the integer alpha from dropping to
                    // 0 in the middle of the fade.
                    mDrawable.setAlpha((bannerHeight * 3 - t) * 255 / (bannerHeight * 3));
                    constraintLayout.setBackgroundDrawable(mDrawable);
                    Log.e("zlz", "" + (bannerHeight * 3 - t) / (bannerHeight * 3) * 255);
                    ivMsg.setImageDrawable(getResources().getDrawable(R.drawable.icon_msg));
                    ivScan.setImageDrawable(getResources().getDrawable(R.drawable.icon_scan));
                } else if (t > bannerHeight * 3) {
                    ivMsg.setImageDrawable(getResources().getDrawable(R.drawable.icon_msg_black));
                    ivScan.setImageDrawable(getResources().getDrawable(R.drawable.icon_scan_black));
                    constraintLayout.setBackgroundColor(Color.WHITE);

                }


                // Searches from the last anchor backward and picks the deepest section whose top
                // minus 10 is below t-1500. Example: tops 0, 400, 800 with t=2000 gives 500, so
                // 790 fails and 390 passes, and tab 1 is chosen. If nothing matches, the tab stays
                // as it is.
                if (isScroll) {
                    for (int k = tabTxt.length - 1; k >= 0; k--) {
                        if (t - spaceHeight * 3 > anchorList.get(k).getTop() - 10) {
                            setScrollPos(k);
                            break;
                        }
                    }
                }
            }
        });
        // Clears isScroll so the smooth scroll that follows does not move the tabs again. The
        // target uses the same 1500 offset as the scroll lookup, so landing on an anchor maps back
        // to the tab that was tapped.
        realTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                isScroll = false;
                int position = tab.getPosition();
                int top = anchorList.get(position).getTop();
                customScrollView.smoothScrollTo(0, top + spaceHeight * 3);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Four items per row. Every item opens ProofMainActivity, whatever its position.
        homeAdapterTop = new HomeAdapter(R.layout.item_service, listTop);
        recyclerViewTop.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerViewTop.setAdapter(homeAdapterTop);
        homeAdapterTop.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(getActivity(), ProofMainActivity.class));
            }
        });
        homeAdapterHot = new HomeAdapter(R.layout.item_card_image, listHot);

        // Hot items scroll sideways in a single row.
        recyclerViewHot.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewHot.setAdapter(homeAdapterHot);


    }

    @Override
    protected void initData() {
        // Depends on initView having already created homeAdapterTop and homeAdapterHot. Otherwise
        // the notify calls below have no adapter to act on.
        listTop.add(new MatterBean("警务资讯", "", R.drawable.icon_nav_01, "matterNew?jz=2", true));
        listTop.add(new MatterBean("我要咨询", "", R.drawable.icon_nav_02, "matterNew?jz=1", true));
        listTop.add(new MatterBean("有奖举报", "", R.drawable.icon_nav_03, "matterNew?jz=3", true));
        listTop.add(new MatterBean("公安微博", "", R.drawable.icon_nav_04, "matterNew?jz=4", true));
        homeAdapterTop.notifyDataSetChanged();

        // Six entries: three items, each added twice.
        listHot.add(new MatterBean("车辆管家","", R.drawable.hot_01, "matterNew?jz=2", true));
        listHot.add(new MatterBean("证照管家","", R.drawable.hot_02, "matterNew?jz=1", true));
        listHot.add(new MatterBean("堵路移车","", R.drawable.hot_03, "matterNew?jz=3", true));
        listHot.add(new MatterBean("车辆管家","", R.drawable.hot_01, "matterNew?jz=2", true));
        listHot.add(new MatterBean("证照管家","", R.drawable.hot_02, "matterNew?jz=1", true));
        listHot.add(new MatterBean("堵路移车","", R.drawable.hot_03, "matterNew?jz=3", true));
        homeAdapterHot.notifyDataSetChanged();

        // list0 through list4 are only filled here. None of them is passed to an adapter in this
        // class.
        list0.add(new MatterBean("保安员查询", "", R.drawable.icon_baycx, "matterNew?jz=2", true));
        list0.add(new MatterBean("违法查询", "", R.drawable.icon_wfcx, "matterNew?jz=1", true));
        list0.add(new MatterBean("计分查询", "", R.drawable.icon_jfcx, "matterNew?jz=3", true));
        list0.add(new MatterBean("身份证办理进度查询", "", R.drawable.icon_sfzbljdcx, "matterNew?jz=2", true));
        list0.add(new MatterBean("出入境办理进度查询", "", R.drawable.icon_crjbljdcx, "matterNew?jz=1", true));
        list0.add(new MatterBean("办件查询", "", R.drawable.icon_bjcx, "matterNew?jz=3", true));
        list0.add(new MatterBean("重名查询", "", R.drawable.icon_cmcx, "matterNew?jz=2", true));
        list0.add(new MatterBean("印章查询", "", R.drawable.icon_yzcx, "matterNew?jz=1", true));
        list0.add(new MatterBean("EMS查询", "", R.drawable.icon_emscx, "matterNew?jz=3", true));
        list0.add(new MatterBean("治安业务", "", R.drawable.icon_zayw, "matterNew?jz=2", true));
        list0.add(new MatterBean("居住证办理进度查询", "", R.drawable.icon_jzzbljdcx, "matterNew?jz=1", true));

        list1.add(new MatterBean("户政", "", R.drawable.icon_hz, "matterNew?jz=2", true));
        list1.add(new MatterBean("出入境", "", R.drawable.icon_crj, "matterNew?jz=1", true));
        list1.add(new MatterBean("交警", "", R.drawable.icon_jj, "matterNew?jz=3", true));
        list1.add(new MatterBean("治安", "", R.drawable.icon_za, "matterNew?jz=2", true));
        list1.add(new MatterBean("监管", "", R.drawable.icon_jg, "matterNew?jz=1", true));
        list1.add(new MatterBean("网安", "", R.drawable.icon_wa, "matterNew?jz=3", true));
        list1.add(new MatterBean("禁毒", "", R.drawable.icon_jd, "matterNew?jz=2", true));
        list1.add(new MatterBean("经文保", "", R.drawable.icon_jwb, "matterNew?jz=1", true));
        list1.add(new MatterBean("消防", "", R.drawable.icon_xf, "matterNew?jz=1", true));
        list1.add(new MatterBean("边防", "", R.drawable.icon_bf, "matterNew?jz=3", true));
        list1.add(new MatterBean("安康医院", "", R.drawable.icon_akyy, "matterNew?jz=2", true));
        list1.add(new MatterBean("NGO管理", "", R.drawable.icon_ngogl, "matterNew?jz=1", true));

        list2.add(new MatterBean("96608急诊创伤救治热线", "", R.drawable.icon_96608, "matterNew?jz=2", true));
        list2.add(new MatterBean("电费", "电费", R.drawable.icon_df, "FuWuActivity", false));
        list2.add(new MatterBean("水费", "水费", R.drawable.icon_sf, "FuWuDetailActivity", false));
        list2.add(new MatterBean("燃气费", "燃气费", R.drawable.icon_rqf, "FuWuDetailActivity", false));
        list2.add(new MatterBean("有线电视", "有线电视", R.drawable.icon_yxds, "FuWuDetailActivity", false));
        list2.add(new MatterBean("固话", "固话", R.drawable.icon_gh, "FuWuDetailActivity", false));
        list2.add(new MatterBean("宽带", "宽带", R.drawable.icon_kd, "FuWuDetailActivity", false));
        list2.add(new MatterBean("暖气", "暖气", R.drawable.icon_nq, "FuWuDetailActivity", false));
        list2.add(new MatterBean("政府热线", "", R.drawable.icon_zfrx, "matterNew?jz=1", true));

        list3.add(new MatterBean("反电信诈骗应用", "", R.drawable.icon_fdxzpyy, "http://crj.jl.gov.cn/apk/download.html", true));
        list3.add(new MatterBean("境外人员服务", "", R.drawable.icon_jwryfw, "http://downloadpkg.apicloud" +
                ".com/app/download?path=http://7y0et1.com1.z0.glb.clouddn.com/7c2f7aaf2847174d1208e845db1b6afb_d", true));
        list3.add(new MatterBean("轻微交通事故快处", "", R.drawable.icon_qwjtsgkc, "http://jljjapp.cn/app_u/index.html", true));
        list3.add(new MatterBean("预选号牌", "", R.drawable.icon_yxhp, "http://gab.122.gov" +
                ".cn/app/m/static/page/download/download.html", true));
        list3.add(new MatterBean("旅馆业", "", R.drawable.icon_lgy, "http://gs.jlslgy.com/jllg.htm", true));
        list3.add(new MatterBean("旅馆业长春", "", R.drawable.icon_lgycc, "http://pmsi.aisinopms" +
                ".com:8090/ConectionService/download.jsp", true));
        list3.add(new MatterBean("机修业", "", R.drawable.icon_jxy, "http://wsv2.5678000.com/NV/hxtx.htm", true));

        list4.add(new MatterBean("咨询中心", "", R.drawable.icon_zxzx, "matterNew?jz=2", true));
        list4.add(new MatterBean("办事中心", "", R.drawable.icon_bszx, "matterNew?jz=1", true));
        list4.add(new MatterBean("线索举报", "", R.drawable.icon_xsjb, "matterNew?jz=3", true));
        list4.add(new MatterBean("涉黑涉恶线索", "", R.drawable.icon_shsexs, "matterNew?jz=2", true));
        list4.add(new MatterBean("意见建议", "", R.drawable.icon_yjjy, "matterNew?jz=1", true));
        list4.add(new MatterBean("风险提示", "", R.drawable.icon_fxts, "matterNew?jz=3", true));
        list4.add(new MatterBean("政策查询", "", R.drawable.icon_zccx, "matterNew?jz=2", true));
        list4.add(new MatterBean("企业中心", "", R.drawable.icon_qyzx, "matterNew?jz=1", true));
    }

    /**
     * Kept as a field so the listener can remove itself by reference.
     */
    private ViewTreeObserver.OnGlobalLayoutListener listener;
    /**
     * False until the first finger down. It is set back to false on each tab tap.
     */
    private boolean isScroll;

    private int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Looks up the platform's status bar dimension by name. It returns 0 if no such resource
     * exists.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Only moves the indicator when the section has changed, which avoids repeated calls during a
     * scroll inside one section. This moves the indicator and does not select the tab, so the
     * tab-selected scroll does not run.
     */
    private void setScrollPos(int currentPos) {
        if (lastPos != currentPos) {
            realTabLayout.setScrollPosition(currentPos, 0, true);
        }
        lastPos = currentPos;
    }


    /**
     * The drawable came from resources and may have been left with a partial alpha by the scroll
     * fade.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDrawable != null)
            mDrawable.setAlpha(255);
    }

    /**
     * Request code that ties the capture result back to the check in onActivityResult.
     */
    private static final int QRCODE = 1001;

    /**
     * Scan starts the capture screen and waits for its result. The message icon just opens the
     * message list.
     */
    @OnClick({R.id.iv_scan, R.id.iv_msg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                Intent intent = new Intent(mContext, MipcaActivityCapture.class);
                startActivityForResult(intent, QRCODE);
                break;
            case R.id.iv_msg:
                startActivity(new Intent(mContext, MessageActivity.class));
                break;
        }
    }


    /**
     * Filled from a scanned code. They stay empty until a scan parses successfully.
     */
    private String username = "";
    private String idNum = "";
    private String guid = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only results from the scan request that came back OK. A result without extras is
        // ignored.
        if (requestCode == QRCODE && resultCode == Activity.RESULT_OK) {
            if (data.getExtras() == null) {
                return;
            }
            // The capture screen's text under the key "result" is expected to be JSON shaped like
            // CodeBean.
            String result = data.getExtras().getString("result");
            Gson gson = new Gson();
            // A missing or unparsable result throws inside this block. The exception is logged and
            // the user is told, and the three fields keep their previous values.
            try {
                CodeBean codeBean = gson.fromJson(result, CodeBean.class);
                username = codeBean.getUsername();
                idNum = codeBean.getId();
                guid = codeBean.getGuid();
            } catch (Exception e) {
                Log.e("HomeFragment", "scan result parse failed", e);
                Toast.makeText(mContext, "二维码无效", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
