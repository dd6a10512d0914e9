/*
 * Hosts a two-page ViewPager with two title tabs and a strip image that slides under the selected
 * tab. Selecting a page, whether by swiping or by tapping a title, moves the strip and restyles
 * both titles. A BroadcastReceiver turns three custom actions into install, update or uninstall
 * calls. Those calls go to a static listener list that holds both page fragments and
 * PersonalPortalFragment.statusListener. Other classes can join that list through the static add
 * and remove methods.
 */
package com.dradador.jl.module.appmarket.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.common.utils.AppManager;
import com.dradador.jl.module.appmarket.entity.AppInfo;
import com.dradador.jl.module.home.fragment.PersonalPortalFragment;
import com.dradador.jl.module.home.ui.ThirdAppListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * 功能简述: 模拟选项卡切换，fragment的集合。
 */
public class AppMarketFragmentUI extends FragmentActivity implements View.OnClickListener {

    // viewpager的子Fragment的集合
    private ArrayList<Fragment> mFrames;

    /**
     * Registered in onCreate for the three custom actions and unregistered in onDestroy.
     */
    private BroadcastReceiver mAppStateReceiver;

    // 未安装的应用程序的标签
    private static final int TAB_UNINSTALL = 0;
    // 已更新的应用程序的标签
    private static final int TAB_UPDATE = 1;

    // 默认加载标记页面
    public static final int PAGE_FIRST = 1;

    /**
     * 默认加载的页面
     */
    public static int mPageIndex;

    // 标签的标题
    private TextView mTab2Title;
    private TextView mTab3Title;

    /**
     * Changed only by changeTitleStrip when a page is selected. onClick reads it to skip selecting
     * the page that is already shown.
     */
    private int mCurrTab = TAB_UNINSTALL;

    private ImageView mTtileStrip;
    private int mOffset; // 标签底部图标标记偏移量
    // 第二个标签的位置
    private int _FIR_X;

    // 加载状态
    public static Status mLoadStatus = Status.IDLE;

    // 加载锁
    public final static Object mStateLock = new Object();

    public static CountDownLatch latch;

    // 云端获取到的
    public static ArrayList<AppInfo> mDataSource;

    // 本地获取到的
    public static ArrayList<AppManager.AppInfo> allAppsList;

    // 加载状态
    public enum Status {
        IDLE, LOADING, LOADED, LOADFAIL
    }

    private ViewPager mViewPager;

    /**
     * Static, so listeners outlive a single activity instance. CopyOnWriteArrayList iterates over
     * a snapshot, so dispatch in fireAppStateChange is unaffected if a listener is added or
     * removed meanwhile, as TabPagerAdapter does.
     */
    private static List<AppManager.AppStatusListener> mAppStateListeners = new CopyOnWriteArrayList<AppManager.AppStatusListener>();

    /**
     * @param savedInstanceState
     *
     * @see FragmentActivity#onCreate(Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化Fragment集合，为viewpager提供的子fragment
        mFrames = new ArrayList<Fragment>() {
            {
                add(new ThirdAppListFragment());
                add(new UpdateAppFragment());
            }
        };

        // 添加监听
        mAppStateListeners.add((AppManager.AppStatusListener) mFrames.get(0));
        // Both page fragments must implement AppManager.AppStatusListener, or these casts throw
        // ClassCastException.
        mAppStateListeners.add((AppManager.AppStatusListener) mFrames.get(1));
        mAppStateListeners.add(PersonalPortalFragment.statusListener);

        // 监听应用程序状态变化
        mAppStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getData() != null)
                    intent.getData().getSchemeSpecificPart();
                // 获取到AppInfo
                com.dradador.jl.module.appmarket.entity.AppInfo appInfo = (com.dradador.jl.module.appmarket.entity.AppInfo) intent.getParcelableExtra("appinfo");
                // 操作标记，默认为安装
                int action = 0;
                // The filter admits only these three actions, whose codes 0 (install), 1 (update)
                // and 2 (uninstall) fireAppStateChange maps to listener calls.
                if ("com.dradador.jl.ADD_ACTION".equals(intent.getAction())) {
                    // 安装
                    action = 0;
                } else if ("com.dradador.jl.REMOVE_ACTION".equals(intent.getAction())) {
                    // 卸载
                    action = 2;
                } else if ("com.dradador.jl.UPDATE_ACTION".equals(intent.getAction())) {
                    // 更新
                    action = 1;
                }

                fireAppStateChange(appInfo, action);
            }
        };

        IntentFilter filter = new IntentFilter("com.dradador.jl.ADD_ACTION");
        filter.addAction("com.dradador.jl.REMOVE_ACTION");
        filter.addAction("com.dradador.jl.UPDATE_ACTION");
        registerReceiver(mAppStateReceiver, filter);

        // The layout must be set before the init calls below, because they look up views with
        // findViewById.
        setContentView(R.layout.frame_app_market);
        initTitleStrip();
        intiTitle();

        initViewPager();

    }


    @Override
    public void onDestroy() {
        // 注销监听
        unregisterReceiver(mAppStateReceiver);
        // Clears the shared static list, which also drops any listeners that other classes added
        // through addAppStateChangeListener.
        mAppStateListeners.clear();
        super.onDestroy();
    }

    /**
     * 功能简述: 添加AppStateChangeListener
     *
     * @param listener
     */
    public static void addAppStateChangeListener(
            AppManager.AppStatusListener listener) {
        mAppStateListeners.add(listener);
    }

    /**
     * 功能简述: 删除AppStateChangeListener
     *
     * @param listener
     */
    public static void removeAppStateChangeListener(
            AppManager.AppStatusListener listener) {
        mAppStateListeners.remove(listener);
    }

    private void fireAppStateChange(com.dradador.jl.module.appmarket.entity.AppInfo appInfo, int action) {
        // A broadcast without an "appinfo" extra notifies no one.
        if (appInfo != null) {
            for (AppManager.AppStatusListener statusListener : mAppStateListeners) {
                if (action == 0) {
                    statusListener.appInstalled(appInfo);
                } else if (1 == action) {
                    statusListener.appUpdated(appInfo);
                } else if (2 == action) {
                    statusListener.appUnInstalled(appInfo);
                }
            }
        }
    }

    /**
     * 功能简述: 初始化顶部的title
     */
    private void intiTitle() {
        mTab2Title = (TextView) findViewById(R.id.txt_title_2);
        mTab3Title = (TextView) findViewById(R.id.txt_title_3);

        mTab2Title.setOnClickListener(this);
        mTab3Title.setOnClickListener(this);

        // 默认选中
        changeTitleStyle(TAB_UNINSTALL);
    }

    /**
     * 功能简述: 初始化顶部
     */
    private void initTitleStrip() {

        // 顶部引导条
        mTtileStrip = (ImageView) findViewById(R.id.title_strip);
        // The strip is centred under each half of the screen. With a 1080 px screen and a 100 px
        // strip, mOffset = (540 - 100) / 2 = 220 and _FIR_X = 440 + 100 = 540, which is one half
        // width.
        int mStripWidth = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.strip_icon).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 获取分辨率宽度
        int screenWidth = dm.widthPixels;

        // 计算偏移量
        mOffset = (screenWidth / 2 - mStripWidth) / 2;
        _FIR_X = mOffset * 2 + mStripWidth;
        Matrix matrix = new Matrix();
        // Places the strip under the first tab before any animation runs.
        matrix.postTranslate(mOffset, 0);
        // 设置动画初始位置
        mTtileStrip.setImageMatrix(matrix);
    }

    /**
     * 功能简述: 初始化Pager内容
     */
    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), mFrames));
        // With only two pages, a limit of 3 keeps both fragments' views alive when the user
        // switches tabs.
        mViewPager.setOffscreenPageLimit(3);

        PagerTabStrip tabStrip = (PagerTabStrip) findViewById(R.id.indicator);
        // 默认滚动到第一页，原来就在第一页的话不会触发地
        mViewPager.setCurrentItem(TAB_UNINSTALL);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs for swipes and for the setCurrentItem calls from onClick, keeping the strip
                // and title colours in step with the page.
                changeTitleStrip(position);
                changeTitleStyle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Returns the prebuilt fragment instances instead of creating new ones. Fragments restored
     * from saved state take their place in the list and among the listeners.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {

        private ArrayList<Fragment> mFrames;

        public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> frames) {
            super(fm);
            mFrames = frames;
        }

        @Override
        public Fragment getItem(int position) {
            return mFrames.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns the fragment that the FragmentManager restored for this position if
            // one exists, and otherwise the one from getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            Fragment old = mFrames.get(position);
            if (fragment != old) {
                mAppStateListeners.remove(old);
                mAppStateListeners.add((AppManager.AppStatusListener) fragment);
                mFrames.set(position, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mFrames.size();
        }

    }

    /**
     * 根据屏幕分辨率，从dp单位转化到px
     *
     * @param context
     * @param dpValue dp值
     * @return px值
     */
    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Dims both titles and then brightens the one for the given position, so any other position
     * leaves both dimmed.
     */
    private void changeTitleStyle(int position) {
        mTab2Title.setTextColor(getResources().getColor(R.color.light_white));
        mTab3Title.setTextColor(getResources().getColor(R.color.light_white));

        switch (position) {
            case TAB_UNINSTALL:
                mTab2Title.setTextColor(getResources().getColor(R.color.white));
                break;
            case TAB_UPDATE:
                mTab3Title.setTextColor(getResources().getColor(R.color.white));
            default:
                break;
        }

    }

    /**
     * 功能简述: 切换title动画
     *
     * @param position
     */
    private void changeTitleStrip(int position) {
        // TranslateAnimation offsets are relative to the view's laid-out position, so 0 is under
        // the first tab and _FIR_X is under the second.
        Animation _ani = new TranslateAnimation(_FIR_X, 0, 0, 0); // 显然 这是两个地方了移动的距离

        switch (position) {
            case TAB_UNINSTALL: {
                _ani = new TranslateAnimation(_FIR_X, 0, 0, 0);
                break;
            }
            case TAB_UPDATE: {
                _ani = new TranslateAnimation(0, _FIR_X, 0, 0);
                break;
            }
            default:
                _ani = new TranslateAnimation(_FIR_X, 0, 0, 0);
                break;
        }

        // Recorded here, when the page is selected, rather than when a title is clicked.
        mCurrTab = position;
        _ani.setFillAfter(true); // True:图片停在动画结束位置
        _ani.setDuration(300);
        mTtileStrip.startAnimation(_ani);

    }

    /**
     * 功能简述: 监听title切换
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // setCurrentItem triggers onPageSelected, which moves the strip and restyles the titles,
        // so this handler does nothing more.
        switch (v.getId()) {
            case R.id.txt_title_2:
                if (mCurrTab != TAB_UNINSTALL) {
                    mViewPager.setCurrentItem(TAB_UNINSTALL);
                }
                break;
            case R.id.txt_title_3:
                if (mCurrTab != TAB_UPDATE) {
                    mViewPager.setCurrentItem(TAB_UPDATE);
                }
                break;
        }

    }

}
