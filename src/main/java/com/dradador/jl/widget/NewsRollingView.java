/*
 * A one-line news ticker that cycles push message titles in a ViewFlipper inflated from a layout.
 * setData stores the messages, calls bindLinearLayout to fetch the flipper and start it flipping
 * every 3000 ms with slide animations, then sends a delayed Handler message. When that message
 * arrives 3000 ms later, bindNotices replaces the flipper's children with one single-line TextView
 * per message. bindNotices depends on viewFlipper, which only bindLinearLayout assigns, so setData
 * must run before the delayed rebuild.
 */
package com.dradador.jl.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dradador.jl.R;
import com.dradador.jl.module.jpush.entity.PushMessage;

import java.util.ArrayList;

public class NewsRollingView extends LinearLayout {

	private View				scrollTitleView;
	private ViewFlipper			viewFlipper;
	private Context				mContext;
	/**
	 * Holds the list passed to setData, read again by bindNotices when the delayed message
	 * arrives.
	 */
	private ArrayList<PushMessage>	pushMessages;


	public NewsRollingView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public NewsRollingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	private void init() {
		scrollTitleView = LayoutInflater.from(mContext).inflate(R.layout.rolling_layout, null);
		LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		this.addView(scrollTitleView, layoutParams);
	}

	protected void bindNotices() {
		if (pushMessages == null || pushMessages.size() <= 0) {
			return;
		}
		// Rebuilds from scratch, so calling setData again replaces the old rows instead of
		// appending.
		viewFlipper.removeAllViews();
		for (int i = 0; i < pushMessages.size(); i++) {
			// Messages with empty content are skipped entirely, even when they have a title;
			// otherwise the title is shown when non-null, else the content.
			if (!TextUtils.isEmpty(pushMessages.get(i).getContent())) {
				String text = "";
				if (pushMessages.get(i).getTitle() == null) {
					text = pushMessages.get(i).getContent();
				} else {
					text = pushMessages.get(i).getTitle();
				}

				TextView textView = new TextView(mContext);
				textView.setText(text);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setSingleLine(true);
				textView.setEllipsize(TextUtils.TruncateAt.END);
				textView.setTextColor(this.getResources().getColor(R.color.text_color));
				LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

				viewFlipper.addView(textView, lp);
			}
		}
	}

	public void setData(ArrayList<PushMessage> pushMessages) {
		if (pushMessages == null || pushMessages.size() <= 0) {
			return;
		} else {
			this.pushMessages = pushMessages;
			// Must run before the delayed message is handled, because it is the only place
			// viewFlipper is assigned.
			bindLinearLayout();

			// 公告 通过handle绑定viewFlipper
			Message msg = new Message();
			msg.what = 1;
			// Message code 1 is the only case the handler acts on; the 3000 ms delay matches the
			// flip interval.
			mHandler.sendMessageDelayed(msg, 3000);
		}
	}

	public void bindLinearLayout() {
		viewFlipper = (ViewFlipper) scrollTitleView.findViewById(R.id.flipper_scrollTitle);
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.side_bottom_in));
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.side_top_out));
		viewFlipper.startFlipping();
		// Flipping is started before any rows exist, so the flipper cycles whatever children it
		// holds until bindNotices replaces them.
		viewFlipper.setFlipInterval(3000);
		viewFlipper.getCurrentView();
	}

	/**
	 * Shows the given text as a short toast when the view it is attached to is clicked.
	 */
	class NoticeTitleOnClickListener implements OnClickListener {

		private Context	context;
		private String	titleid;

		public NoticeTitleOnClickListener(Context context, String whichText) {
			this.context = context;
			this.titleid = whichText;
		}

		@Override
		public void onClick(View v) {
			Toast.makeText(context, titleid, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Created during field initialization, so it binds to the looper of the thread constructing
	 * the view.
	 */
	Handler	mHandler	= new Handler() {

							public void handleMessage(android.os.Message msg) {
								switch (msg.what) {
								case 1:
									NewsRollingView.this.bindNotices();
									break;
								default:
									break;
								}
							};
						};
}
