/*
 * A vertical letter index bar that draws a list of category strings in evenly divided slots and
 * reports the letter under the finger while it is touched. The view starts fully transparent; a
 * touch down posts a 500 ms fade-in and lifting or cancelling posts a 1500 ms fade-out, both run
 * through one Handler. onMeasure sizes the text paint and records the line height that onDraw uses
 * for spacing. onTouchEvent maps the touch's y position to a slot index, stores it as the
 * highlighted choice and invalidates so onDraw paints that letter white instead of black.
 */
package com.dradador.jl.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.dradador.jl.R;

public class MyLetterListView extends View {

	/** Default text size (SP) Value : {@value} sp **/
	private static final int DEFAULT_TEXTSIZE_SP = 14;

	/** Default text padding (DP) Value : {@value} dp **/
	private static final int DEFAULT_TEXT_MIN_PADDING_DP = 3;

	/** The letters the view displays **/
	private String[] mCategories = "# ".split(" ");

	/** Listener notified when the touched letter changes */
	public interface OnTouchingLetterChangedListener {
		/**
		 * Called with the string in the newly touched slot, only when the slot index differs from
		 * the current choice.
		 */
		public void onTouchingLetterChanged(String s);
	}

	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the highlighted slot, or -1 when nothing is touched; onDraw compares each slot
	 * index against it.
	 */
	private int choose = -1;
	private Paint mPaint = new Paint();

	private Drawable mBackgroundDrawable;

	private ObjectAnimator animateIn;

	private ObjectAnimator animateOut;

	/**
	 * Records which fade was last requested, so repeated down or up events do not post the same
	 * animation again.
	 */
	private volatile boolean mVisible;

	private int mTextSize;

	private float mTextPadding;

	private float mMeasuredTextWidth;

	/**
	 * Set in onMeasure as descent minus ascent of the text paint; onDraw uses it to center text
	 * within each slot.
	 */
	private float mMeasuredTextHeight;

	private TextPaint mTextPaint = new TextPaint();

	private Handler mHandler;

	/**
	 * Both fade tasks run through mHandler rather than starting the animators directly, so a
	 * pending opposite task can be removed first.
	 */
	private final Runnable mAnimateInTask = new Runnable() {
		@Override
		public void run() {
			animateIn.start();
		}
	};

	private final Runnable mAnimateOutTask = new Runnable() {
		@Override
		public void run() {
			animateOut.start();
		}
	};

	public MyLetterListView(Context context) {
		super(context);
		init(null);
	}

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public MyLetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.letterlist);
			// Reads attribute index 0 of the letterlist styleable, falling back to 14 sp converted
			// to pixels, for example 28 px at a scale of 2.
			mTextSize = ta.getDimensionPixelSize(0, (int) TypedValue
					.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXTSIZE_SP, getContext().getResources()
							.getDisplayMetrics()));
			// Padding is always the 3 dp default; no attribute is read for it.
			mTextPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TEXT_MIN_PADDING_DP,
					getContext().getResources().getDisplayMetrics());
			ta.recycle();
		} else {
			mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXTSIZE_SP, getContext()
					.getResources().getDisplayMetrics());
			mTextPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_TEXT_MIN_PADDING_DP,
					getContext().getResources().getDisplayMetrics());
		}

		// The background is captured once here and drawn by hand in onDraw, with its state and
		// bounds refreshed each frame.
		mBackgroundDrawable = getBackground();

		// The Handler binds to the looper of the thread constructing the view, normally the UI
		// thread.
		mHandler = new Handler();

		animateIn = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
		animateIn.setInterpolator(new AccelerateInterpolator());
		animateIn.setDuration(500);
		animateOut = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
		animateOut.setDuration(1500);

		setFocusable(true);
		setFocusableInTouchMode(true);
		// The bar stays invisible until a touch starts the fade-in.
		ViewHelper.setAlpha(this, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		mTextPaint.setTextSize(mTextSize);

		float textWidth = mTextPaint.measureText("A");
		float singleCategoryWidth = textWidth + 2 * mTextPadding;

		// Width of a capital A plus padding on both sides; a 10 px glyph with 6 px padding gives
		// 22 px.
		int measureWidth = (int) singleCategoryWidth;

		measureWidth = View.MeasureSpec.getSize(View.MeasureSpec.makeMeasureSpec(measureWidth, View.MeasureSpec.UNSPECIFIED));

		int height = View.MeasureSpec.getSize(View.MeasureSpec.makeMeasureSpec(heightMeasureSpec,
				View.MeasureSpec.AT_MOST));

		int width = View.MeasureSpec.getSize(widthMeasureSpec);
		// The measured width is widened to the size offered by the width spec whenever that size
		// is larger.
		if (measureWidth < width)
			measureWidth = width;
		mMeasuredTextWidth = textWidth;
		// Line height used for slot layout, independent of the letters actually drawn.
		mMeasuredTextHeight = Math.abs(mTextPaint.descent() - mTextPaint.ascent());

		setMeasuredDimension(measureWidth, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBackgroundDrawable != null) {
			mBackgroundDrawable.setState(getDrawableState());
			mBackgroundDrawable.setBounds(0, 0, getWidth(), getHeight());
			mBackgroundDrawable.draw(canvas);
		}
		int height = getHeight();
		int width = getWidth();
		String[] categories = mCategories;

		final float paddings = mTextPadding;
		final float singleCategoryHeight = mMeasuredTextHeight + 2 * paddings;
		// A single category is drawn once near the top, not spread over the height.
		if (categories.length == 1) {
			mPaint.setColor(0xff000000);
			mPaint.setTypeface(Typeface.DEFAULT_BOLD);
			mPaint.setTextAlign(Paint.Align.CENTER);
			mPaint.setTextSize(mTextSize);
			if (choose == 0) {
				mPaint.setColor(0xffffffff);
				mPaint.setFakeBoldText(true);
			}
			float xPos = width / 2f;
			float yPos = mTextPadding;
			// The baseline is pushed down by the ascent so the glyph top sits below the padding;
			// it uses mTextPaint, whose size was set in onMeasure.
			canvas.drawText(categories[0], xPos, yPos - mTextPaint.ascent() + paddings, mPaint);
			mPaint.reset();
		} else {
			//draw each category
			float xPos = width / 2f;
			float yPos = 0;
			// Each slot gets an equal integer height; 520 px over 26 letters gives 20 px slots.
			int numberLetters = height / categories.length;
			int excessHeight = height % categories.length;
			float categoryHeight = numberLetters;
			if (excessHeight > 0)
				yPos = yPos + excessHeight / categories.length;

			float paddingTop = (categoryHeight - mMeasuredTextHeight) / 2;
			// Centers text in its slot, e.g. a 20 px slot with 16 px text gives 2 px; if the text
			// is taller than the slot it falls back to the fixed padding.
			paddingTop = paddingTop <= 0 ? paddings : paddingTop;
			for (int i = 0, len = categories.length; i < len; i++) {
				mPaint.setColor(0xff000000);
				mPaint.setTypeface(Typeface.DEFAULT_BOLD);
				mPaint.setTextAlign(Paint.Align.CENTER);
				mPaint.setAntiAlias(true);
				mPaint.setTextSize(mTextSize);
				// The chosen slot is drawn white with fake bold, the rest black.
				if (i == choose) {
					mPaint.setColor(0xffffffff);
					mPaint.setFakeBoldText(true);
				}
				canvas.drawText(categories[i], xPos, yPos - mTextPaint.ascent() + paddingTop, mPaint);
				// Reset so the highlight color and fake bold do not carry into the next slot's
				// paint setup.
				mPaint.reset();
				yPos += categoryHeight;
			}
		}
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		final int action = event.getAction();
		final float y = event.getY();
		final int oldChoose = choose;
		final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
		final String[] categories = mCategories;
		// Maps y proportionally to a slot index; y = 100 on a 520 px bar with 26 letters gives 5.
		// Indices outside 0 to length minus 1 are skipped by the bounds checks below.
		final int c = (int) (y / getHeight() * categories.length);

		switch (action) {
			case MotionEvent.ACTION_DOWN :
				if (!mVisible) {
					mVisible = true;
					// Cancels a pending fade-out so it cannot run after this fade-in is posted.
					mHandler.removeCallbacks(mAnimateOutTask);
					mHandler.post(mAnimateInTask);
				}
				if (oldChoose != c) {
					// No slot is recorded as chosen unless a listener is set, so without one
					// nothing highlights.
					if (c >= 0 && c < categories.length && listener != null) {
						listener.onTouchingLetterChanged(categories[c]);
						choose = c;
						invalidate();
					}
				}
				break;

			case MotionEvent.ACTION_MOVE :
				if (oldChoose != c) {
					if (c >= 0 && c < categories.length && listener != null) {
						listener.onTouchingLetterChanged(categories[c]);
						choose = c;
						invalidate();
					}
				}
				break;

			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_CANCEL :
				if (mVisible) {
					mVisible = false;
					mHandler.removeCallbacks(mAnimateInTask);
					mHandler.post(mAnimateOutTask);
				}
				// Lifting or cancelling always clears the highlight, so the next touch reports its
				// first slot even if it is the same letter.
				choose = -1;
				invalidate();
				break;
		}
		super.onTouchEvent(event);
		// Returning true consumes every event, so the view keeps receiving move and up events
		// after a down.
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	/** Sets the letters of the alphabet to be drawn on the side bar. */
	public final void setCategories(String[] categories) {
		// Null or empty arrays are ignored, keeping the previous letters; the array is stored by
		// reference, so later changes to it show on the next draw.
		if (categories != null && categories.length != 0) {
			mCategories = categories;
			postInvalidate();
		}
	}
}
