/*
 * Binds push messages to list rows that show the message type name in brackets, the title and a
 * formatted push time. A Holder is stored as each row's tag when the row is inflated and read back
 * when the row is reused. Each row also wires a delete button, which stays hidden, to remove the
 * message through MessageResolver and then from the list.
 */
package com.dradador.jl.module.jpush.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.common.utils.JPushUtil;
import com.dradador.jl.module.jpush.entity.PushMessage;
import com.dradador.jl.module.jpush.provider.MessageResolver;

import java.text.SimpleDateFormat;
import java.util.List;

public class PushMessageListAdapter extends BaseAdapter {

	private List<PushMessage> data;
	private LayoutInflater mInflater = null;

	/**
	 * A single field reused by every getView call, holding the holder of the row currently being
	 * bound.
	 */
	private Holder mHolder = null;
	private Context context;

	public PushMessageListAdapter(Context context, List<PushMessage> data) {
		this.data = data;
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null or empty list both count as zero rows.
		return data != null && !data.isEmpty() ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data != null ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {

		if (convertView == null) {
			mHolder = new Holder();
			convertView = mInflater.inflate(R.layout.push_message_item, null);
			if (convertView != null) {
				convertView.setTag(mHolder);
			} else {
				// If inflation yields no view, the row is returned as null.
				return null;
			}
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		// The views are looked up again on every bind, even when the holder comes from a reused
		// row.
		mHolder.tvType = (TextView) convertView.findViewById(R.id.tv_message_type);
		mHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_message_content);
		mHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_message_time);
		mHolder.btnDel = (Button) convertView.findViewById(R.id.btn_push_mess_del);

		mHolder.tvType.setText("[" + data.get(position).getMessageType().getName() + "]");
		mHolder.tvContent.setText(data.get(position).getTitle());

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The push time is treated as epoch milliseconds, formatted with the pattern above, and
		// the resulting string is passed to JPushUtil.getFormatedDate.
		mHolder.tvTime.setText(JPushUtil.getFormatedDate(sdf.format(Long.valueOf(data.get(position).getPush_time()))));
		// Because the button is hidden, its click listener can only run if something else makes
		// the button visible.
		mHolder.btnDel.setVisibility(View.GONE);
		mHolder.btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is captured when the row is bound, and the message leaves the list
				// only if the database removal reports success.
				boolean res = MessageResolver.getInstance(context).removeMessageById(data.get(position).get_id());
				if (res) {
					data.remove(position);
					notifyDataSetChanged();
				}
			}
		});

		convertView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false logs the touch without consuming it, so list clicks and
				// scrolling still get the event.
				Log.e("flo", event.getAction()+"");
				return false;
			}
		});

		return convertView;
	}

	class Holder {
		TextView tvType;
		TextView tvContent;
		TextView tvTime;
		Button btnDel;
	}

}
