/*
 * Shows each CardBean.ClxxBeanX.ClxxBean in an item_xsz row as one text line built from its
 * getJdchphm value.
 */
package com.dradador.jl.ui.licence.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradador.jl.R;
import com.dradador.jl.ui.licence.bean.CardBean;
import com.dradador.jl.util.StringUtil;

import java.util.List;

public class XszAdapter extends BaseQuickAdapter<CardBean.ClxxBeanX.ClxxBean, BaseViewHolder> {
    public XszAdapter(@Nullable List<CardBean.ClxxBeanX.ClxxBean> data) {
        super(R.layout.item_xsz, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardBean.ClxxBeanX.ClxxBean item) {
        // Fixed bounds 3 and 5 are passed whatever the string's length, unlike the length-based
        // bounds in the other adapters.
        helper.setText(R.id.tv_xsz, StringUtil.getStarString(item.getJdchphm(),3,5));
    }
}
