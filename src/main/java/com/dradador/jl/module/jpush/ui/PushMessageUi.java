package com.dradador.jl.module.jpush.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.common.utils.BaseTools;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.jpush.adapter.PushMessageListAdapter;
import com.dradador.jl.module.jpush.adapter.PushMessageVPAdapter;
import com.dradador.jl.module.jpush.entity.PushMessage;
import com.dradador.jl.module.jpush.provider.MessageResolver;
import com.dradador.jl.widget.listview.PullRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 推送消息页面
 */
public class PushMessageUi extends AbsActionbarActivity {

	private static final int ROWSOFPAGE = 10;
	/** 滑动条图片 **/
	private ImageView mImageView;
	private int bmpW; // 动画图片宽度
	private int offset = 0;// 动画图片偏移量
	private int currentPageIndex = 0;// 当前页卡编号
	private int item_width;// 每个item的宽度
	private TextView tabUnRead, tabAlreadRead;
	private View tab_content_left, tab_content_right;
	private PullRefreshListView lvLeft, lvRight;
	private List<PushMessage> dataLeft, dataRight;
	private PushMessageListAdapter adapterLeft, adapterRight;// 两个tab页面的avadpter
	private ViewPager viewPager;

	private List<View> viewList;
	private int currIndexLeft, currIndexRight;
	private boolean isEdit;// 是否处于编辑删除状态
	private View delBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_message_page);
		findViews();
		initView();
		currIndexLeft = 0;
		currIndexRight = 0;
		fetchData(0, true, false);// 查询未读数据
		setTitle(R.string.push_message);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SharePrefManager.setMsgNotiShow(false);
	}
	
	private void initViewPager() {
		
		viewList = new ArrayList<View>();
		viewList.add(tab_content_left);
		viewList.add(tab_content_right);
		PushMessageVPAdapter vpAdapter = new PushMessageVPAdapter(viewList);
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(0);
	}

	private void findViews() {
		mImageView = (ImageView) findViewById(R.id.img1);
		item_width = BaseTools.getWindowsWidth(this) / 2;
		mImageView.getLayoutParams().width = item_width;
		tabUnRead = (TextView) findViewById(R.id.txt_tab_1);
		tabAlreadRead = (TextView) findViewById(R.id.txt_tab_2);
		viewPager = (ViewPager) findViewById(R.id.vp_pmessage);
		// listView tab 1
		tab_content_left = LayoutInflater.from(this).inflate(R.layout.push_message_listview, null);
		tab_content_right = LayoutInflater.from(this).inflate(R.layout.push_message_listview, null);
		lvLeft = (PullRefreshListView) tab_content_left.findViewById(R.id.lv_detail);
		lvRight = (PullRefreshListView) tab_content_right.findViewById(R.id.lv_detail);
		lvLeft.setEmptyView(tab_content_left.findViewById(R.id.noPushMessage));
		lvRight.setEmptyView(tab_content_right.findViewById(R.id.noPushMessage));
	}

	/**
	 * 获取数据库数据
	 * 
	 * @param isRead
	 *            0:未读 ；1:已读
	 * @param isPull
	 *            是否是加载更多
	 */
	private void fetchData(int isRead, boolean isPull, boolean isFresh) {
		int type = getIntent().getIntExtra("type", 0);
		if (isRead != 1) {// 0：未读page
			if (isPull || currIndexLeft <= 0) {
				List<PushMessage> temp = MessageResolver.getInstance(this).getAllMessageByType(isRead, currIndexLeft++, ROWSOFPAGE,
						type);
				if (isPull) {
					lvLeft.stopLoadMore();
				}
				if (isFresh) {

					dataLeft.clear();
					lvLeft.stopRefresh();
					lvLeft.updateRefreshTime();
				}
				if (temp != null && !temp.isEmpty()) {
					dataLeft.addAll(temp);
					adapterLeft.notifyDataSetChanged();
				} else {					
					currIndexLeft--;
					lvLeft.loadFull(true);
					lvLeft.setPullLoadEnable(false);
				}
			}
		} else {// 1：已读page
			if (isPull || currIndexRight <= 0) {
				List<PushMessage> temp = MessageResolver.getInstance(this).getAllMessageByType(isRead, currIndexRight++,
						ROWSOFPAGE, type);
				if (isPull) {
					lvRight.stopLoadMore();
				}
				if (isFresh) {
					dataRight.clear();
					lvRight.stopRefresh();
					lvRight.updateRefreshTime();
				}
				if (temp != null && !temp.isEmpty()) {
					dataRight.addAll(temp);
					adapterRight.notifyDataSetChanged();
				} else {					
					currIndexRight--;
					lvRight.loadFull(true);
					lvRight.setPullLoadEnable(false);
				}
			}
		}
	}

	private void initView() {
		initViewPager();
		initListView();
		setListener();
	}

	private void setListener() {
		tabUnRead.setOnClickListener(new TabOnClickListener(0));
		tabAlreadRead.setOnClickListener(new TabOnClickListener(1));

	}

	private void initListView() {
		dataLeft = new ArrayList<PushMessage>();
		dataRight = new ArrayList<PushMessage>();

		adapterLeft = new PushMessageListAdapter(this, dataLeft);
		adapterRight = new PushMessageListAdapter(this, dataRight);

		lvLeft.setPullLoadEnable(true);// 启用下拉刷新，上滑加载
		lvLeft.setPullRefreshEnable(true);
		lvLeft.setAdapter(adapterLeft);

		lvLeft.setPullListener(new PullRefreshListView.PullListener() {

			@Override
			public void onRefresh() {
				// 下拉刷新
				currIndexLeft = 0;
				fetchData(0, false, true);
			}

			@Override
			public void onMore() {
				// 上拉加载更多
				fetchData(0, true, false);
			}
		});

		lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isEdit && delBtn != null) {
					delBtn.setVisibility(View.GONE);
					isEdit = false;
					delBtn = null;
				} else {
					PushMessage detail = null;

					if (!dataLeft.get(position - 1).isIsread()) {
						if (MessageResolver.getInstance(PushMessageUi.this).updateMessageById(dataLeft.get(position - 1).get_id()) > 0) {
							detail = dataLeft.remove(position - 1);

							Collections.sort(dataRight, new Comparator<PushMessage>() {

								@Override
								public int compare(PushMessage lhs, PushMessage rhs) {
									return Long.compare(rhs.getPush_time(), lhs.getPush_time());
								}
							});

						}
					}

					Intent intent = new Intent(PushMessageUi.this, PushMessageDetail.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", detail);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

		lvLeft.setOnItemLongClickListener(longClickListener);

		lvRight.setPullLoadEnable(true);// 启用下拉刷新，上滑加载
		lvRight.setPullRefreshEnable(true);
		lvRight.setAdapter(adapterRight);
		lvRight.setPullListener(new PullRefreshListView.PullListener() {

			@Override
			public void onRefresh() {
				// 下拉刷新
				currIndexRight = 0;
				fetchData(1, false, true);
			}

			@Override
			public void onMore() {
				// 上拉加载更多
				fetchData(1, true, false);
			}
		});

		lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isEdit && delBtn != null) {
					delBtn.setVisibility(View.GONE);
					isEdit = false;
					delBtn = null;
				} else {
					PushMessage detail = dataRight.get(position - 1);

					Intent intent = new Intent(PushMessageUi.this, PushMessageDetail.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("data", detail);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		lvRight.setOnItemLongClickListener(longClickListener);

	}

	private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			if (delBtn != null && isEdit) {
				delBtn.setVisibility(View.GONE);
				isEdit = false;
				delBtn = null;
			}
			delBtn = view.findViewById(R.id.btn_push_mess_del);
			delBtn.setVisibility(View.VISIBLE);
			isEdit = true;
			return true;
		}
	};

	private class TabOnClickListener implements View.OnClickListener {
		private int index = 0;

		public TabOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}

	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		int one = offset * 2 + bmpW;
		int startX = 0;
		int toX = 0;

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			switch (viewPager.getCurrentItem()) {
			case 0:
				fetchData(0, false, false);
				break;
			case 1:

				fetchData(1, false, false);

				break;
			default:
				break;
			}
			Animation animation = new TranslateAnimation((position + 1) % 2 * item_width, item_width * position, 0, 0);
			animation.setFillAfter(true);
			animation.setDuration(0);
			mImageView.startAnimation(animation);
			
		}

	}

	private Bitmap decodeResource(Resources resources, int id) {
		TypedValue value = new TypedValue();
		resources.openRawResource(id, value);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inTargetDensity = value.density;
		return BitmapFactory.decodeResource(resources, id, opts);
	}

	@Override
	protected void onStop() {
		adapterLeft.notifyDataSetChanged();// 更新列表
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		if (!isEdit) {
			super.onBackPressed();
		} else if (delBtn != null) {
			delBtn.setVisibility(View.GONE);
			isEdit = false;
			delBtn = null;
		}
	}

}
