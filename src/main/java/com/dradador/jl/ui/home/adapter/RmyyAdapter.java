/*
 * Binds AppBean entries to a layout the caller chooses. Each function name goes into tv_name, and
 * Glide loads an icon into iv_icon with ic_default as placeholder.
 */
package com.dradador.jl.ui.home.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradador.jl.R;
import com.dradador.jl.ui.moreedit.bean.AppBean;

import java.util.List;

public class RmyyAdapter extends BaseQuickAdapter<AppBean, BaseViewHolder> {

    public RmyyAdapter(int layoutResId, @Nullable List<AppBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AppBean item) {
        // The entry named 更多 gets the bundled apply_icon_more_no drawable instead of a URL, and
        // every other entry loads its appimgurl. A null funname would throw NullPointerException
        // here.
        if (item.getFunname().equals("更多")) {
            Glide.with(mContext).load(R.drawable.apply_icon_more_no).apply(new RequestOptions().placeholder(R.drawable.ic_default)).into((ImageView) helper.getView(R.id.iv_icon));
        } else {
            Glide.with(mContext).load(item.getAppimgurl()).apply(new RequestOptions().placeholder(R.drawable.ic_default)).into((ImageView) helper.getView(R.id.iv_icon));
        }
        helper.setText(R.id.tv_name, item.getFunname());
    }

}
