/*
 * Binds each appointment matter in AbsAdapter's mList to a row showing its case name and
 * department. A row shows the img_applyable marker only when the matter's YYType is "2" or "3".
 * Row views are cached in a ViewHolder stored in the view's tag.
 */
package com.dradador.jl.module.matters.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsAdapter;
import com.dradador.jl.module.matters.bean.AppointmentMatter;

public class MatterAppointAdapter extends AbsAdapter<AppointmentMatter> {

    public MatterAppointAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.matter_list_item, null);
            // The null checks guard the lookups, but a null holder field would still fail in
            // setText below.
            holder.title = (TextView)(convertView != null ? convertView.findViewById(R.id.title) : null);
            holder.unit = (TextView)(convertView != null ? convertView.findViewById(R.id.matter_unit) : null);
            holder.img_applyable = convertView != null ? (ImageView)convertView.findViewById(R.id.img_applyable) : null;
            if(convertView != null)convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        AppointmentMatter matter = (AppointmentMatter) mList.get(position);
        holder.title.setText(matter.getCaseName());
        holder.unit.setText(matter.getDepName());
        // equals is called on getYYType, so that value must not be null. Any type other than "2"
        // or "3" hides the marker, which also resets recycled rows.
        if(matter.getYYType().equals("2")||matter.getYYType().equals("3")){
            holder.img_applyable.setVisibility(View.VISIBLE);
        }
        else{
            holder.img_applyable.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        public TextView unit;
        public TextView title;
        public ImageView img_applyable;
    }
}
