/*
 * Month picker built on a ViewPager whose page count is Integer.MAX_VALUE, backed by five recycled
 * grid views chosen by position modulo five. mCurrentCalendar holds the selected date.
 * mCommonCalendar is a scratch calendar used, under synchronized blocks, to compute neighbouring
 * months. Swiping moves the selection one month, and tapping a day of the shown month selects it.
 * finish returns that date as yyyy-MM-dd with RESULT_OK only if a day was tapped after the last
 * swipe, otherwise RESULT_CANCELED. When the caller passed a "flag" extra, the result is also
 * broadcast under check_day_action.
 */
package com.dradador.jl.module.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dradador.jl.R;
import com.dradador.jl.common.utils.DateFormatUtil;
import com.dradador.jl.module.BaseActivity;
import com.dradador.jl.module.base.adapter.SimpleCalendarAdapter;
import com.dradador.jl.widget.titlebar.TitleBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 该控件用于展示日期
 *
 */
public class SimpleCalendar extends BaseActivity implements TitleBar.OnClickOperButtonListener {

	public static final String EXTRA_CALENDAR_DATETIME = "calendar_datetime";

	/**
	 * Page p always shows view p % 5, so all position-to-view and month-offset arithmetic wraps by
	 * this count.
	 */
	private static final int CALENDAR_INSTANCE_COUNT = 5;

	private Calendar mCurrentCalendar;
	private Calendar mCommonCalendar;

	private ViewPager mPager;
	private CalendarPagerAdapter mPagerAdapter;

	private TitleBar mCurrentDate;

	/**
	 * Set to true by a day tap and cleared on every month change. finish uses it to choose between
	 * RESULT_OK and RESULT_CANCELED.
	 */
	private boolean mCalendarSelected;

	private String flag;
	public static final String check_day_action = "com.dradador.jl.check_day_action";
	public static final String START = "start";
	public static final String END = "end";

	@Override
	public void finish() {
		if (mCalendarSelected) {
			Intent data = new Intent();
			String day = DateFormatUtil.formatDate("yyyy-MM-dd", mCurrentCalendar.getTime());
			data.putExtra(EXTRA_CALENDAR_DATETIME, day);
			setResult(RESULT_OK, data);
			if (!TextUtils.isEmpty(flag)) {
				// The broadcast carries the same day string as the result intent, so listeners
				// that are not the caller also learn the choice.
				sendBrocadcaset(flag, day);
			}
		} else {
			setResult(RESULT_CANCELED, null);
		}
		super.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Optional extra. When it is null or empty, no broadcast is sent on exit.
		flag = getIntent().getStringExtra("flag");
		setContentView(R.layout.simple_calendar_main);

		mCommonCalendar = Calendar.getInstance();
		mCurrentCalendar = Calendar.getInstance();
		mCurrentDate = (TitleBar) findViewById(R.id.current_datetime);

		// mCurrentCalendar was just created, so the title starts at the current date.
		mCurrentDate.setTitle(DateFormatUtil.formatDate("yyyy-MM-dd", new Date(getNowTime())));
		mCurrentDate.setOnOperButtonClickListener(this);

		mPager = (ViewPager) findViewById(R.id.calendar_switcher);
		mPager.setAdapter(mPagerAdapter = new CalendarPagerAdapter());
		mPager.setOnPageChangeListener(new CalendarPageChangeListener());

		// 从中间位置开始，且对齐到页面实例数的整数倍
		int pos = (Integer.MAX_VALUE >> 1) - ((Integer.MAX_VALUE >> 1) % CALENDAR_INSTANCE_COUNT);

		// Integer.MAX_VALUE >> 1 is 1073741823, and its remainder by 5 is 3, so pos is 1073741820.
		// That position maps to view 0 and leaves about a billion pages of swiping in each
		// direction.
		mPager.setCurrentItem(pos);
	}

	private class CalendarPageChangeListener implements ViewPager.OnPageChangeListener {
		private int mCurrentPosition;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			// With no children attached yet, as during the initial jump, the position is only
			// recorded. This keeps the jump from the default 0 from counting as a month change.
			if (mPager.getChildCount() <= 0) {
				mCurrentPosition = position;
			} else {
				processCalendarChange(mCurrentPosition, position);
				mCurrentPosition = position;
			}
		}

		private void processCalendarChange(final int oldPosition, final int newPosition) {
			if (oldPosition != newPosition) {
				mCalendarSelected = false;
				View currentView = mPagerAdapter.getViewAtPosition(newPosition);
				synchronized (mCommonCalendar) {
					// Starting from the selected date means the step below is relative to the day
					// the user last chose.
					mCommonCalendar.setTime(mCurrentCalendar.getTime());

					GridView calendar = (GridView) currentView.findViewById(R.id.calendar_main);
					SimpleCalendarAdapter adapter = (SimpleCalendarAdapter) calendar.getAdapter();
					// The adapter is null until the posted initialization has run for that view;
					// in that case no month change is applied.
					if (adapter != null) {
						// A higher page is the next month. For example, 1073741820 to 1073741821
						// adds one month, and 1073741820 to 1073741819 subtracts one.
						if (newPosition > oldPosition || ((newPosition % CALENDAR_INSTANCE_COUNT == 0) && (oldPosition % CALENDAR_INSTANCE_COUNT == CALENDAR_INSTANCE_COUNT - 1))) {
							mCommonCalendar.add(Calendar.MONTH, 1);
						} else {
							mCommonCalendar.add(Calendar.MONTH, -1);
						}
						adapter.setCalendar(mCommonCalendar);
						mCurrentDate.setTitle(DateFormatUtil.formatDate("yyyy-MM-dd", adapter.getSelectedDate()));

						// The adapter's selected date becomes the new selection, so the title and
						// mCurrentCalendar follow the day it reports for the new month.
						mCurrentCalendar.setTime(adapter.getSelectedDate());
					}

				}
			}
		}
	}

	private class CalendarPagerAdapter extends PagerAdapter {
		/**
		 * Holds exactly CALENDAR_INSTANCE_COUNT views; the 8 is only the initial capacity.
		 */
		private final List<View> mCalendarGrids = new ArrayList<View>(8);

		CalendarPagerAdapter() {
			for (int i = 0; i < CALENDAR_INSTANCE_COUNT; i++) {
				View view = View.inflate(SimpleCalendar.this, R.layout.simple_calendar, null);
				mCalendarGrids.add(view);
			}
		}

		private View getViewAtPosition(int position) {
			return mCalendarGrids.get(position % CALENDAR_INSTANCE_COUNT);
		}

		@Override
		public int getCount() {
			return Integer.MAX_VALUE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the shared view. The same view is reattached whenever another position
			// with the same remainder is instantiated.
			int pos = position % CALENDAR_INSTANCE_COUNT;
			View view = mCalendarGrids.get(pos);
			container.removeView(view);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			int pos = position % CALENDAR_INSTANCE_COUNT;
			View view = mCalendarGrids.get(pos);
			// A view can only have one parent, and one slot can be requested for two positions
			// five apart, so it is detached first.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view, 0);

			asyncInstantiateGridView(view, pos);

			// The slot index is the page key, and isViewFromObject maps it back to the view.
			return pos;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == mCalendarGrids.get((Integer) object);
		}
	}

	/**
	 * The high byte 0x1F satisfies View.setTag(int, Object), which rejects keys whose top byte is
	 * below 2.
	 */
	private static final int TAG_KEY_GRIDVIEW_INIITALIZE = 0x1FFFFFFF;

	private void asyncInstantiateGridView(final View contextView, final int position) {
		Boolean initializing = (Boolean) contextView.getTag(TAG_KEY_GRIDVIEW_INIITALIZE);

		// The tag marks a pending initialization, so repeated instantiateItem calls for the same
		// view post only one runnable until it has run.
		if (initializing == null || !initializing) {

			contextView.setTag(TAG_KEY_GRIDVIEW_INIITALIZE, true);

			// 网格的适配器与点击监听只能在主线程设置，待本次页面填充结束后执行
			mPager.post(new Runnable() {
				@Override
				public void run() {
					instantiateGridView(contextView, position);
					contextView.setTag(TAG_KEY_GRIDVIEW_INIITALIZE, false);
				}
			});
		}
	}

	private void instantiateGridView(final View contextView, final int position) {
		final GridView gridView = (GridView) contextView.findViewById(R.id.calendar_main);
		SimpleCalendarAdapter adapter = (SimpleCalendarAdapter) gridView.getAdapter();
		final SimpleCalendarAdapter tmpAdapter = adapter == null ? new SimpleCalendarAdapter(this) : adapter;
		if (adapter == null) {
			gridView.setAdapter(tmpAdapter);
		}

		int currentPosition = mPager.getCurrentItem() % CALENDAR_INSTANCE_COUNT;
		// Signed month offset of this slot from the current page, kept in -2..2. With the current
		// slot 0, slot 4 gives (4 - 0 + 5) % 5 = 4, which becomes -1 (previous month); slot 2
		// gives 2 (two months ahead).
		int delta = (position - currentPosition + CALENDAR_INSTANCE_COUNT) % CALENDAR_INSTANCE_COUNT;
		if (delta > CALENDAR_INSTANCE_COUNT / 2) {
			delta -= CALENDAR_INSTANCE_COUNT;
		}

		// Offsets are taken from the selected date in mCurrentCalendar, not from today.
		if (delta == 0) {
			tmpAdapter.updateCalendar(getNowTime());
		} else if (delta > 0) {
			tmpAdapter.updateCalendar(getNextMonthTime(delta));
		} else {
			tmpAdapter.updateCalendar(getLastMonthTime(-delta));
		}

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Taps on padding days from neighbouring months are ignored.
				if (tmpAdapter.isInCurrentMonth(pos)) {
					tmpAdapter.setItemClickState(pos);

					// 更新当前时间
					Date selectedDate = tmpAdapter.getDateAtIndex(pos);
					tmpAdapter.setSelectedDate(selectedDate);
					// Both calendars are moved to the tapped date so the next swipe steps from it.
					mCommonCalendar.setTime(selectedDate);
					mCurrentCalendar.setTime(selectedDate);
					mCurrentDate.setTitle(DateFormatUtil.formatDate("yyyy-MM-dd", selectedDate));

					mCalendarSelected = true;
				}
			}
		});
	}

	private long getNowTime() {
		// Returns the selected date, which starts as the time the activity was created.
		return mCurrentCalendar.getTimeInMillis();
	}

	private long getLastMonthTime(int delta) {
		// Overwrites the shared scratch calendar, so callers must not rely on its previous value.
		synchronized (mCommonCalendar) {
			mCommonCalendar.setTimeInMillis(getNowTime());
			mCommonCalendar.add(Calendar.MONTH, -delta);
			return mCommonCalendar.getTimeInMillis();
		}
	}

	private long getNextMonthTime(int delta) {
		synchronized (mCommonCalendar) {
			mCommonCalendar.setTimeInMillis(getNowTime());
			mCommonCalendar.add(Calendar.MONTH, delta);
			return mCommonCalendar.getTimeInMillis();
		}
	}

	@Override
	public void onOperClick() {
		Intent data = new Intent();
		data.putExtra(EXTRA_CALENDAR_DATETIME, "");
		setResult(RESULT_OK, data);
		if (!TextUtils.isEmpty(flag)) {
			sendBrocadcaset(flag, "");
		}
		super.finish();
	}

	private void sendBrocadcaset(String flag, String select_day) {
		// Receivers get the chosen day (empty when cleared) plus the caller's flag, so they can
		// tell which request it answers.
		Intent intent = new Intent();
		intent.putExtra("day", select_day);
		intent.putExtra("flag", flag);
		intent.setAction(check_day_action);
		sendBroadcast(intent);
	}
}
