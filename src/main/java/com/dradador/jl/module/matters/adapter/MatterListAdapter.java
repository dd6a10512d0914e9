/*
 * Binds MatterItem rows from the inherited list to the matter_list_item layout, recycling row
 * views through a ViewHolder kept in the view tag. getView fills the title and a unit line, and
 * shows an image only for items whose app case flag equals 1.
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
import com.dradador.jl.module.matters.bean.MatterItem;

public class MatterListAdapter extends AbsAdapter<MatterItem> {

    public MatterListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the layout params on the row's root are not applied.
            // The holder is attached here once and read back from the tag when the view is reused.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.matter_list_item, null);
            holder.title = (TextView) (convertView != null ? convertView.findViewById(R.id.title) : null);
            holder.unit = (TextView) (convertView != null ? convertView.findViewById(R.id.matter_unit) : null);
            holder.img_applyable = (ImageView) (convertView != null ? convertView.findViewById(R.id.img_applyable) : null);

            if(convertView != null)
                convertView.setTag(holder);
        } else {
            holder=(ViewHolder) convertView.getTag();
        }

        MatterItem matter = mList.get(position);
        // Both branches set visibility because a recycled row may still show the icon from its
        // previous item.
        if (matter.getAppCase() ==1){
            holder.img_applyable.setVisibility(View.VISIBLE);
        }else{
            holder.img_applyable.setVisibility(View.GONE);
        }
        holder.title.setText(matter.getProjectCaseName());
        holder.unit.setText(matter.getName());
        return convertView;
    }

    static class ViewHolder {

        public TextView title;
        public TextView unit;
        public ImageView img_applyable;
    }
}
