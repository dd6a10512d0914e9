/*
 * Shows a list of CarPhotoBean entries in an AdapterView, one quick_car_photo row per entry. When
 * no recycled view is passed in, getView inflates a row and stores its child views in a ViewHolder
 * set as the view's tag. Recycled rows then skip the findViewById lookups. The list given to the
 * constructor is kept by reference rather than copied, so later changes to it show up once the
 * adapter is told the data changed.
 */
package com.dradador.jl.module.quickpay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.module.quickpay.bean.CarPhotoBean;

import java.util.ArrayList;

public class CarPhotoAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Backing list that getCount and getItem read directly, so it must not be null.
     */
    private ArrayList<CarPhotoBean> arrayList;

    public CarPhotoAdapter(Context mcontext,ArrayList<CarPhotoBean> arrayList) {
        mContext = mcontext;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public CarPhotoBean getItem(int i) {
        return arrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position itself is used as the id, so an entry's id changes if entries before it are
        // added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CarPhotoBean carPhotoBean = getItem(i);
        ViewHolder holder;
        if(view == null) {
            view = inflater.inflate(R.layout.quick_car_photo,viewGroup,false);
            holder = new ViewHolder();
            holder.img = (ImageView) view.findViewById(R.id.img);
            holder.txt_progress = (TextView) view.findViewById(R.id.txt_progress);
            holder.txt_car_part = (TextView) view.findViewById(R.id.txt_car_part);
            holder.txt_car_desc = (TextView) view.findViewById(R.id.txt_car_desc);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A bitmap set on the bean takes priority over its resource id. Both branches always set
        // the image, so a recycled row never keeps the previous entry's picture.
        if(carPhotoBean.getMbitmap() != null) {
            holder.img.setImageBitmap(carPhotoBean.getMbitmap());
        } else {
            holder.img.setImageResource(carPhotoBean.getResourceId());
        }
        holder.txt_car_desc.setText(carPhotoBean.getCarDesc());
        holder.txt_car_part.setText(carPhotoBean.getCarPart());
        return view;
    }
    /**
     * Created once per inflated row and reused through the view's tag.
     */
    class ViewHolder {
        ImageView img;
        TextView txt_progress;
        TextView txt_car_part;
        TextView txt_car_desc;
    }
}
