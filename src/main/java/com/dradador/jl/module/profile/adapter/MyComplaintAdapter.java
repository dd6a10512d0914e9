/*
 * Fills one mycomplaint_item row per Complaint, showing sxmc as the name and jbsxTime after a
 * complaint-date label, and reuses the passed-in view when present.
 */
package com.dradador.jl.module.profile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.common.utils.ViewHolder;
import com.dradador.jl.module.profile.domain.Complaint;

public class MyComplaintAdapter extends AbsAdapter<Complaint> {

    public MyComplaintAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Complaint item = mList.get(i);

        if (view == null) {
            view = mInflater.inflate(R.layout.mycomplaint_item, null);
        }

        TextView name = (TextView)ViewHolder.get(view, R.id.name);
        TextView createTime = (TextView)ViewHolder.get(view, R.id.createTime);

        name.setText(item.sxmc);
        // String.format prints a null jbsxTime as the text "null" after the label.
        createTime.setText(String.format("投诉日期：%s", item.jbsxTime));

        return view;
    }
}
