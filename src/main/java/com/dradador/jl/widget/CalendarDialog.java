/*
 * Builds a date picker dialog with scrolling columns for year, month and day, plus an optional
 * morning/afternoon column, all backed by one shared Calendar, mDate. Each date column shows seven
 * labels centred on mDate and is reset to slot 3 after every refresh, so a scroll only adds its
 * step newVal - oldVal to mDate before the labels are rebuilt around the new value. The day column
 * and the month and day handlers read the year and month labels back, so those columns must be
 * refreshed before the day column. The header follows mDate, and Done hands mDate's time and the
 * selected half-day label to the registered listener.
 */
package com.dradador.jl.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dradador.jl.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.numberpicker.NumberPicker;

/**
 *
 * @ClassName: CalendarDialog
 * @Description:TODO(日历控件)
 */
public class CalendarDialog extends AlertDialog {

    private Context mcontext;
    private NumberPicker dayNumber;

    /**
     * Receives the chosen moment and the label under the half-day column's current slot; that
     * label is passed even when setTime has hidden the column.
     */
    public interface DateSelectListener {
        void selectedDate(Date date,
                          String showMorOrAftnoon);
    }

    private DateSelectListener slectListener;

    private TextView txt_day;

    private TextView txt_cancel;

    private TextView txt_done;

    /**
     * All three constructors end in init, which needs the context to inflate the layout; mDate and
     * every column exist only after it runs.
     */
    public CalendarDialog(Context context) {
        super(context);
        init(context);
    }

    public CalendarDialog(Context context,
                          int theme) {
        super(context,
              theme);
        init(context);
    }

    public CalendarDialog(Context context,
                          boolean cancelable,
                          final DialogInterface.OnCancelListener cancelListener) {
        super(context,
              cancelable,
              cancelListener);
        init(context);
    }

    private int day = 0;

    private int month = 0;

    /**
     * Seven four-digit year labels, from three years before mDate's year to three after, with
     * mDate's year at slot 3.
     */
    private String[] mDateDisplayValues = new String[7];

    /**
     * Seven two-digit day-of-month labels around mDate, which updateDayControl may rewrite to wrap
     * within the shown month.
     */
    private String[] mDayDisplayValues = new String[7];

    /**
     * Seven two-digit month labels, 1-based as "MM" formats them, from three months before mDate
     * to three after.
     */
    private String[] mMonthDisplayValues = new String[7];

    /**
     * Alternating afternoon/morning labels for the half-day column; slot 3 starts as morning, and
     * the scroll handler shifts them so neighbouring slots always differ.
     */
    private String[] dayDisplayValues = new String[] { "下午", "上午", "下午",
            "上午", "下午", "上午", "下午" };

    private NumberPicker mDateSpinner;

    private NumberPicker mMonthSpinner;

    private NumberPicker mDaySpinner;

    private void init(Context context) {
        mcontext = context;

        mDate = Calendar.getInstance();
        month = mDate.get(Calendar.MONTH) + 1;
        day = mDate.get(Calendar.DATE);
        final View view = LayoutInflater.from(mcontext)
                                        .inflate(R.layout.number_pick,
                                                 null);

        txt_day = (TextView) view.findViewById(R.id.txt_day);

        txt_cancel = (TextView) view.findViewById(R.id.txt_cancel);

        txt_done = (TextView) view.findViewById(R.id.txt_done);

        txt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // cancel() already dismisses, and it also fires any cancel listener given to the
                // three-argument constructor.
                CalendarDialog.this.cancel();
                CalendarDialog.this.dismiss();
            }
        });
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Done also goes through cancel(), so a cancel listener runs here as well, before
                // the selection is reported.
                CalendarDialog.this.cancel();
                CalendarDialog.this.dismiss();
                if (slectListener != null) {
                    // Reports mDate as it stands; the half-day choice travels only as the label
                    // and never changes mDate's hour.
                    slectListener.selectedDate(mDate.getTime(),
                                               dayDisplayValues[dayNumber.getValue()]);
                }
            }
        });

        // The custom view gets zero spacing on all four sides.
        setView(view,
                0,
                0,
                0,
                0);

        mDateSpinner = (NumberPicker) view.findViewById(R.id.pickDay);
        mDateSpinner.setMinValue(0);
        mDateSpinner.setMaxValue(6);
        // Labels must exist before the month and day columns read the year label at slot 3.
        updateDateControl();
        mDateSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker,
                                      int oldVal,
                                      int newVal) {
                // The column is recentred to slot 3 after every change, so newVal - oldVal is the
                // number of years scrolled; one step from slot 3 to slot 4 adds one year.
                mDate.add(Calendar.YEAR,
                          newVal - oldVal);

                long newTime = mDate.getTimeInMillis();
                // Year labels are rebuilt around the new year, and the day column follows because
                // its month length depends on the shown year.
                updateDateControl();
                updateDayControl();

                updateTitle(mDate.getTimeInMillis());
            }
        });
        mMonthSpinner = (NumberPicker) view.findViewById(R.id.pickHour);
        mMonthSpinner.setMinValue(0);
        mMonthSpinner.setMaxValue(6);
        updateMonthControl();
        mMonthSpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker,
                                      int oldVal,
                                      int newVal) {
                // Adds the scrolled months; a step past month 12 rolls mDate's year forward, but
                // the lines below pin the year back.
                mDate.add(Calendar.MONTH,
                          newVal - oldVal);
                updateMonthControl();
                updateDayControl();

                // Pins the year to the centred year label, which this handler never refreshes, so
                // one step past month 12 lands on month 01 of the same year.
                mDate.set(Calendar.YEAR,
                          Integer.parseInt(mDateDisplayValues[mDateSpinner.getValue()]));
                updateTitle(mDate.getTimeInMillis());
            }
        });
        mDaySpinner = (NumberPicker) view.findViewById(R.id.pickMinute);
        mDaySpinner.setMaxValue(6);
        mDaySpinner.setMinValue(0);
        updateDayControl();
        mDaySpinner.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker,
                                      int oldVal,
                                      int newVal) {
                mDaySpinner.getFliper();

                // Adds the scrolled days, then rebuilds the day labels around the result.
                mDate.add(Calendar.DAY_OF_MONTH,
                          newVal - oldVal);
                updateDayControl();
                // Year and month are pinned to the centred labels, read before this step, and the
                // day to the centred day label (-1 since MONTH is 0-based); from the 31st of month
                // 01, one step gives the 1st of month 02, then MONTH resets, leaving the 1st of
                // month 01.
                mDate.set(Calendar.YEAR,
                          Integer.parseInt(mDateDisplayValues[mDateSpinner.getValue()]));
                mDate.set(Calendar.MONTH,
                          Integer.parseInt(mMonthDisplayValues[mMonthSpinner.getValue()]) - 1);
                mDate.set(Calendar.DATE,
                          Integer.parseInt(mDayDisplayValues[mDaySpinner.getValue()]));
                updateTitle(mDate.getTimeInMillis());
            }
        });

        dayNumber = (NumberPicker) view.findViewById(R.id.dayNumber);
        dayNumber.setMinValue(0);
        dayNumber.setMaxValue(6);
        dayNumber.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker,
                                      int oldVal,
                                      int newVal) {
                // A positive step shifts the labels one slot left, and the freed last slot takes
                // the opposite of its old label, keeping the alternation; after recentring, slot 3
                // holds the other half-day. Only the labels change, never mDate.
                if (newVal - oldVal > 0) {
                    for (int i = 0; i < dayDisplayValues.length; i++) {
                        if (i == dayDisplayValues.length - 1) {
                            if (dayDisplayValues[i].equals("上午")) {
                                dayDisplayValues[i] = "下午";
                            }
                            else {
                                dayDisplayValues[i] = "上午";
                            }
                        }
                        else {
                            dayDisplayValues[i] = dayDisplayValues[i + 1];
                        }
                    }
                }
                else {
                    // A backward step mirrors this: labels shift right and slot 0 flips.
                    for (int i = dayDisplayValues.length - 1; i >= 0; i--) {
                        if (i == 0) {
                            if (dayDisplayValues[i].equals("上午")) {
                                dayDisplayValues[i] = "下午";
                            }
                            else {
                                dayDisplayValues[i] = "上午";
                            }
                        }
                        else {
                            dayDisplayValues[i] = dayDisplayValues[i - 1];
                        }
                    }
                }

                // Recentring puts the newly shifted label under slot 3, which the title and Done
                // read.
                updateDayNumberControl();
                updateTitle(mDate.getTimeInMillis());
            }
        });
        updateDayNumberControl();

        // mDate is reset to the present after the columns were built from the time taken at its
        // creation, and the header is filled from it; setTime rebuilds the columns for a given
        // time.
        mDate.setTimeInMillis(System.currentTimeMillis());
        updateTitle(mDate.getTimeInMillis());
    }

    /**
     * Pushes the current half-day labels and selects slot 3, the slot updateTitle and Done read.
     */
    private void updateDayNumberControl() {
        dayNumber.setDisplayedValues(dayDisplayValues);
        dayNumber.setValue(3);
        dayNumber.invalidate();
    }

    @SuppressLint("SimpleDateFormat")
    protected void updateDayControlUp() {
        Calendar tempDay = Calendar.getInstance();
        tempDay.set(Calendar.YEAR,
                    Integer.parseInt(mDateDisplayValues[mDateSpinner.getValue()]));
        tempDay.set(Calendar.MONTH,
                    Integer.parseInt(mMonthDisplayValues[mMonthSpinner.getValue()]));
        tempDay.set(Calendar.DAY_OF_MONTH,
                    1);
        tempDay.add(Calendar.DAY_OF_MONTH,
                    -1);

        int daysOfCurrentMonth = tempDay.get(Calendar.DATE);

        Calendar tempMinDay = Calendar.getInstance();
        tempMinDay.setTimeInMillis(mDate.getTimeInMillis());
        tempMinDay.add(Calendar.DATE,
                       -4);

        mDaySpinner.setDisplayedValues(null);

        for (int i = 0; i < 7; ++i) {
            tempMinDay.add(Calendar.DATE,
                           1);
            mDayDisplayValues[i] = (String) DateFormat.format("dd",
                                                              tempMinDay);
        }

        int currentDay = -1;
        for (int i = 0; i < 7; ++i) {
            if ( Integer.parseInt(mDayDisplayValues[i]) == 1) {
                currentDay = i;
            }
        }

        for (int i = currentDay - 1;i > 0; i--) {
            mDayDisplayValues[i] = daysOfCurrentMonth + "";
            daysOfCurrentMonth--;
        }

        mDaySpinner.setDisplayedValues(mDayDisplayValues);
        mDaySpinner.setValue(3);
        mDaySpinner.invalidate();

    }

    /**
     * Rebuilds the day column as the seven days from mDate - 3 to mDate + 3. When the window
     * starts in an earlier month than the one shown, the days before the 1st are replaced with the
     * shown month's last days. It reads the year and month columns' labels, so those must already
     * be current.
     */
    @SuppressLint("SimpleDateFormat")
    private void updateDayControl() {
        Calendar tempDay = Calendar.getInstance();
        tempDay.set(Calendar.YEAR,
                    Integer.parseInt(mDateDisplayValues[mDateSpinner.getValue()]));
        // MONTH is set from the 1-based label, which lands on the following month, so stepping
        // back from its 1st gives the shown month's last day; label 02 yields 28 or 29.
        tempDay.set(Calendar.MONTH,
                    Integer.parseInt(mMonthDisplayValues[mMonthSpinner.getValue()]));
        tempDay.set(Calendar.DAY_OF_MONTH,
                    1);
        tempDay.add(Calendar.DAY_OF_MONTH,
                    -1);

        int daysOfCurrentMonth = tempDay.get(Calendar.DATE);

        Calendar tempMinDate = Calendar.getInstance();
        tempMinDate.setTimeInMillis(mDate.getTimeInMillis());
        // Starts one day early because the loop adds a day before each label, making slot 0 mDate
        // - 3 and slot 3 mDate.
        tempMinDate.add(Calendar.DATE,
                        -4);
        Boolean is = false;
        // True when the day before slot 0 lies in an earlier month number (0-based) than the shown
        // month; only month numbers are compared, so a window reaching back from month 01 into
        // month 12 leaves it false.
        if (tempMinDate.get(Calendar.MONTH) < Integer.parseInt(mMonthDisplayValues[mMonthSpinner.getValue()]) - 1) {
            is = true;
        }
        mDaySpinner.setDisplayedValues(null);

        for (int i = 0; i < 7; ++i) {
            tempMinDate.add(Calendar.DATE,
                            1);
            mDayDisplayValues[i] = (String) DateFormat.format("dd",
                                                              tempMinDate);
        }

        if (is) {
            // Worked case: mDate on the 2nd of month 03 in a non-leap year gives 27, 28, 01, 02,
            // 03, 04, 05. The 1st sits at slot 2 and daysOfCurrentMonth is 31, so slots 1 and 0
            // become 31 and 30. With no 1st in the window, currentDay stays -1 and nothing is
            // rewritten.
            int currentDay = -1;
            for (int i = 0; i < 7; ++i) {
                if ( Integer.parseInt(mDayDisplayValues[i]) == 1) {
                    currentDay = i;
                }
            }

            // Slots from currentDay - 1 down to index 0 get this month's last days, counting down
            // from daysOfCurrentMonth.
            for (int i = currentDay - 1; i >= 0; i--) {
                mDayDisplayValues[i] = daysOfCurrentMonth + "";
                daysOfCurrentMonth--;
            }
        }

        mDaySpinner.setDisplayedValues(mDayDisplayValues);
        // Leaving the column on slot 3 keeps the next step relative to mDate and lets the handlers
        // read the centred label.
        mDaySpinner.setValue(3);
        mDaySpinner.invalidate();
    }

    /**
     * Fills the month labels from three months before mDate to three after and recentres; mDate in
     * month 02 gives 11, 12, 01, 02, 03, 04, 05.
     */
    @SuppressLint("SimpleDateFormat")
    private void updateMonthControl() {
        Calendar tempMouth = Calendar.getInstance();
        tempMouth.setTimeInMillis(mDate.getTimeInMillis());
        tempMouth.add(Calendar.MONTH,
                      -4);

        mMonthSpinner.setDisplayedValues(null);

        for (int i = 0; i < 7; ++i) {
            tempMouth.add(Calendar.MONTH,
                          1);
            mMonthDisplayValues[i] = (String) DateFormat.format("MM",
                                                                tempMouth);
        }
        mMonthSpinner.setDisplayedValues(mMonthDisplayValues);
        mMonthSpinner.setValue(3);
        mMonthSpinner.invalidate();
    }

    /**
     * Same scheme by year: for mDate's year Y the labels run Y-3 to Y+3, with Y at slot 3.
     */
    @SuppressLint("SimpleDateFormat")
    private void updateDateControl() {
        Calendar tempDate = Calendar.getInstance();
        tempDate.setTimeInMillis(mDate.getTimeInMillis());
        tempDate.add(Calendar.YEAR,
                     -4);

        mDateSpinner.setDisplayedValues(null);

        for (int i = 0; i < 7; ++i) {
            tempDate.add(Calendar.YEAR,
                         1);
            mDateDisplayValues[i] = (String) DateFormat.format("yyyy",
                                                               tempDate);
        }
        mDateSpinner.setDisplayedValues(mDateDisplayValues);
        mDateSpinner.setValue(3);
        mDateSpinner.invalidate();
    }

    /**
     * The one selected moment shared by every handler, the label builders, the header and Done.
     */
    Calendar mDate;

    /**
     * When true, the header appends the half-day label and the half-day column is shown; only
     * setTime changes it.
     */
    private Boolean showMorOrAftnoon = false;

    /**
     * Formats the given time as year-month-day for the header, adding two spaces and the selected
     * half-day label when enabled.
     */
    @SuppressLint("SimpleDateFormat")
    private void updateTitle(long timeInMillis) {
        int i = mDateSpinner.getValue();

        if (showMorOrAftnoon) {
            txt_day.setText(new SimpleDateFormat("yyyy-MM-dd  ").format(timeInMillis)
                            + dayDisplayValues[dayNumber.getValue()]);
        }
        else {
            txt_day.setText(new SimpleDateFormat("yyyy-MM-dd").format(timeInMillis));
        }
    }

    public void setSlectListener(DateSelectListener slectListener) {
        this.slectListener = slectListener;
    }

    /**
     * Loads a time into the dialog, rebuilding year and month before the day column because
     * updateDayControl reads their labels. The half-day labels keep their state; only the column's
     * visibility changes.
     */
    public void setTime(long timeInMillis,
                        Boolean showMorOrAftnoon) {

        this.showMorOrAftnoon = showMorOrAftnoon;

        mDate.setTimeInMillis(timeInMillis);
        updateDateControl();
        updateMonthControl();
        updateDayControl();

        if (showMorOrAftnoon) {
            dayNumber.setVisibility(View.VISIBLE);
        }
        else {
            dayNumber.setVisibility(View.GONE);
        }

        updateTitle(timeInMillis);
        softKeyboard();
    }

    /**
     * Toggles the soft keyboard's visibility through the system input method service; it runs at
     * the end of every setTime.
     */
    private void softKeyboard() {
        InputMethodManager imm = (InputMethodManager) mcontext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
