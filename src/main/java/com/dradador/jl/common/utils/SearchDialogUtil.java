/*
 * Shows a search dialog built from the dialog_search layout, prefilled with keywords, and passes
 * the trimmed input to SearchInterface.loadUrl on confirm. A single lazily created instance keeps
 * the views, the callback and the load flag, while the open Dialog sits in a static field. Calling
 * showLoadDialog again dismisses the previous dialog first. load records whether the dialog opened
 * with keywords, so an empty confirm still reaches the callback in that case.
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

public class SearchDialogUtil {
    public static Dialog alertDialog = null;

    private static SearchDialogUtil instance;

    private Button bu_cancel;
    private Button bu_confirm;
    private EditText editText;

    private SearchInterface searchInterface;
    private static String keywords;
    /**
     * True when the current dialog was opened with non-empty keywords; setupView sets it before
     * any click can happen.
     */
    private Boolean load = true;

    public static SearchDialogUtil getInstance() {
        if (instance == null) {
            instance = new SearchDialogUtil();
        }
        return instance;
    }

    public void showLoadDialog(Context mContext, SearchInterface searchInterface, String keywords) {
        closeLoadDialog();

        alertDialog = new Dialog(mContext, R.style.ThemeDialog);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_search, null);
        alertDialog.setContentView(view);
        this.searchInterface = searchInterface;
        SearchDialogUtil.keywords = keywords;
        setupView(view, SearchDialogUtil.keywords);
        alertDialog.show();
    }

    private void setupView(View view, String keywords) {
        editText = (EditText) view.findViewById(R.id.et_search);
        bu_confirm = (Button) view.findViewById(R.id.bu_search);
        bu_cancel = (Button) view.findViewById(R.id.bu_cancel);
        bu_confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Search only with input, or when the dialog was opened with keywords
                if (!TextUtils.isEmpty(editText.getText().toString().trim()) || load) {
                    // With load true an empty string can reach loadUrl; otherwise an empty search
                    // only closes the dialog.
                    searchInterface.loadUrl(editText.getText().toString().trim());
                }
                closeLoadDialog();
            }
        });
        if (TextUtils.isEmpty(keywords)){
            load = false;
        }else {
            load = true;
        }
        editText.setText(keywords);
        // Places the cursor at the end of the prefilled keywords.
        editText.setSelection(keywords.length());
        bu_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLoadDialog();
            }

        });
    }

    /**
     * Clears the cancel listener, dismisses and nulls the static field; a second call does
     * nothing.
     */
    private static void closeLoadDialog() {
        if (alertDialog != null) {
            alertDialog.setOnCancelListener(null);
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * editText is assigned in setupView, so showLoadDialog must have run first.
     */
    public void setHint(String hint){
        editText.setHint(hint);
    }

    public interface SearchInterface {
       void loadUrl(String url);
    }
}
