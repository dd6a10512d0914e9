/*
 * Binds each FuWuResultBean to an item_fuwu row. The entry's operate code picks a type label and
 * an icon, and its pay number is shown beside them.
 */
package com.dradador.jl.ui.home.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradador.jl.R;
import com.dradador.jl.ui.home.bean.FuWuResultBean;

import java.util.List;

public class FuwuAdapter extends BaseQuickAdapter<FuWuResultBean, BaseViewHolder> {
    public FuwuAdapter(@Nullable List<FuWuResultBean> data) {
        super(R.layout.item_fuwu, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FuWuResultBean item) {
        String tyoename = "";
        int idc = R.drawable.ic_default;
        // Codes "12" to "18" each map to one label and one icon, and any other code falls to the
        // default. A null code would throw NullPointerException, since a switch on a String calls
        // its hashCode.
        switch (item.getOperate()) {
            case "12":
                tyoename = "电费";
                idc = R.drawable.icon_df;
                break;
            case "13":
                tyoename = "水费";
                idc = R.drawable.icon_sf;
                break;
            case "14":
                tyoename = "燃气费";
                idc = R.drawable.icon_rqf;
                break;
            case "15":
                tyoename = "有线电视";
                idc = R.drawable.icon_yxds;
                break;
            case "16":
                tyoename = "固话";
                idc = R.drawable.icon_gh;
                break;
            case "17":
                tyoename = "宽带";
                idc = R.drawable.icon_kd;
                break;
            case "18":
                tyoename = "暖气费";
                idc = R.drawable.icon_nq;
                break;
            // An unknown code leaves the label empty and shows ic_default, so the row still shows
            // the pay number.
            default:
                tyoename = "";
                idc = R.drawable.ic_default;
                break;
        }
        // The icon is set as the view's background, not as its image source.
        helper.setBackgroundRes(R.id.img_fuwu_item, idc);
        helper.setText(R.id.txt_fuwu_item_type, tyoename);
        helper.setText(R.id.txt_fuwu_item_id, item.getPayno());

    }
}
