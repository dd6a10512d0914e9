/*
 * Binds each ZZBean to an item_zzgj_main row: background, a bind or unbind button, and for bound
 * rows the logged-in user's ID number from SharedPrefManager. Clicks go, with the row's type, to
 * the one onBtnListener set by setOnBtnListener; when none is set they are dropped.
 */
package com.dradador.jl.ui.licence.adapter;

import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradador.jl.R;
import com.dradador.jl.helper.SharedPrefManager;
import com.dradador.jl.ui.licence.bean.ZZBean;
import com.dradador.jl.util.LogUtils;
import com.dradador.jl.util.StringUtil;

import java.util.List;

public class DzrztdAdapter extends BaseQuickAdapter<ZZBean, BaseViewHolder> {

    private onBtnListener onBtnListener;


    public DzrztdAdapter(@Nullable List<ZZBean> data) {
        super(R.layout.item_zzgj_main, data);
    }

    public void setOnBtnListener(DzrztdAdapter.onBtnListener onBtnListener) {
        this.onBtnListener = onBtnListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ZZBean item) {
        // A null ID number gives an empty string; otherwise bounds 1 and length-1 go to
        // getStarString, e.g. 1 and 17 for an 18-character number.
        String IDCard =SharedPrefManager.getUserBean().getIdNum()!=null? StringUtil.getStarString(SharedPrefManager.getUserBean().getIdNum(), 1, SharedPrefManager.getUserBean().getIdNum().length()-1):"";
        Log.e("zlz",IDCard+"");
        helper.setBackgroundRes(R.id.layout_bg, item.getBg());
        // Status "Y" means bound and gets the unbind label. Status and type must be non-null,
        // since equals is called on them.
        helper.setText(R.id.btn_card,item.getStatus().equals("Y")?"解绑":"绑定");
        if (item.getType().equals("bayz")){
            helper.setVisible(R.id.btn_card,false);
        } else {
            helper.setVisible(R.id.btn_card,true);
        }
        helper.setText(R.id.tv_name,item.getStatus().equals("Y")?IDCard:"");

        // Status is read again at click time to choose between onUnBind and onBind.
        helper.setOnClickListener(R.id.btn_card, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBtnListener != null) {
                    if (item.getStatus().equals("Y")) {
                        onBtnListener.onUnBind(item.getType());
                    } else {
                        LogUtils.e("bind--"+item.getType());
                        onBtnListener.onBind(item.getType());
                    }
                }
            }
        });

    }

    public interface onBtnListener {
        void onBind(String type);

        void onUnBind(String type);
    }
}
