/*
 * Shows a single static login dialog with name and password fields, and hands non-empty input to a
 * callback. login first closes any dialog left from an earlier call, then builds a plain Dialog
 * from a layout. The dialog stays open after the callback, so the caller must call close.
 */
package com.dradador.jl.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.dradador.jl.R;
import com.dradador.jl.common.utils.UiUtil;

public class LoginDialog extends Dialog {

    public interface LoginClickListener {
        void onLogin(String loginName,
                     String loginPwd);
    }

    /**
     * The dialog currently shown, or null after close.
     */
    private static Dialog INSTACE;

    public LoginDialog(Context context) {
        super(context);
    }

    public static void login(final Context context,
                             final LoginClickListener loginCallback) {
        close();

        INSTACE = new Dialog(context);

        final View view = LayoutInflater.from(context)
                                        .inflate(R.layout.layout_login,
                                                 null);
        Window win = INSTACE.getWindow();
        win.setBackgroundDrawableResource(R.color.transparent);
        // Must run before setContentView, because Android rejects feature requests once content
        // exists.
        win.requestFeature(Window.FEATURE_NO_TITLE);// 隐藏标题
        win.setWindowAnimations(R.style.LoginDialog);
        final EditText _loginName = (EditText) view.findViewById(R.id.login_id);
        final EditText _loginPwd = (EditText) view.findViewById(R.id.login_pwd);

        view.findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is checked first, so with both fields empty only the name prompt
                // appears; text is not trimmed, so whitespace counts as input.
                if (TextUtils.isEmpty(_loginName.getText()
                                                .toString())) {
                    UiUtil.toast(context,
                                 context.getString(R.string.pls_input_login_name));
                }
                else if (TextUtils.isEmpty(_loginPwd.getText()
                                                    .toString())) {
                    UiUtil.toast(context,
                                 context.getString(R.string.pls_input_login_pwd));
                }
                else {
                    // Both texts are passed exactly as typed, and the dialog is not closed here.
                    loginCallback.onLogin(_loginName.getText()
                                                    .toString(),
                                          _loginPwd.getText()
                                                   .toString());
                }
            }
        });
        // Outside taps are ignored, but the back key still cancels, which leaves INSTACE set until
        // close or the next login.
        INSTACE.setCanceledOnTouchOutside(false);
        INSTACE.setContentView(view);

        INSTACE.show();
    }

    /**
     * Does nothing when no dialog is held; otherwise it dismisses the dialog and clears the
     * reference.
     */
    public static void close() {
        if (INSTACE != null) {
            INSTACE.dismiss();
            INSTACE = null;
        }
    }
}
