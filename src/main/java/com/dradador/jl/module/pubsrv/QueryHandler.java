/*
 * Runs a per-second countdown on a query button. Sending message 0x123 starts it. Each tick
 * disables and greys the button, shows the remaining seconds, and reposts itself one second later.
 */
package com.dradador.jl.module.pubsrv;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dradador.jl.R;

public class QueryHandler extends Handler {

	private static final int BUS_QUERY_SECONDS = 15;

	private Context context;

	private Button queryButton;

	private TextView queryTextView;

	private int second;

	public QueryHandler(Button queryButton, int second, Context context,
			TextView queryTextView) {
		this.context = context;
		this.queryButton = queryButton;
		this.second = second;
		this.queryTextView = queryTextView;

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0x123:
			queryButton.setEnabled(false);
			queryButton.setText(String.format("%d秒后重新获取", second));
			queryButton.setBackgroundColor(context.getResources().getColor(
					R.color.c_gray));
			// Example: starting at 3 shows 3, 2 and 1 on successive ticks. Once it reaches 0 the
			// reset message is sent.
			second--;
			if (second <= 0) {
				sendEmptyMessage(0x00);
			} else {
				// Dropping any pending tick before reposting keeps only one tick queued, even if
				// 0x123 is sent twice.
				removeMessages(0x123);
				sendEmptyMessageDelayed(0x123, 1000);
			}
			break;
		// Any message other than 0x123 re-enables the button, restores its background and text,
		// and hides the text view. It also resets the count to 15, whatever the constructor was
		// given.
		default:
			queryButton.setEnabled(true);
			queryButton
					.setBackgroundResource(R.drawable.common_btn_bg1);
			second = BUS_QUERY_SECONDS;
			queryButton.setText("查询");
			queryTextView.setVisibility(View.GONE);
			break;
		}
	}

}
