/*
 * Read-only list adapter that shows one driver-license number per row. It reuses the car row
 * layout and its car_num text view for the license. There is no click or delete handling.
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
import com.dradador.jl.module.pubsrv.bean.DriverInfo;

import java.util.ArrayList;

public class JszAdapter extends BaseAdapter {
    private Context mcontext;
    private ArrayList<DriverInfo> dataList;

    /**
     * The raw list must contain only DriverInfo items, because getItem returns each element as
     * one. The caller's list object is kept, not copied.
     */
    public JszAdapter(Context mcontext, ArrayList dataList) {
        this.mcontext = mcontext;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public DriverInfo getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it is not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DriverInfo driverInfo = getItem(position);
        ViewHolder holder;
        // Inflates car_adapter_item only when no recycled row is given. A recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.car_adapter_item, null);
            holder = new ViewHolder();
            holder.tv_driver_license = (TextView) convertView.findViewById(R.id.txt_car_num2);
            holder.img_car = (ImageView) convertView.findViewById(R.id.car_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_driver_license.setText(driverInfo.getLicense());
        // Set on every bind, so a row always ends up with the license icon, whether new or
        // recycled.
        holder.img_car.setImageResource(R.drawable.license_selector);
        return convertView;
    }

    /**
     * Holds the shared layout's text and image views. The text view is repurposed for the license
     * number.
     */
    class ViewHolder {
        TextView tv_driver_license;
        ImageView img_car;
    }
}
