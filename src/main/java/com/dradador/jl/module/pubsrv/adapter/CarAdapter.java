/*
 * Read-only list adapter that shows one car plate per row from the caller's list. It reuses rows
 * through a ViewHolder kept in the view's tag. There are no click or delete handlers, so any
 * interaction belongs to the list's owner.
 */
package com.dradador.jl.module.pubsrv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.module.pubsrv.bean.CarInfo;

import java.util.ArrayList;

public class CarAdapter extends BaseAdapter {
    private Context mcontext;
    private ArrayList<CarInfo> dataList;

    /**
     * The raw list must contain only CarInfo, since getItem returns each element as CarInfo. The
     * list object is kept, not copied.
     */
    public CarAdapter(Context mcontext, ArrayList dataList) {
        this.mcontext = mcontext;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public CarInfo getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CarInfo carinfo = getItem(position);
        ViewHolder holder;
        // Rows are inflated only when no recycled view is offered. Otherwise the cached holder is
        // reused and only the plate text changes.
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.car_adapter_item, null);
            holder = new ViewHolder();
            holder.tv_car_num = (TextView) convertView.findViewById(R.id.txt_car_num2);
            holder.img_car = (ImageView) convertView.findViewById(R.id.car_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_car_num.setText(carinfo.getCarPlate());
        return convertView;
    }
    /**
     * Caches the plate text and image views. Only the text is set per row.
     */
    class ViewHolder {
        TextView tv_car_num;
        ImageView img_car;
    }
}
