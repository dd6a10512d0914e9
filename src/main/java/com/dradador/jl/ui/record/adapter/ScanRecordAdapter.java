/*
 * Renders each ScanRecordBean into an item_scan_record row. BaseQuickAdapter calls convert for
 * every bound row, which fills in a padded id, the type, time and name, and a masked card number.
 */
package com.dradador.jl.ui.record.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradador.jl.R;
import com.dradador.jl.ui.record.bean.ScanRecordBean;

import java.util.List;

public class ScanRecordAdapter extends BaseQuickAdapter<ScanRecordBean, BaseViewHolder> {


    public ScanRecordAdapter(@Nullable List<ScanRecordBean> data) {
        super(R.layout.item_scan_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ScanRecordBean item) {

        // 一位数的序号补零显示
        if (item.getId() < 10) {
            // For example, id 7 shows as "07", while id 12 shows as "12".
            helper.setText(R.id.tv_id, "0" + item.getId());
        } else {
            helper.setText(R.id.tv_id, "" + item.getId());
        }
        helper.setText(R.id.tv_type, item.getType());
        helper.setText(R.id.tv_time, item.getTime());
        helper.setText(R.id.tv_name, item.getName());
        if (item.getCardNum() != null && !TextUtils.isEmpty(item.getCardNum())) {
            // 证件号只保留首尾字符，中间打码
            StringBuilder cardNum = new StringBuilder(item.getCardNum());
            // Everything between the first and last character is replaced by sixteen asterisks,
            // whatever the length: "ABCDE" becomes "A****************E", and "AB" becomes
            // "A****************B".
            helper.setText(R.id.tv_idnum, cardNum.replace(1,cardNum.length() - 1,"****************").toString());
        } else {
            helper.setText(R.id.tv_idnum, "");
        }
    }
}
