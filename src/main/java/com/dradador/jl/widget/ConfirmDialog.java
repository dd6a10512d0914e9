/*
 * Shows one confirmation dialog at a time, with its title and confirm text taken from string
 * resources. The dialog is held in a static field so close can dismiss it from anywhere. Each show
 * call first closes any earlier dialog, then builds a plain Dialog from a layout and wires its two
 * buttons to the caller's callbacks.
 */
package com.dradador.jl.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dradador.jl.R;

public class ConfirmDialog extends Dialog {

    public interface ConfirmClickListener {
        void onConfirm();
    }

    public interface CancleClickListener {
        void onCancle();
    }

    /**
     * The dialog currently shown, or null after close; it is a plain Dialog, not a ConfirmDialog.
     */
    private static Dialog INSTACE;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public static void show(Context context,
                            final ConfirmClickListener confirmCallBack,
                            final CancleClickListener cancleCallBack) {
        close();

        INSTACE = new Dialog(context);
        
        final View view = LayoutInflater.from(context)
                                        .inflate(R.layout.app_exit_dialog,
                                                 null);
        Window win = INSTACE.getWindow();
        win.setBackgroundDrawableResource(R.color.transparent);
        // Android rejects feature requests once content is set, so this must stay before
        // setContentView.
        win.requestFeature(Window.FEATURE_NO_TITLE);
        win.setWindowAnimations(R.style.LoginDialog);

        ((TextView) view.findViewById(R.id.exit_title)).setText(context.getText(R.string.no_permission));
        ((TextView) view.findViewById(R.id.exit_comfirm)).setText(context.getText(R.string.shiming_renzheng));

        view.findViewById(R.id.btn_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons only report the tap, and the dialog stays up until the caller calls
                // close. Both callbacks must be non-null when a button is pressed.
                confirmCallBack.onConfirm();
            }
        });
        view.findViewById(R.id.btn_logout_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancleCallBack.onCancle();
            }
        });
        // Outside taps do not close it, but the back key still cancels, which leaves INSTACE set
        // until the next show or close.
        INSTACE.setCanceledOnTouchOutside(false);
        INSTACE.setContentView(view);

        INSTACE.show();
    }

    public static void close() {
        if (INSTACE != null) {
            INSTACE.dismiss();
            INSTACE = null;
        }
    }
}
