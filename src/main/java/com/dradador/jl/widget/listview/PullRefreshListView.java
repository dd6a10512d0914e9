/*
 * A ListView that adds a pull-down refresh header and a load-more footer, both text views. The
 * header starts at zero height and grows as the user drags down from the top. If it is released at
 * or past the threshold height, it switches to the refreshing state and calls the listener's
 * onRefresh. The footer calls onMore when tapped, or when scrolling stops with the last row
 * visible. The caller owns each request and reports back through notifyDateSet, which merges one
 * page into the list passed to setDataList, resets the header and loading flags, and notifies the
 * adapter. Because of this, setDataList must be called before reset or notifyDateSet.
 */
package com.dradador.jl.widget.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 下拉刷新、上拉（滑到底部或点击底部）加载更多的ListView；头部视图占位置0
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface PullListener {
		void onRefresh();

		void onMore();
	}

	/**
	 * READY means the header was dragged to at least mRefreshHeight. REFRESHING blocks both
	 * dragging and load-more until stopRefresh.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	private final TextView mHeader;
	private final TextView mFooter;
	/**
	 * 50 dp in pixels (for example, 100 px at density 2). It is both the footer height and the
	 * header height that arms a refresh.
	 */
	private final int mRefreshHeight;
	private int mHeaderState = STATE_NORMAL;
	/**
	 * -1 means no gesture is being tracked. It is reset on UP or CANCEL and then seeded from the
	 * next event.
	 */
	private float mLastY = -1;
	private boolean mPullRefreshEnable = true;
	private boolean mPullLoadEnable = true;
	private boolean mLoading;
	private boolean mFull;
	private String mRefreshTime;
	private PullListener mListener;
	private List mData;

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRefreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
		mHeader = createText();
		mFooter = createText();
		mFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// Adding the header first puts it at position 0, so getFirstVisiblePosition() == 0 means
		// the list is at its top. Passing false keeps both views from being selectable as rows.
		addHeaderView(mHeader, null, false);
		addFooterView(mFooter, null, false);
		// The header stays collapsed except while it is dragged open or refreshing.
		setHeight(mHeader, 0);
		updateFooter();
		setOnScrollListener(this);
	}

	private TextView createText() {
		TextView text = new TextView(getContext());
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.GRAY);
		text.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, mRefreshHeight));
		return text;
	}

	/**
	 * Clamps negative heights to 0, so an upward drag past the top closes the header instead of
	 * failing.
	 */
	private void setHeight(View v, int height) {
		LayoutParams lp = (LayoutParams) v.getLayoutParams();
		lp.height = Math.max(0, height);
		v.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		mHeaderState = state;
		String text = state == STATE_REFRESHING ? "正在刷新…" : state == STATE_READY ? "松开立即刷新" : "下拉刷新";
		if (mRefreshTime != null) {
			text += "\n上次更新：" + mRefreshTime;
		}
		mHeader.setText(text);
	}

	private void updateFooter() {
		// "Full" takes priority over "loading" when both flags are set.
		mFooter.setText(mFull ? "已全部加载" : mLoading ? "正在加载…" : "点击加载更多");
		// When loading is disabled, the footer is collapsed to zero height rather than removed, so
		// it can be shown again later.
		setHeight(mFooter, mPullLoadEnable ? mRefreshHeight : 0);
	}

	private void loadMore() {
		// A load starts only if it is enabled, none is already running, more data remains, no
		// refresh is in progress and a listener exists.
		if (mPullLoadEnable && !mLoading && !mFull && mHeaderState != STATE_REFRESHING && mListener != null) {
			mLoading = true;
			updateFooter();
			mListener.onMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Uses raw screen coordinates, so the header's own growth does not shift the reference
			// point between moves.
			float dy = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int height = mHeader.getLayoutParams().height;
			// At the top, a downward move opens the header. Once the header is open, any move,
			// including upward, resizes it.
			if (mPullRefreshEnable && mHeaderState != STATE_REFRESHING && getFirstVisiblePosition() == 0
					&& (height > 0 || dy > 0)) {
				// Halving the drag means a 60 px finger move adds 30 px. Reaching a 100 px
				// threshold therefore takes a 200 px drag.
				height += (int) (dy / 2);
				setHeight(mHeader, height);
				setHeaderState(height >= mRefreshHeight ? STATE_READY : STATE_NORMAL);
				// Keeps the header pinned at the top, and returning true consumes the move so the
				// list itself does not scroll.
				setSelection(0);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			// Releasing while READY starts the refresh. Releasing short of it collapses the
			// header. A header that is already refreshing stays open until stopRefresh.
			if (mHeaderState == STATE_READY) {
				refresh();
				if (mListener != null) {
					mListener.onRefresh();
				}
			} else if (mHeaderState != STATE_REFRESHING) {
				setHeight(mHeader, 0);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount() includes the header and footer, so this fires when scrolling stops with the
		// footer in view.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	public void setPullListener(PullListener listener) {
		mListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mPullRefreshEnable = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		updateFooter();
	}

	/** 显示“正在刷新”，请求由调用者发出 */
	public void refresh() {
		setHeight(mHeader, mRefreshHeight);
		setHeaderState(STATE_REFRESHING);
	}

	public void stopRefresh() {
		setHeight(mHeader, 0);
		setHeaderState(STATE_NORMAL);
	}

	public void stopLoadMore() {
		mLoading = false;
		updateFooter();
	}

	public void updateRefreshTime() {
		// The new time appears in the header only on its next state change. notifyDateSet triggers
		// that change by calling stopRefresh after this.
		mRefreshTime = new SimpleDateFormat("MM-dd HH:mm").format(new Date());
	}

	/** full为true时不再加载更多 */
	public void loadFull(boolean full) {
		mFull = full;
		updateFooter();
	}

	/** 分页数据所在的列表（即适配器的数据），供notifyDateSet、reset使用 */
	public void setDataList(List data) {
		mData = data;
	}

	/** 清空数据，恢复可加载状态 */
	public void reset() {
		mData.clear();
		mLoading = false;
		loadFull(false);
		notifyAdapter();
	}

	/**
	 * 一页数据到达：第1页替换原数据，其后追加；total为总页数，当前页已到total或本页为空即视为全部加载
	 */
	public void notifyDateSet(int total, int pageIndex, List list, boolean updateTime) {
		// A pageIndex of 0 or 1 counts as the first page and replaces the existing data.
		if (pageIndex <= 1) {
			mData.clear();
		}
		mData.addAll(list);
		if (updateTime) {
			updateRefreshTime();
		}
		stopRefresh();
		mLoading = false;
		// For example, with total 3, page 3 marks the list full. An empty page also marks it full
		// even when pageIndex < total.
		loadFull(list.isEmpty() || pageIndex >= total);
		notifyAdapter();
	}

	private void notifyAdapter() {
		// With a header and footer added, getAdapter() returns the wrapper, so it is unwrapped to
		// reach the caller's adapter. Adapters that are not BaseAdapters are not notified.
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}
}
