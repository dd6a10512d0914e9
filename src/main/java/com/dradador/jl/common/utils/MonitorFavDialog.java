/*
 * Shows an input dialog built from the monitor_fav_add_dialog layout, prefilled with the given
 * text, and hands the trimmed text to the caller's callback on confirm. One lazily created
 * instance keeps the views and the callback, while the open Dialog sits in a static field. Calling
 * showLoadDialog again therefore dismisses the previous dialog first. setHint uses the EditText
 * assigned in setupView, so it works only after showLoadDialog.
 */
package com.dradador.jl.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dradador.jl.R;

public class MonitorFavDialog {
    /**
     * Public and static, so it is shared by every caller; closeLoadDialog resets it to null after
     * dismissing.
     */
    public static Dialog alertDialog = null;

    private static MonitorFavDialog instance;

    private Button bu_cancel;
    private Button bu_confirm;
    private EditText editText;

    private MonitorFavDialog.OnMonitorSearchConfirm searchInterface;
    private static String keywords;
    private Boolean load = true;

    public static MonitorFavDialog getInstance() {
        if (instance == null) {
            instance = new MonitorFavDialog();
        }
        return instance;
    }

    public void showLoadDialog(Context mContext, MonitorFavDialog.OnMonitorSearchConfirm searchInterface, String keywords) {
        // Dismisses any dialog still open, so at most one exists at a time.
        closeLoadDialog();

        alertDialog = new Dialog(mContext, R.style.ThemeDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.monitor_fav_add_dialog, null);
        alertDialog.setContentView(view);
        this.searchInterface = searchInterface;
        MonitorFavDialog.keywords = keywords;
        setupView(view, MonitorFavDialog.keywords);
        alertDialog.show();
    }

    private void setupView(View view, String keywords) {
        editText = (EditText) view.findViewById(R.id.et_search);
        bu_confirm = (Button) view.findViewById(R.id.bu_confirm);
        bu_cancel = (Button) view.findViewById(R.id.bu_cancel);
        bu_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback gets the text with surrounding whitespace trimmed, possibly empty,
                // before the dialog closes.
                searchInterface.onConfirm(editText.getText().toString().trim());
                closeLoadDialog();
            }
        });
        if (TextUtils.isEmpty(keywords)){
            load = false;
        }else {
            load = true;
        }
        editText.setText(keywords);
        // Places the cursor after the prefilled text.
        editText.setSelection(keywords.length());
        bu_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLoadDialog();
            }
        });
    }

    private static void closeLoadDialog() {
        if (alertDialog != null) {
            // Clears the cancel listener before dismissing, then nulls the field so a repeated
            // close does nothing.
            alertDialog.setOnCancelListener(null);
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    public void setHint(String hint){
        editText.setHint(hint);
    }

    public interface OnMonitorSearchConfirm {
       void onConfirm(String text);
    }
}
