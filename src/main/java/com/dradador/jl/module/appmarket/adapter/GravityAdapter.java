/*
 * Builds a feed of Message entries in two row layouts. A type 2 message shows only a text line and
 * a time; every other type shows a clickable head (title and icon) plus a nested list of its body
 * entries. getItemViewType and getViewTypeCount tell the ListView which layout a recycled view
 * belongs to, so the tag cast in getView finds the matching holder. The nested list gets a fresh
 * GraphicContentAdapter on each bind, sharing the image options and the title set by setTitle.
 * Clicking the head or a body title opens WebActivity with that title and the entry's URL, and
 * convertTime renders each time relative to today.
 */
package com.dradador.jl.module.appmarket.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.module.appmarket.entity.MenuMsg;
import com.dradador.jl.module.appmarket.entity.Message;
import com.dradador.jl.module.appmarket.ui.WebActivity;
import com.dradador.jl.widget.ChildListView;
import com.dradador.jl.widget.imageloader.core.DisplayImageOptions;
import com.dradador.jl.widget.imageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class GravityAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied.
     */
    private ArrayList<Message> messages;
    private Context mcontext;
    private DisplayImageOptions options;
    /**
     * Null until setTitle is called. It is read at bind and click time, so setTitle should be
     * called before rows are shown.
     */
    private String mtitle;
    private LayoutInflater inflater;

    public GravityAdapter(ArrayList<Message> messages, Context mcontext,
            DisplayImageOptions options) {
        this.messages = messages;
        this.mcontext = mcontext;
        this.options = options;
        inflater = LayoutInflater.from(mcontext);
    }

    /**
     * This title is forwarded as "bTitle" to pages opened from the head and, through setListView,
     * to pages opened from body rows.
     */
    public void setTitle(String title) {
        this.mtitle = title;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Message getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        final Message message = getItem(position);
        // Type 2 maps to view type 0 and every other type to 1, matching the two layouts inflated
        // in getView.
        return message.getType() == 2 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, which here are 0 and
        // 1.
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Message message = getItem(position);
        ViewHolder viewHolder = null;
        ViewHolderText viewHolderText = null;
        if (view == null) {
            // The layout choice must agree with getItemViewType, because a view handed back for
            // reuse is cast only to the holder of its own type.
            if (message.getType() != 2) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.gaqphic_item_layout, null);
                viewHolder.headView = view.findViewById(R.id.headView);
                viewHolder.imageHead = (ImageView) view
                        .findViewById(R.id.img_head);
                viewHolder.headText = (TextView) view
                        .findViewById(R.id.txt_head);
                viewHolder.searchTime = (TextView) view
                        .findViewById(R.id.searchTime);
                viewHolder.listView = (ChildListView) view
                        .findViewById(R.id.datalist);
                view.setTag(viewHolder);
            } else if (message.getType() == 2) {
                viewHolderText = new ViewHolderText();
                view = inflater.inflate(R.layout.gaqphic_text_item_layout, null);
                viewHolderText.searchTime = (TextView) view
                        .findViewById(R.id.searchTime);
                viewHolderText.text = (TextView) view.findViewById(R.id.text);
                view.setTag(viewHolderText);
            }
        } else {
            if (message.getType() != 2) {
                viewHolder = (ViewHolder) view.getTag();
            } else if (message.getType() == 2) {
                viewHolderText = (ViewHolderText) view.getTag();
            }
        }
        if (message.getType() != 2) {
            final MenuMsg headMessage = message.getHead();
            // A null head, or a head without a title, hides the head text.
            if (headMessage == null
                    || TextUtils.isEmpty(headMessage.getTitle())) {
                // 无头
                viewHolder.headText.setVisibility(View.GONE);
            } else {
                viewHolder.headText.setVisibility(View.VISIBLE);
                viewHolder.headText.setText(headMessage.getTitle());
            }
            // A time of zero or less clears the time label.
            if (message.getTime() > 0) {
                viewHolder.searchTime.setText(convertTime(message.getTime()));
            } else {
                viewHolder.searchTime.setText("");
            }
            // The body is cast to a list of MenuMsg; a null body gives an empty nested list.
            setListView(viewHolder.listView,
                    (ArrayList<MenuMsg>) message.getBody(), mtitle);
            // The listener is replaced on each bind so that the captured head belongs to the
            // current message.
            viewHolder.headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headMessage != null
                            && !TextUtils.isEmpty(headMessage.getUrl())) {
                        Intent intent = new Intent(mcontext, WebActivity.class);
                        intent.putExtra("bTitle", mtitle);
                        intent.putExtra("bUrl", headMessage.getUrl());
                        mcontext.startActivity(intent);
                    }
                }
            });
            if (headMessage != null
                    && !TextUtils.isEmpty(headMessage.getIcon())) {
                ImageLoader.getInstance().displayImage(headMessage.getIcon(),
                        viewHolder.imageHead, options);
            } else {
                // A reused view may still have a load pending for an earlier row's icon, so that
                // task is cancelled before the image is cleared.
                ImageLoader.getInstance().cancelDisplayTask(viewHolder.imageHead);
                viewHolder.imageHead.setImageDrawable(null);
            }
        } else if (message.getType() == 2) {
            // The text layout shows only the head's title; its URL and icon are not used.
            final MenuMsg headMessage = message.getHead();
            if (headMessage != null && !TextUtils.isEmpty(headMessage.getTitle())) {
                viewHolderText.text.setText(headMessage.getTitle());
            } else {
                viewHolderText.text.setText("");
            }
            if (message.getTime() > 0) {
                viewHolderText.searchTime.setText(convertTime(message.getTime()));
            } else {
                viewHolderText.searchTime.setText("");
            }
        }
        return view;
    }

    class ViewHolder {
        View headView;
        TextView searchTime;
        TextView headText;
        ImageView imageHead;
        ChildListView listView;
    }

    class ViewHolderText {
        TextView searchTime;
        TextView text;
    }

    /**
     * Formats an epoch-millisecond time in the default calendar. A time on the current day gives
     * only the period and the clock time, so 9 hours 5 minutes becomes " 早上9:05". A time on
     * another day of the same year is prefixed with month and day, and one from another year with
     * year, month and day.
     */
    private String convertTime(long time) {
        String searchTime = "";
        Date dt = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dt);
        String oldYear = calendar.get(Calendar.YEAR) + "年";
        String oldMonth = calendar.get(Calendar.MONTH) + 1 + "月";
        String oldDay = calendar.get(Calendar.DATE) + "日";
        String oldHour = "";
        // Periods split at hours 12 and 18, but the hour stays on the 24-hour clock, so 14:30
        // reads " 下午14:30".
        if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {// 早上
            oldHour = " 早上";
            oldHour += "" + calendar.get(Calendar.HOUR_OF_DAY);
        } else if (calendar.get(Calendar.HOUR_OF_DAY) < 18) {// 下午
            oldHour = " 下午";
            oldHour += "" + calendar.get(Calendar.HOUR_OF_DAY);
        } else {// 晚上
            oldHour = " 晚上";
            oldHour += "" + calendar.get(Calendar.HOUR_OF_DAY);
        }
        String oldMinute = "";
        // Only the minutes are zero-padded; the hour is not.
        if (calendar.get(Calendar.MINUTE) < 10) {
            oldMinute = "0" + calendar.get(Calendar.MINUTE);
        } else {
            oldMinute = "" + calendar.get(Calendar.MINUTE);
        }
        calendar.setTime(new Date());
        String newYear = calendar.get(Calendar.YEAR) + "年";
        String newMonth = calendar.get(Calendar.MONTH) + 1 + "月";
        String newDay = calendar.get(Calendar.DATE) + "日";
        // Year, month and day are compared as the formatted strings, which gives the same result
        // as comparing the numbers.
        if (newYear.equals(oldYear)) {
            if (newMonth.equals(oldMonth) && newDay.equals(oldDay)) {
                searchTime = searchTime.concat(oldHour).concat(":")
                        .concat(oldMinute);
            } else {
                searchTime = searchTime.concat(oldMonth).concat(oldDay)
                        .concat(oldHour).concat(":").concat(oldMinute);
            }
        } else {
            searchTime = searchTime.concat(oldYear)
                    .concat(oldMonth).concat(oldDay).concat(oldHour)
                    .concat(":").concat(oldMinute);
        }
        return searchTime;
    }

    /**
     * Copies the entries into a fresh list so that a null or empty body still yields a valid
     * adapter. It then sets a transparent selector and attaches a new GraphicContentAdapter that
     * carries the title.
     */
    private void setListView(final ListView listView,
            ArrayList<MenuMsg> msg, String title) {
        ArrayList<MenuMsg> menuMsgs = new ArrayList<MenuMsg>();
        if (msg != null && msg.size() > 0){
                menuMsgs.addAll(msg);
        }
        listView.setSelector(new ColorDrawable(mcontext.getResources().getColor(
                R.color.transparent)));
        listView.setAdapter(new GraphicContentAdapter(menuMsgs, mcontext,
                options, title));
    }
}
