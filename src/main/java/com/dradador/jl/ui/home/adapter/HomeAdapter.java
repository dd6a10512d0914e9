/*
 * Binds MatterBean entries into a layout the caller chooses. Glide loads each entry's image into
 * iv_icon, and the entry's title goes into tv_name.
 */
package com.dradador.jl.ui.home.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradador.jl.R;
import com.dradador.jl.ui.home.bean.MatterBean;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<MatterBean, BaseViewHolder> {

    /**
     * The given layout must contain views with ids iv_icon and tv_name, because convert looks up
     * both for every row.
     */
    public HomeAdapter(int layoutResId, @Nullable List<MatterBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatterBean item) {
        Glide.with(mContext).load(item.getImgRes()).apply(new RequestOptions().placeholder(R.drawable.ic_default)).into((ImageView) helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_name, item.getTitle());
    }

}
