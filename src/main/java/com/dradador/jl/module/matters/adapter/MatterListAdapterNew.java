/*
 * Binds MatterItemNew rows to the same matter_list_item layout as the other matter adapter, with a
 * ViewHolder cached in the view tag. Each row shows the case name and, when one is known, an
 * accepting-department line.
 */
package com.dradador.jl.module.matters.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.module.matters.bean.MatterItemNew;

public class MatterListAdapterNew extends AbsAdapter<MatterItemNew> {

    public MatterListAdapterNew(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.matter_list_item, null);
            holder.title = (TextView) (convertView != null ? convertView.findViewById(R.id.title) : null);
            holder.unit = (TextView) (convertView != null ? convertView.findViewById(R.id.matter_unit) : null);
            holder.img_applyable = (ImageView) (convertView != null ? convertView.findViewById(R.id.img_applyable) : null);
            holder.acceptDept=(TextView)convertView.findViewById(R.id.accept_dept);
            if(convertView != null)
                convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }

        MatterItemNew matter = mList.get(position);
        holder.title.setText(matter.caseName);
        // The department line is filled only when caseDetpName is non-empty and is not the literal
        // text "null". For example "null" leaves the line blank, while "X" shows "X" after the
        // 受理单位： prefix.
        if (!TextUtils.isEmpty(matter.caseDetpName)&&!"null".equals(matter.caseDetpName)){
            holder.acceptDept.setText(String.format("受理单位：%s",matter.caseDetpName));
        } else {
            // Clearing is required because a recycled row would otherwise keep the previous item's
            // department.
            holder.acceptDept.setText("");
        }
        return convertView;
    }

    static class ViewHolder {

        public TextView title;
        public TextView unit;
        public ImageView img_applyable;
        public TextView acceptDept;//受理单位
    }
}
