/*
 * Shows a list of lawyers in which at most one row is selected: selectPosition holds that row's
 * index, or -1 for none, and each bind sets the row's checkbox from it. Tapping a row selects it,
 * or clears the selection if it was already selected, and then rebinds the list. Row views are
 * found once and cached in a ViewHolder kept in the view's tag. Each row also has a delete button
 * that removes its entry from the list and its stored record through LawyerDao, but getView sets
 * that button to GONE on every bind.
 */
package com.dradador.jl.module.matters.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.module.matters.bean.LawyerBean;
import com.dradador.jl.module.matters.dao.LawyerDao;

import java.util.ArrayList;

/**
 * 律师列表及选择的Adapter
 */
public class LawyerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LawyerBean> list;
    /**
     * -1 means no row is selected, and any other value is a list index compared against position
     * in getView.
     */
    private int selectPosition = -1;

    public LawyerAdapter(Context context, ArrayList<LawyerBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public LawyerBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.lawyer_list_item, parent, false);
            holder = new ViewHolder();
            holder.txt_name = (TextView) view.findViewById(R.id.txt_name);
            holder.txt_certificateNum = (TextView) view.findViewById(R.id.txt_certificateNum);
            holder.txt_area = (TextView) view.findViewById(R.id.txt_area);
            holder.txt_mobile = (TextView) view.findViewById(R.id.txt_mobile);
            holder.txt_office = (TextView) view.findViewById(R.id.txt_office);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
            holder.btnDel = (Button)view.findViewById(R.id.btn_del);
            view.setTag(holder);
        }
        else {
            holder = (ViewHolder) view.getTag();
        }
        // Set on every bind, so a recycled row that once showed the button hides it again.
        holder.btnDel.setVisibility(View.GONE);
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
              // The entry is removed by index, then its record is deleted by the bean's id, and
              // the list is rebound so later rows move up one place.
              LawyerBean bean = list.remove(position);
              LawyerDao.getInstance(context).deleteItemById(bean.getId());
              notifyDataSetChanged();
            }
        });

        // The checkbox is always set from selectPosition rather than left as it was, because a
        // recycled view may still carry another row's checked state.
        if(position == selectPosition){
            holder.checkBox.setChecked(true);
        }
        else {
            holder.checkBox.setChecked(false);
        }

        LawyerBean bean = getItem(position);

        // Each field falls back to an empty string so a recycled row never keeps the previous
        // lawyer's text.
        if(!TextUtils.isEmpty(bean.getName())){
            holder.txt_name.setText(bean.getName());
        } else {
            holder.txt_name.setText("");
        }

        if(!TextUtils.isEmpty(bean.getCertificateNum())){
            holder.txt_certificateNum.setText(bean.getCertificateNum());
        } else {
            holder.txt_certificateNum.setText("");
        }

        if(!TextUtils.isEmpty(bean.getArea())){
            holder.txt_area.setText(bean.getArea());
        } else {
            holder.txt_area.setText("");
        }

        if(!TextUtils.isEmpty(bean.getMobile())){
            holder.txt_mobile.setText(bean.getMobile());
        } else {
            holder.txt_mobile.setText("");
        }

        if(!TextUtils.isEmpty(bean.getOffice())){
            holder.txt_office.setText(bean.getOffice());
        } else {
            holder.txt_office.setText("");
        }
        
        final ViewHolder holder1 = holder;

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Tapping the selected row again sets -1; for example, tapping row 2 twice gives
                // selectPosition 2 and then -1.
                if(position == selectPosition){
                    setSelectPosition(-1);
                }
                else {
                    setSelectPosition(position);
                }

                holder1.checkBox.setChecked(!holder1.checkBox.isChecked());
                // Rebinding runs the checkbox step in getView for every visible row, so the
                // checked state ends up matching selectPosition whatever the toggle above did.
                notifyDataSetChanged();
            }
        });
        return view;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
    
    class ViewHolder {
        TextView txt_name,txt_area, txt_certificateNum,txt_office,txt_mobile;
        CheckBox checkBox;
        Button btnDel;
    }

}
