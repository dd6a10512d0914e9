/*
 * Shows news channels as a row of tab labels above a ViewPager of NewsFragment pages, with an
 * ImageView indicator that slides under the labels. onCreate measures the screen width. initView
 * then builds the views and an empty pager adapter before loadColumnData fills the channel list,
 * either from a cached JSON response that is still fresh or from the channels URL. Each loaded
 * channel adds one NewsFragment carrying its id and one clickable label. The page listener
 * callbacks share beginPosition, endPosition, currentFragmentIndex and isEnd to keep the indicator
 * and the label row in step with swipes.
 */
package com.dradador.jl.module.news.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.dradador.jl.R;
import com.dradador.jl.application.Config;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.http.HttpReset;
import com.dradador.jl.common.http.ResultHandler;
import com.dradador.jl.common.utils.UrlUtil;
import com.dradador.jl.module.news.entity.Channel;
import com.dradador.jl.module.sys.bean.CacheBean;
import com.dradador.jl.module.sys.dao.CacheDao;

import java.util.ArrayList;

public class NewsFragmentUI extends AbsActionbarActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	private HorizontalScrollView mHorizontalScrollView;//上面的滚动条
	private ViewPager mViewPager;
	/**
	 * Channels appended by whichever load path succeeds; initTab and the fragment loops both walk
	 * this list in the same order, so label i matches page i.
	 */
	private ArrayList<Channel> userChannelList = new ArrayList<Channel>();
	/** 自定义HorizontalScrollView中的LinearLayout参数 */
	private LinearLayout mLinearLayout;
	private ImageView mImageView;
	/** 屏幕的宽度 */
	private int mScreenWidth = 0;
	private int item_width = 0;// 单项的宽度
	/**
	 * Pixel x offset where the next indicator animation starts; kept equal to where the previous
	 * one ended.
	 */
	private int beginPosition = 0;
	/**
	 * Pixel x offset the indicator was last moved to.
	 */
	private int endPosition = 0;
	/**
	 * Index of the selected page, set in onPageSelected and read by the scroll callbacks.
	 */
	private int currentFragmentIndex = 0;
	private boolean isEnd = false;// 去掉动画黑屏效果
	private TabPagerAdapter tabPagerAdapter;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>(); // 存Fragment
	private String chanelUrl;// 获取channel的地址
	private CacheDao cacheDao;// 缓存操作Dao
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;// 获取分辨率宽度
		setContentView(R.layout.news_fragment_layout);
		initView();
		
		setTitle(R.string.police_zixun);
	}

	private void initView() {
		// setupView must run first because it sets chanelUrl and cacheDao, which loadColumnData
		// reads. The adapter made by setChangelView must exist before either load path calls
		// notifyDataSetChanged.
		setupView();
		setChangelView();
		loadColumnData();
	}

	// 加载顶部的label UI
	private void setupView() {
		chanelUrl=UrlUtil.http(Config.HOST, Config.PORT, "econsole/api/channels");
		mImageView = (ImageView) findViewById(R.id.img1);
		mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content);
		// Four labels fit across the screen, rounded to the nearest pixel: a 1080 px screen gives
		// 270, and 1082 px gives 270.5 + 0.5, so 271.
		item_width = (int) (mScreenWidth / 4.0 + 0.5);
		// The indicator is as wide as one label, so moving it by item_width * index lines it up
		// under label index.
		mImageView.getLayoutParams().width = item_width;
		userChannelList=new ArrayList<Channel>();
		mHorizontalScrollView=(HorizontalScrollView) findViewById(R.id.hsv_view);
		cacheDao=CacheDao.getInstance(this);
		
	}
	/**
	 * 从缓存获取频道分类集合
	 */
	private void loadColumnData(){
		//从缓存获取频道分类，然后异步转换，然后更新ui
		CacheBean cacheBean=cacheDao.queryBean(chanelUrl);
		// A missing or empty cache entry goes straight to the network.
		if(cacheBean != null && !TextUtils.isEmpty(cacheBean.getData())){
			// The cache is used only while its age is under its interval. loadChanel stores
			// 86400000 ms (one day), so a response cached that long ago is fetched again.
			if(System.currentTimeMillis()-cacheBean.getUpdateTime() < cacheBean.getIntervalTime()){
				new AsyncTask<Void, Void, ArrayList<Channel> >(){
					@Override
					protected ArrayList<Channel>  doInBackground(Void... params) {
						 // The cached JSON is parsed off the main thread; onPostExecute then runs
						 // on the main thread, where views may be changed.
						 ArrayList<Channel> lists=(ArrayList<Channel> )JSON.parseArray(cacheBean.getData(), Channel.class);
						return lists;
					}
					@Override
					protected void onPostExecute(ArrayList<Channel>  result) {
						super.onPostExecute(result);
						// The adapter holds the fragments list itself, so adding pages here and
						// then calling notifyDataSetChanged is what makes them appear in the
						// pager.
						userChannelList.addAll(result);
						for (int i = 0; i < userChannelList.size(); i++) {
							Bundle data = new Bundle();
							data.putInt("id", userChannelList.get(i).getId());
							NewsFragment newfragment = new NewsFragment();// 新闻部分
							newfragment.setArguments(data);
							fragments.add(newfragment);

						}
						initTab(userChannelList);
						tabPagerAdapter.notifyDataSetChanged();
					}
				}.execute();
			}else{
				loadChanel();
			}
		} else{
		   loadChanel();
		}
	}
	
	/**
	 * 网络请求 获取通道分类
	 */
	private void loadChanel(){
		// Network path, taken when there is no fresh cache. Its success handler builds the same
		// pages and labels as the cached path.
		HttpReset.get(this, chanelUrl,
				new ResultHandler() {
					@Override
					protected void onSuccess(String response) {
						ArrayList<Channel>  result=(ArrayList<Channel> )JSON.parseArray(response, Channel.class);
						// A null or empty channel list writes no cache and adds no tabs, and no
						// message is shown.
						if (result != null && result.size() > 0) {
							// 更新缓存
							CacheBean cachBean = new CacheBean(chanelUrl,response, 86400000L, System.currentTimeMillis());
							cacheDao.insertOrUpdate(cachBean);
							userChannelList.addAll(result);
							for (int i = 0; i < userChannelList.size(); i++) {
								Bundle data = new Bundle();
								data.putInt("id", userChannelList.get(i).getId());
								NewsFragment newfragment = new NewsFragment();// 新闻部分
								newfragment.setArguments(data);
								fragments.add(newfragment);

							}
							initTab(userChannelList);
							tabPagerAdapter.notifyDataSetChanged();
						}	
						
					}

					@Override
					protected void onFailure(String message) {
						super.onFailure(message);
						Toast.makeText(NewsFragmentUI.this, "加载失败", Toast.LENGTH_SHORT).show();
					}

				});
	}
	
	/**
	 * 动态UI
	 * 
	 * @param userChannelList
	 *            集合
	 */
	private void initTab(ArrayList<Channel> userChannelList) {
		// Each label is tagged with its index i, and onClick turns that tag back into a pager
		// position.
		for (int i = 0; i < userChannelList.size(); i++) {
			Channel chanel = userChannelList.get(i);
			RelativeLayout layout = new RelativeLayout(this);
			TextView view = new TextView(this);
			view.setText(chanel.getTitle());
			view.setPadding(0, 0, 0, 0);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			layout.addView(view, params);
			// Each label is item_width wide, the same width as the indicator.
			mLinearLayout.addView(layout, item_width,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			layout.setOnClickListener(this);
			layout.setTag(i);
		}
	}

	private void setChangelView() {
		initFragment();
	}

	/**
	 * The pager pages over the fragments field, which gets one NewsFragment per channel once the channel
	 * list arrives; the fragment with fixed id 4 built here is not paged.
	 */
	private void initFragment() {
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		fragments.clear();// 清空
		NewsFragment newfragment = new NewsFragment();// 新闻部分
		Bundle data = new Bundle();
		data.putInt("id", 4);
		newfragment.setArguments(data);
		ArrayList<Fragment> tempList = new ArrayList<Fragment>() {// 具体每个部分的内容
			{
				add(newfragment); // 添加数据
			}
		};
		// The adapter is given the fragments field itself, which starts empty because it was just
		// cleared.
		tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
		mViewPager.setAdapter(tabPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(0);
	}

	/**
	 * ViewPager适配器
	 * 
	 */
	public class TabPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * The same list object passed in, so getItem and getCount see fragments added after
		 * construction.
		 */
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
		public int getCount() {
			return mFrames.size();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Moves the indicator from where it last was to under the selected label; with zero
		// duration and fill-after it jumps and stays there.
		Animation animation = new TranslateAnimation(
				endPosition, (item_width * position), 0, 0);
		beginPosition = item_width * position;
		currentFragmentIndex = position;
		if (animation != null) {
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(0);
			mImageView.startAnimation(animation);
			// Scrolls the label row so the selected label sits one slot from the left edge. With
			// item_width 270 and page 3, the row scrolls to 540, and label 3 (starting at 810)
			// shows at 270 on screen.
			mHorizontalScrollView.smoothScrollTo(
					(currentFragmentIndex - 1) * item_width, 0);
		}
	}
	
	//百度统计
	@Override
	protected void onResume() {
	    super.onResume();
	    // Starts and ends StatService page timing under the same page name, in step with onResume
	    // and onPause.
	    StatService.onPageStart(this, "警务资讯");
	}
	
	//百度统计
	@Override
	protected void onPause() {
	    super.onPause();
	    StatService.onPageEnd(this, "警务资讯");
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		// isEnd is set while the pager settles, so the indicator follows the finger only while it
		// is being dragged.
		if (!isEnd) {// 未结束
			// Dragging toward the next page: with item_width 270, index 1 and offset 0.5, the
			// indicator goes to 270 + 135 = 405.
			if (currentFragmentIndex == position) {//偏左
				endPosition = item_width * currentFragmentIndex + (int) (item_width
						* positionOffset);
			}
			// Dragging back toward the previous page: with item_width 270, index 1, position 0 and
			// offset 0.25, it goes to 270 - (int) 202.5 = 68.
			if (currentFragmentIndex == position + 1) {//偏右
				endPosition = item_width * currentFragmentIndex - (int) (item_width
						* (1 - positionOffset));
			}
			Animation mAnimation = new TranslateAnimation(beginPosition,
					endPosition, 0, 0);
			mAnimation.setFillAfter(true);
			mAnimation.setDuration(0);
			mImageView.startAnimation(mAnimation);
			mHorizontalScrollView.invalidate();
			// The next frame's animation starts where this one ended, so the indicator moves
			// without jumping.
			beginPosition = endPosition;
		}

	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// 1手拖拽；2界面切换；
		if (state == 1) {
			isEnd = false;
		} else if (state == 2) {
			isEnd = true;
			beginPosition = currentFragmentIndex * item_width;
			// Only snaps when the pager has landed on the selected page. It sets the indicator
			// exactly to index * item_width so no drag rounding remains in endPosition.
			if (mViewPager.getCurrentItem() == currentFragmentIndex) {
				mImageView.clearAnimation();
				Animation animation = new TranslateAnimation(endPosition,
						currentFragmentIndex * item_width, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(1);
				mImageView.startAnimation(animation);
				mHorizontalScrollView.invalidate();// 刷新
				endPosition = currentFragmentIndex * item_width;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The tag was set to an Integer index in initTab. Changing the page fires onPageSelected,
		// which moves the indicator.
		int position = (Integer) v.getTag();
		mViewPager.setCurrentItem(position);

	}
}
