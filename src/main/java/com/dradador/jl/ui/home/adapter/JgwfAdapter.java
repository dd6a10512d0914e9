/*
 * Binds JgywIconBean entries to a layout the caller chooses. Each title goes into tv_name and each
 * resource id is loaded into iv_icon, with an optional fixed text color.
 */
package com.dradador.jl.ui.home.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradador.jl.R;
import com.dradador.jl.ui.home.bean.JgywIconBean;

import java.util.List;

public class JgwfAdapter extends BaseQuickAdapter<JgywIconBean, BaseViewHolder> {

    /**
     * This field hides the base adapter's own mContext, so convert loads images through the
     * context passed to the constructor.
     */
    private Context mContext;
    /**
     * Stays null with the first constructor, and then the layout's own text color is kept.
     */
    private Integer textColor;

    public JgwfAdapter(Context context, @Nullable List<JgywIconBean> data, int layoutResId) {
        super(layoutResId, data);
        mContext = context;
    }

    public JgwfAdapter(Context context, @Nullable List<JgywIconBean> data, int layoutResId, int color) {
        super(layoutResId, data);
        mContext = context;
        textColor = color;
    }

    @Override
    protected void convert(BaseViewHolder helper, JgywIconBean item) {
        helper.setText(R.id.tv_name, item.getTitle());
        if (textColor != null) {
            helper.setTextColor(R.id.tv_name, textColor);
        }
        Glide.with(mContext).load(item.getResourceId()).into((ImageView) helper.getView(R.id.iv_icon));
    }

}
