/*
 * Lists DriverBindInfo entries as checkbox rows and records which ones are selected in a
 * SparseArray keyed by row position. Every row starts selected and tapping a row toggles it. The
 * outside allCheck box is kept in step: it is unchecked once any row is cleared and checked again
 * once every row is chosen. Callers read the selection through getSelectDriver, which returns the
 * adapter's own SparseArray, not a copy.
 */
package com.dradador.jl.module.profile.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.module.pubsrv.bean.DriverBindInfo;

import java.util.ArrayList;

public class SyncCarAdapter extends BaseAdapter {
    /**
     * Keys are row positions in infos, and each value is the item that sat at that position when
     * it was selected.
     */
    private SparseArray<DriverBindInfo> selectDriver;

    private ArrayList<DriverBindInfo> infos;
    private Context mcontext;
    private final CheckBox allCheck;
    /**
     * Set once, when the first row view is inflated, and never reset.
     */
    private boolean defaultSelected;
    public SyncCarAdapter(ArrayList<DriverBindInfo>infos ,Context mcontext, CheckBox allCheck){
        this.infos = infos;
        selectDriver = new SparseArray<DriverBindInfo>();
        this.mcontext = mcontext;
        this.allCheck = allCheck;
    }
    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public DriverBindInfo getItem(int i) {
        return infos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final DriverBindInfo info = getItem(i);
        final ViewHolder holder;
        // The default selection of every position and checking of allCheck is applied only on
        // the first row view inflated for this adapter.
        if (view == null) {
             holder= new ViewHolder();
            view = LayoutInflater.from(mcontext).inflate(
                    R.layout.sync_car_item, viewGroup, false);
            holder.txt_car_num = (TextView) view.findViewById(R.id.txt_car_num);
            holder.check_car =(CheckBox) view.findViewById(R.id.check_car);
            view.setTag(holder);
            // 默认全选
            if (!defaultSelected) {
                defaultSelected = true;
                allCheck.setChecked(true);
                // Fills every position up front, so getSelectDriver reports all items as chosen as
                // soon as the first row view exists.
                for (int j = 0; j <getCount() ; j++) {
                    selectDriver.put(j, getItem(j));
                }
            }
        } else
            holder = (ViewHolder) view.getTag();

        holder.txt_car_num.setText(info.getLpn());
        // Rows are recycled, so the check state is reapplied from the map on every bind and never
        // carried over from the view's previous item.
        if(selectDriver.get(i)!=null){
            holder.check_car.setChecked(true);
        }else{
            holder.check_car.setChecked(false);
        }

        // Each bind replaces the previous listener, so the click always acts on this row's current
        // position and item.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectDriver.get(i)!=null){
                    selectDriver.remove(i);
                    holder.check_car.setChecked(false);
                    if (selectDriver.size() < getCount()){
                        allCheck.setChecked(false);
                    }
                }else {
                    selectDriver.put(i, info);
                    holder.check_car.setChecked(true);
                    if (selectDriver.size()==getCount()){
                        allCheck.setChecked(true);
                    }
                }


            }
        });


        return view;
    }
    public SparseArray<DriverBindInfo> getSelectDriver() {
        return selectDriver;
    }
    class ViewHolder {
        TextView txt_car_num;
        CheckBox check_car;
    }
}
