/*
 * Shows a search dialog built from the monitor_search_dialog layout, prefilled with keywords, and
 * passes the trimmed input to OnMonitorSearchConfirm.onConfirm when confirmed. getInstance returns
 * one shared object that keeps the views and callback, while the shown Dialog is held statically.
 * A new showLoadDialog call closes the earlier dialog before building another. setHint needs the
 * EditText from setupView, so it has to follow showLoadDialog.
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

public class MonitorSearchDialog {
    /**
     * Static and public, so every caller sees the same dialog; it is null whenever no dialog is
     * open.
     */
    public static Dialog alertDialog = null;

    private static MonitorSearchDialog instance;

    private Button bu_cancel;
    private Button bu_confirm;
    private EditText editText;

    private MonitorSearchDialog.OnMonitorSearchConfirm searchInterface;
    private static String keywords;
    private Boolean load = true;

    public static MonitorSearchDialog getInstance() {
        if (instance == null) {
            instance = new MonitorSearchDialog();
        }
        return instance;
    }

    public void showLoadDialog(Context mContext, MonitorSearchDialog.OnMonitorSearchConfirm searchInterface, String keywords) {
        // Closing first keeps a single dialog open even if this is called repeatedly.
        closeLoadDialog();

        alertDialog = new Dialog(mContext, R.style.ThemeDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.monitor_search_dialog, null);
        alertDialog.setContentView(view);
        this.searchInterface = searchInterface;
        MonitorSearchDialog.keywords = keywords;
        setupView(view, MonitorSearchDialog.keywords);
        alertDialog.show();
    }

    private void setupView(View view, String keywords) {
        editText = (EditText) view.findViewById(R.id.et_search);
        bu_confirm = (Button) view.findViewById(R.id.bu_confirm);
        bu_cancel = (Button) view.findViewById(R.id.bu_cancel);
        bu_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Confirm always calls back, even with empty input, and then dismisses.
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
        // Moves the cursor to the end of the prefilled keywords.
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
            // The listener is detached and the field nulled after dismissal, making a second close
            // a no-op.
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
