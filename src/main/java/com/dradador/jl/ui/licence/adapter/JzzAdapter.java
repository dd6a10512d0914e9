/*
 * Shows one CardBean.JzzxxBeanX.JzzxxBean per item_jzz row as a single line of text in tv_xsz.
 */
package com.dradador.jl.ui.licence.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradador.jl.R;
import com.dradador.jl.ui.licence.bean.CardBean;

import java.util.List;

public class JzzAdapter extends BaseQuickAdapter<CardBean.JzzxxBeanX.JzzxxBean, BaseViewHolder> {
    public JzzAdapter(@Nullable List<CardBean.JzzxxBeanX.JzzxxBean> data) {
        super(R.layout.item_jzz, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardBean.JzzxxBeanX.JzzxxBean item) {
        // A non-null, non-empty error code switches the text to getErrDept. A null or empty one
        // shows getQfjgGajgmc.
        if (item.getErrCode()!=null&&!item.getErrCode().equals("")){
            helper.setText(R.id.tv_xsz, item.getErrDept());
        }else{
            helper.setText(R.id.tv_xsz, item.getQfjgGajgmc());
        }
    }
}
