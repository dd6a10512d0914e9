// Stand-in for the simonvt NumberPicker library (net.simonvt.numberpicker), built on android.widget.NumberPicker.
package net.simonvt.numberpicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Built on the platform android.widget.NumberPicker, unlike the simonvt library, whose
 * NumberPicker is its own LinearLayout-based view.
 */
public class NumberPicker extends android.widget.NumberPicker {
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChange(android.widget.NumberPicker view, int state) {
				scrollState = state;
			}
		});
	}

	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		super.setOnValueChangedListener(listener == null ? null : new android.widget.NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
				listener.onValueChange(NumberPicker.this, oldVal, newVal);
			}
		});
	}

	/** Whether the wheel is flinging. */
	public boolean getFliper() {
		return scrollState == OnScrollListener.SCROLL_STATE_FLING;
	}
}
