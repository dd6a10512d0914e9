/*
 * Backs a 42-cell month grid (six rows of seven) for an Android adapter view, filling cells with
 * the trailing days of the previous month, the displayed month and the leading days of the next.
 * One Calendar, mCalendar, holds the displayed month and doubles as a lock and scratch space:
 * helpers move it, read a field and restore the saved time. updateCalendar issues a new
 * transaction id, clears cached indices and, through an Observable, each item's cached day and
 * date, then posts a refresh. getView gives each cell a CalculateCalendarTask that computes the
 * day on a pool thread and paints the TextView on the main thread only if its transaction is still
 * current.
 */
package com.dradador.jl.module.base.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.common.utils.CommonThreadPool;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;
import java.util.concurrent.Future;

/**
 * 简单日历
 * 
 */
public class SimpleCalendarAdapter extends BaseAdapter {
	private static final int CALENDAR_ITEM_COUNT = 42;
	/**
	 * View tag key under which each cell keeps its render task, separate from the ViewHolder
	 * stored with setTag(Object).
	 */
	private static final int TAG_RENDER_CALENDAR = 0x11ffffff;
	private static final int COLOR_BG_WEEK_TITLE = Color.parseColor("#ffbcc9d1");
	private static final int COLOR_TX_WEEK_TITLE = Color.parseColor("#ff1f303a");
	private static final int COLOR_TX_THIS_MONTH_DAY = Color.parseColor("#ff564b4b");
	private static final int COLOR_TX_OTHER_MONTH_DAY = Color.parseColor("#ffcccccc");
	private static final int COLOR_TX_THIS_DAY = Color.parseColor("#ff008000");
	private static final int COLOR_BG_THIS_DAY = Color.parseColor("#ffcccccc");
	private static final int COLOR_BG_CALENDAR = Color.parseColor("#ffeeeeee");

	/**
	 * Main-thread handler shared by all instances; render results and refreshes are posted here
	 * because views may only be touched on that thread.
	 */
	private static final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Static scratch calendar, also its own lock, used by isNowDay to compare against the system
	 * clock; shared by every adapter instance.
	 */
	private static final Calendar mCommonCalendar = Calendar.getInstance();

	private final CalendarItem[] mItems;
	/**
	 * Holds the displayed month. Other methods lock it, move it temporarily and restore the saved
	 * millis, so any code changing it must do so inside synchronized (mCalendar) and put it back.
	 */
	private final Calendar mCalendar;
	private CalendarObservable mObservable;
	private Context mContext;
	/**
	 * Id of the current calendar state; a render task started under an older id drops its result.
	 */
	private String mGlobalTransaction = UUID.randomUUID().toString();

	private Date mSelectedDate;
	/**
	 * Cached grid indices, -1 meaning not computed yet; reset by updateCalendar.
	 */
	private int mStartDayIndex = -1;
	private int mLastDayIndex = -1;
	private int mNowDayIndex = -1;
	/**
	 * Last cell passed to setItemClickState, -1 before any click.
	 */
	private int mClickedItemIndex = -1;

	private Runnable mUpdateCalendarTask = new Runnable() {
		@Override
		public void run() {
			SimpleCalendarAdapter.this.notifyDataSetChanged();
		}
	};

	/**
	 * Observable whose observers are the 42 items; setChanged must come first or notifyObservers
	 * does nothing.
	 */
	private final class CalendarObservable extends Observable {
		private void notifyCalendarChanged() {
			setChanged();
			super.notifyObservers();
		}
	}

	static final class ViewHolder {
		TextView mDay;
	}

	public SimpleCalendarAdapter(Context context) {
		this.mContext = context;
		mItems = new CalendarItem[CALENDAR_ITEM_COUNT];
		mObservable = new CalendarObservable();
		mCalendar = Calendar.getInstance();
		initCalendarItems();
	}

	/**
	 * The id change, index reset and item cache clearing happen under the calendar lock, so a pool
	 * thread holding that lock sees either the old state or the new one; the refresh is posted
	 * afterwards for the main thread.
	 */
	public final void updateCalendar(long timeMillis) {
		synchronized (this.mCalendar) {
			this.mGlobalTransaction = UUID.randomUUID().toString();
			this.mCalendar.setTimeInMillis(timeMillis);
			this.mStartDayIndex = -1;
			this.mLastDayIndex = -1;
			this.mNowDayIndex = -1;
			this.mSelectedDate = null;
			mObservable.notifyCalendarChanged();
		}
		mHandler.post(mUpdateCalendarTask);
	}

	public final void setCalendar(Calendar calendar) {
		updateCalendar(calendar.getTimeInMillis());
	}

	public Date getCurrentDate() {
		return new Date(this.mCalendar.getTimeInMillis());
	}

	/**
	 * Falls back to the displayed date when none is set and keeps it, so later calls return the
	 * same Date until setSelectedDate or updateCalendar.
	 */
	public Date getSelectedDate() {
		if (this.mSelectedDate == null) {
			this.mSelectedDate = getCurrentDate();
		}
		return this.mSelectedDate;
	}

	public final void setSelectedDate(Date date) {
		this.mSelectedDate = date;
	}

	public final Date getDateAtIndex(int index) {
		return getItem(index).getDate();
	}

	/**
	 * True for cells between the first and last day of the displayed month.
	 */
	public final boolean isInCurrentMonth(int index) {
		return mItems[index].inCurrentMonth();
	}
	
	public final void setItemClickState(int index) {
		// 设置当前点击项的状态
		mItems[index].mClicked = true;
		// 重置上次点击项的状态
		if (this.mClickedItemIndex >= 0 && this.mClickedItemIndex != index) {
			mItems[this.mClickedItemIndex].mClicked = false;
		}
		// 记录此次点击项的状态
		this.mClickedItemIndex = index;

		// Repaints on the main thread so the new and cleared backgrounds show.
		mHandler.post(mUpdateCalendarTask);
	}
	
	@Override
	public int getCount() {
		return CALENDAR_ITEM_COUNT;
	}

	@Override
	public CalendarItem getItem(int position) {
		return mItems[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(this.mContext, R.layout.simple_calendar_item, null);
			ViewHolder holder = new ViewHolder();
			holder.mDay = (TextView) convertView.findViewById(R.id.day);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();

		CalculateCalendarTask task = (CalculateCalendarTask) convertView.getTag(TAG_RENDER_CALENDAR);
		// A task is replaced only when there is none, it is for another position, or it belongs to
		// an earlier transaction. The old future is cancelled first.
		if (task == null || task.mPosition != position || !task.mTransactionId.equals(this.mGlobalTransaction)) {
			if (task != null) {
				task.cancel();
			}
			task = new CalculateCalendarTask(this, holder, this.mGlobalTransaction, position);
			convertView.setTag(TAG_RENDER_CALENDAR, task);
		}
		// A completed, uncancelled future is not resubmitted, so rebinding the same cell in the
		// same transaction queues no new work.
		task.renderCanlendar();

		CalendarItem item = getItem(position);
		// The click background is applied on every bind, independent of the asynchronous text
		// rendering.
		if (item.mClicked) {
			convertView.setBackgroundResource(R.drawable.translucent_bg);
		} else {
			convertView.setBackgroundResource(R.drawable.common_bg);
		}

		return convertView;
	}

	private void initCalendarItems() {
		for (int i = 0; i < CALENDAR_ITEM_COUNT; ++i) {
			mItems[i] = new CalendarItem(toRowColWrapper(i));
			mObservable.addObserver(mItems[i]);
		}
	}

	/**
	 * Maps a flat index to its week row and weekday column, e.g. index 16 is row 2, column 2.
	 */
	private static RowColWrapper toRowColWrapper(int index) {
		return new RowColWrapper(index / 7, index % 7, index);
	}

	static final class RowColWrapper {
		int row;
		int col;
		int rawIndex;

		RowColWrapper(int row, int col, int rawIndex) {
			this.row = row;
			this.col = col;
			this.rawIndex = rawIndex;
		}
	}

	/**
	 * One grid cell; lazily derives its day text and date from the shared calendar and drops them
	 * when notified of a month change.
	 */
	final class CalendarItem implements Observer {
		private Date mDate;
		private String mCachedDay;
		private RowColWrapper wrapper;
		private Boolean isSunday;
		private boolean mClicked;

		CalendarItem(RowColWrapper wrapper) {
			this.wrapper = wrapper;
		}

		/**
		 * Cells from startDayIndex on count 1, 2, ...; past the month length they restart at 1 for
		 * the next month, and cells before the start count back from the previous month's length.
		 * Example: start 3, a 30-day month and a 31-day previous month give cell 0 → 29, cell 2 →
		 * 31, cell 3 → 1, cell 32 → 30, cell 33 → 1.
		 */
		String getCalendarDay() {
			if (this.mCachedDay == null) {
				synchronized (mCalendar) {
					int startDayIndex = getStartDayIndex();
					if (this.wrapper.rawIndex >= startDayIndex) {
						int finalDayIndex = (this.wrapper.rawIndex + 1) - startDayIndex;
						if (finalDayIndex <= getMaximunDay(mCalendar.get(Calendar.MONTH))) {
							this.mCachedDay = String.valueOf(finalDayIndex);
						} else {
							int delta = finalDayIndex - getMaximunDay(mCalendar.get(Calendar.MONTH));
							// Equals delta, the day in the following month.
							finalDayIndex = 1 + delta - 1;
							this.mCachedDay = String.valueOf(finalDayIndex);
						}
					} else {
						int delta = startDayIndex - this.wrapper.rawIndex;
						int thisMonth = mCalendar.get(Calendar.MONTH);
						int finalDayIndex;
						// January's previous month is taken as month 11.
						if (thisMonth == 0) {
							finalDayIndex = getMaximunDay(11) - (delta - 1);
						} else {
							finalDayIndex = getMaximunDay(thisMonth - 1) - (delta - 1);
						}
						this.mCachedDay = String.valueOf(finalDayIndex);
					}
				}
			}
			return this.mCachedDay;
		}

		boolean isSunday() {
			if (this.isSunday == null) {
				synchronized (mCalendar) {
					long calendarTime = mCalendar.getTimeInMillis();
					// Moves the shared calendar to this cell's date only long enough to read the
					// weekday.
					mCalendar.setTime(getDate());
					this.isSunday = Calendar.SUNDAY == mCalendar.get(Calendar.DAY_OF_WEEK);
					mCalendar.setTimeInMillis(calendarTime);
				}
			}
			return this.isSunday;
		}

		/**
		 * Builds the date by shifting the displayed month one back or forward for cells outside
		 * it, then setting the day parsed from getCalendarDay; the calendar is restored
		 * afterwards.
		 */
		Date getDate() {
			if (this.mDate == null) {
				synchronized (mCalendar) {
					long calendarTime = mCalendar.getTimeInMillis();
					if (inLastMonth()) {
						mCalendar.add(Calendar.MONTH, -1);
					} else if (inNextMonth()) {
						mCalendar.add(Calendar.MONTH, 1);
					}
					mCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(getCalendarDay()));
					this.mDate = mCalendar.getTime();
					mCalendar.setTimeInMillis(calendarTime);
				}
			}
			return this.mDate;
		}

		/**
		 * True only when this cell sits at today's day-of-month slot and its date falls in the
		 * system clock's current year and month.
		 */
		boolean isNowDay() {
			boolean isNowDay = false;
			if (this.wrapper.rawIndex == getNowDayIndex()) {
				synchronized (mCommonCalendar) {
					mCommonCalendar.setTime(getDate());
					int currentYear = mCommonCalendar.get(Calendar.YEAR);
					int currentMonth = mCommonCalendar.get(Calendar.MONTH);

					mCommonCalendar.setTimeInMillis(System.currentTimeMillis());
					int theYear = mCommonCalendar.get(Calendar.YEAR);
					int theMonth = mCommonCalendar.get(Calendar.MONTH);

					isNowDay = (currentYear == theYear && currentMonth == theMonth);
				}
			}
			return isNowDay;
		}

		private boolean inCurrentMonth() {
			return this.wrapper.rawIndex >= getStartDayIndex() && this.wrapper.rawIndex <= getLastDayIndex();
		}

		private boolean inLastMonth() {
			return this.wrapper.rawIndex < getStartDayIndex();
		}

		private boolean inNextMonth() {
			return this.wrapper.rawIndex > getLastDayIndex();
		}

		/**
		 * Called by CalendarObservable; clears the cached day text and date so the next access
		 * recomputes them for the new month.
		 */
		@Override
		public void update(Observable observable, Object data) {
			this.mCachedDay = null;
			this.mDate = null;
		}
	}

	/**
	 * Cell of the month's first day: DAY_OF_WEEK minus 1 with Sunday in column 0, but a Sunday
	 * start yields 7 instead of 0, so the first row always shows at least one day of the previous
	 * month. Example: a month starting on Wednesday (4) gives 3.
	 */
	private int getStartDayIndex() {
		if (this.mStartDayIndex == -1) {
			synchronized (this.mCalendar) {
				long calendarTime = this.mCalendar.getTimeInMillis();
				this.mCalendar.set(Calendar.DAY_OF_MONTH, 1);
				int weekday = this.mCalendar.get(Calendar.DAY_OF_WEEK);
				this.mStartDayIndex = weekday - 1;
				if (this.mStartDayIndex <= 0) {
					this.mStartDayIndex += 7;
				}
				this.mCalendar.setTimeInMillis(calendarTime);
			}
		}
		return this.mStartDayIndex;
	}

	/**
	 * Cell of the last day: start plus month length minus 1, e.g. start 3 in a 30-day month gives
	 * 32.
	 */
	private int getLastDayIndex() {
		if (this.mLastDayIndex == -1) {
			synchronized (this.mCalendar) {
				this.mLastDayIndex = getStartDayIndex() + getMaximunDay(this.mCalendar.get(Calendar.MONTH)) - 1;
			}
		}
		return this.mLastDayIndex;
	}

	/**
	 * Grid slot of today's day of month, measured from the displayed month's start; isNowDay then
	 * checks the month. E.g. start 3 and today the 10th give 12.
	 */
	private int getNowDayIndex() {
		if (this.mNowDayIndex == -1) {
			synchronized (this.mCalendar) {
				long calendarTime = this.mCalendar.getTimeInMillis();
				this.mCalendar.setTimeInMillis(System.currentTimeMillis());
				int nowdayOfMonth = this.mCalendar.get(Calendar.DAY_OF_MONTH);
				this.mNowDayIndex = getStartDayIndex() + nowdayOfMonth - 1;
				this.mCalendar.setTimeInMillis(calendarTime);
			}
		}
		return this.mNowDayIndex;
	}

	/**
	 * Length of the given month in the displayed year, found by moving the calendar and restoring
	 * it; synchronized is reentrant, so callers already holding the lock may call it.
	 */
	private int getMaximunDay(int month) {
		synchronized (this.mCalendar) {
			long calendarTime = this.mCalendar.getTimeInMillis();
			// avoid rolling into the following month when the current day exceeds the target month's length
			this.mCalendar.set(Calendar.DAY_OF_MONTH, 1);
			this.mCalendar.set(Calendar.MONTH, month);
			int acturalMaxDay = this.mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			this.mCalendar.setTimeInMillis(calendarTime);
			return acturalMaxDay;
		}
	}

	/**
	 * Per-cell render job: day text computed on a pool thread, view updated on the main thread.
	 * Holds the adapter weakly so queued jobs do not keep it reachable.
	 */
	private static final class CalculateCalendarTask implements Runnable {
		private Reference<SimpleCalendarAdapter> mAdapterRef;
		private ViewHolder mHolder;
		private Future<?> mFuture;
		private String mTransactionId;
		private int mPosition;

		@Override
		public void run() {
			SimpleCalendarAdapter adapter = mAdapterRef.get();
			if (adapter != null) {
				CalendarItem item = adapter.getItem(mPosition);
				synchronized (adapter.mCalendar) {
					// Work is skipped when the calendar moved on since this task was created.
					if (mTransactionId.equals(adapter.mGlobalTransaction)) {
						item.getCalendarDay();
					}
				}
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						SimpleCalendarAdapter adapter = mAdapterRef.get();
						// The post runs later, so each condition is checked again: the adapter may
						// be gone, the task cancelled by getView rebinding the view, or the month
						// changed.
						if (adapter == null
								|| mFuture == null
								|| mFuture.isCancelled()
								|| !mTransactionId.equals(adapter.mGlobalTransaction)) {
							return;
						}

						CalendarItem item = adapter.getItem(mPosition);
						mHolder.mDay.setText(item.getCalendarDay());

						// Today is black on Sundays, otherwise COLOR_TX_THIS_DAY, on the today
						// drawable; days of the displayed month are black and others light gray.
						if (item.isNowDay()) {
							if (item.isSunday()) {
								mHolder.mDay.setTextColor(Color.BLACK);
							} else {
								mHolder.mDay.setTextColor(COLOR_TX_THIS_DAY);
							}
							mHolder.mDay.setBackgroundResource(R.drawable.typeb_calendar_today);
						} else if (item.inCurrentMonth()) {
							if (item.isSunday()) {
								mHolder.mDay.setTextColor(Color.BLACK);
							} else {
								mHolder.mDay.setTextColor(Color.BLACK);
							}
							mHolder.mDay.setBackgroundColor(Color.TRANSPARENT);
						} else {
							mHolder.mDay.setTextColor(Color.LTGRAY);
							mHolder.mDay.setBackgroundColor(Color.TRANSPARENT);
						}
					}
				});
			}
		}

		CalculateCalendarTask(SimpleCalendarAdapter adapter, ViewHolder holder, String transaction, int position) {
			this.mAdapterRef = new WeakReference<SimpleCalendarAdapter>(adapter);
			this.mHolder = holder;
			this.mTransactionId = transaction;
			this.mPosition = position;
		}

		/**
		 * Interrupts a running job and clears the future so the posted UI step sees mFuture null
		 * and returns.
		 */
		void cancel() {
			if (this.mFuture != null) {
				this.mFuture.cancel(true);
				this.mFuture = null;
			}
		}

		/**
		 * Submits only when nothing is pending or the last run was cancelled.
		 */
		void renderCanlendar() {
			if (this.mFuture == null || this.mFuture.isCancelled()) {
				this.mFuture = CommonThreadPool.submit(this);
			}
		}
	}
}
