/*
 * Builds a blue title bar of white text views: a back button on the left, a centred title, and an
 * operation button on the right that exists only when operText is set. If android:text is absent
 * and the bar sits in an Activity, the title falls back to that activity's title. A back click
 * goes to the registered listener, or finishes the hosting activity if none is set. An operation
 * click goes only to its listener.
 */
package com.dradador.jl.widget.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradador.jl.R;

/**
 * 自定义标题栏：左侧返回、中间标题（android:text，缺省为界面标题）、右侧操作按钮（operText，为空时不显示）
 */
public class TitleBar extends RelativeLayout {

	public interface OnClickOperButtonListener {
		void onOperClick();
	}

	public interface OnClickBackButtonListener {
		void onClick();
	}

	private OnClickOperButtonListener mOperListener;
	private OnClickBackButtonListener mBackListener;
	private TextView mTitle;
	private View mOperButton;
	private View mBackButton;

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
		CharSequence title = a.getText(R.styleable.TitleBar_android_text);
		CharSequence oper = a.getText(R.styleable.TitleBar_operText);
		// Both attributes are read before recycle, because the TypedArray must not be used
		// afterwards.
		a.recycle();
		if (title == null && context instanceof Activity) {
			title = ((Activity) context).getTitle();
		}
		setBackgroundColor(0xFF1565C0);
		// 48 dp in pixels, so the bar keeps this height even if its children are shorter.
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));

		mBackButton = addText("〈 返回", RelativeLayout.ALIGN_PARENT_LEFT);
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A registered listener replaces the default finish, so the activity is not closed
				// automatically.
				if (mBackListener != null) {
					mBackListener.onClick();
				} else if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
		mTitle = addText(title, RelativeLayout.CENTER_IN_PARENT);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		if (!TextUtils.isEmpty(oper)) {
			mOperButton = addText(oper, RelativeLayout.ALIGN_PARENT_RIGHT);
			mOperButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOperListener != null) {
						mOperListener.onOperClick();
					}
				}
			});
		}
	}

	/**
	 * Creates a padded white centred text view, places it with the given parent rule plus vertical
	 * centring, and adds it to the bar.
	 */
	private TextView addText(CharSequence text, int rule) {
		TextView view = new TextView(getContext());
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setGravity(Gravity.CENTER);
		// 12 dp of padding on every side enlarges each view's touch area.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		view.setPadding(pad, pad, pad, pad);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(rule);
		lp.addRule(CENTER_VERTICAL);
		addView(view, lp);
		return view;
	}

	/**
	 * Replaces the title that was set from XML or the activity at construction.
	 */
	public void setTitle(CharSequence title) {
		mTitle.setText(title);
	}

	public void setOnOperButtonClickListener(OnClickOperButtonListener listener) {
		mOperListener = listener;
	}

	/** 显示或隐藏右侧操作按钮（未设operText时没有该按钮） */
	public void setOperButtonVisible(boolean visible) {
		if (mOperButton != null) {
			mOperButton.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	/** 隐藏左侧返回按钮（界面另有返回方式时） */
	public void hiddenBackButton() {
		mBackButton.setVisibility(View.GONE);
	}

	public void setOnBackButtonClickListener(OnClickBackButtonListener listener) {
		mBackListener = listener;
	}
}
