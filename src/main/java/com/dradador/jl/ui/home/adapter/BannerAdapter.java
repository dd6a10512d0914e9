/*
 * Shows one image per list entry in the item_image layout. Each entry is an Integer that Glide
 * loads into the view with id image.
 */
package com.dradador.jl.ui.home.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradador.jl.R;

import java.util.List;

public class BannerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    public BannerAdapter(@Nullable List<Integer> data) {
        super(R.layout.item_image, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // Glide treats an Integer model as a drawable resource id. ic_default shows until the load
        // finishes, using the base adapter's mContext.
        Glide.with(mContext).load(item).apply(new RequestOptions().placeholder(R.drawable.ic_default)).into((ImageView) helper.getView(R.id.image));
    }

}
