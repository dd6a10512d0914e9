/*
 * Fills one banjianitemlayout row per Consultation, with caseName as the title and a
 * declaration-time line built from startDoTime, reusing convertView when one is given.
 */
package com.dradador.jl.module.profile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.common.utils.ViewHolder;
import com.dradador.jl.module.profile.domain.Consultation;

public class ConsultationAdapter extends AbsAdapter<Consultation> {

    public ConsultationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Consultation item = mList.get(position);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.banjianitemlayout, null);
        }

        TextView tv_title = (TextView) ViewHolder.get(convertView, R.id.tv_title);
        TextView tv_time = (TextView) ViewHolder.get(convertView, R.id.tv_time);

        tv_title.setText(item.caseName);
        // Null, an empty string and the literal text "null" all count as missing and print the
        // unknown label instead of a time.
        if (!"null".equals(item.startDoTime) && !TextUtils.isEmpty(item.startDoTime))
            tv_time.setText("申报时间："+item.startDoTime);
        else
            tv_time.setText("申报时间：未知");

        return convertView;
    }

}
