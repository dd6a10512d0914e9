/*
 * Shows certificate pictures in a horizontal strip. An item with a nonzero resource id is drawn as
 * a centred icon with no delete button. Other items show their bitmap stretched to fit, with a
 * delete icon. addPhoto puts each new picture just before the item it is given, moving that item
 * to the end, and then scrolls the strip. Image sizes come from static fields of
 * LawyerCertificateUI, and the strip's background depends on how many items it holds.
 */
package com.dradador.jl.module.matters.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.jl.R;
import com.dradador.jl.common.utils.DensityUtil;
import com.dradador.jl.module.matters.bean.PictureBean;
import com.dradador.jl.module.matters.ui.LawyerCertificateUI;
import com.dradador.jl.widget.horizontallistview.HorizontalListView;

import java.io.File;
import java.util.ArrayList;

public class LawyerPictureAdapter extends BaseAdapter {
    private ArrayList<PictureBean> arrayList;
    private Context mContext;
    private LayoutInflater inflater;
    private HorizontalListView mListView;

    public LawyerPictureAdapter(Context mcontext, ArrayList<PictureBean> arrayList, HorizontalListView listview) {
        this.mContext = mcontext;
        this.arrayList = arrayList;
        inflater = LayoutInflater.from(mContext);
        mListView = listview;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public PictureBean getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PictureBean pictureBean = getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lawyer_picture_item, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.del = (ImageView)convertView.findViewById(R.id.del);
            holder.txt_progress = (TextView)convertView.findViewById(R.id.txt_progress);
            // The size is applied once, when the view is inflated, so recycled views keep the
            // width and height that were current at that time.
            ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
            layoutParams.width = LawyerCertificateUI.image_width;
            layoutParams.height = LawyerCertificateUI.image_height;
            holder.img.setLayoutParams(layoutParams);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A nonzero resource id selects the icon style. Otherwise the drawable is cleared first,
        // so a recycled view does not show an old picture when this bean has no bitmap.
        if(pictureBean.getResourceId() != 0){
            holder.img.setScaleType(ImageView.ScaleType.CENTER);
            holder.img.setImageResource(pictureBean.getResourceId());
            holder.del.setVisibility(View.GONE);
        }
        else {
            holder.img.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.img.setImageDrawable(null);
            holder.del.setVisibility(View.VISIBLE);
        }
        // A bitmap, if present, replaces whatever the branch above drew.
        if(pictureBean.getMbitmap()!= null){
            holder.img.setImageBitmap(pictureBean.getMbitmap());
        }

        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by object through List.remove(Object), so it depends on PictureBean's
                // equals.
                arrayList.remove(pictureBean);
                LawyerPictureAdapter.this.notifyDataSetChanged();
            }
        });
        // A list of more than one item gets the rounded white background; with one item or none
        // the background is removed.
        if (arrayList.size() > 1) {
            mListView.setBackgroundResource(R.drawable.radius_white_five);
        }
        else{
            mListView.setBackgroundResource(0);
        }
        return convertView;
    }

    public void addPhoto(File picFile, Bitmap bitmap, PictureBean takePhotoBean) {
        // The given item is taken out and appended again after the new picture, so it stays last;
        // for example, [A, T] becomes [A, new, T].
        if (arrayList.contains(takePhotoBean)) {
            arrayList.remove(takePhotoBean);
        }
        PictureBean newPictureBean = new PictureBean();
        newPictureBean.setPhotoFile(picFile);
        arrayList.add(newPictureBean);
        if(bitmap!=null){
            newPictureBean.setMbitmap(bitmap);
        }
        arrayList.add(takePhotoBean);
        notifyDataSetChanged();
        // The offset is the first child's width times the item count, plus 10dp in pixels, minus
        // LawyerCertificateUI.scrollView_width. With a 100px child, 3 items, 10dp = 30px and a
        // width of 200, that gives 300 + 30 - 200 = 130. It needs at least one child on screen,
        // because getChildAt(0) is dereferenced.
        mListView.scrollTo(mListView.getChildAt(0).getWidth() * arrayList.size() + DensityUtil.dip2px(mContext, 10.0f) - LawyerCertificateUI.scrollView_width);
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView img;
        ImageView del;
        TextView txt_progress;
    }
}
