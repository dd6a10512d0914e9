/*
 * Shows each MatterBean in a caller-chosen layout, with its image as the background, the button
 * hidden and the logged-in user's ID number as the name.
 */
package com.dradador.jl.ui.licence.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradador.jl.R;
import com.dradador.jl.helper.SharedPrefManager;
import com.dradador.jl.ui.home.bean.MatterBean;
import com.dradador.jl.util.StringUtil;

import java.util.List;

public class SfhyAdapter extends BaseQuickAdapter<MatterBean, BaseViewHolder> {

    public SfhyAdapter(int layoutResId, @Nullable List<MatterBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MatterBean item) {
        // getIdNum must be non-null here, because its length is read directly. An 11-character
        // number gives bounds 1 and 10.
        String IDCard = StringUtil.getStarString(SharedPrefManager.getUserBean().getIdNum(), 1, SharedPrefManager.getUserBean().getIdNum().length()-1);
        helper.setBackgroundRes(R.id.layout_bg, item.getImgRes());
        helper.setVisible(R.id.btn_card, false);
        helper.setText(R.id.tv_name,IDCard);
    }

}
