/*
 * Shows loading or list-picker dialogs while keeping at most one tracked at a time. Each new
 * dialog first closes the one before it, and closeLoadDialog closes whichever is current. A dialog
 * is shown only for an Activity that is not finishing.
 */
package com.dradador.jl.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dradador.jl.R;

/**
 * 全局唯一的加载框/列表选择框，closeLoadDialog关闭当前显示的那个
 */
public class DialogUtil {
	/**
	 * The single tracked dialog; it is replaced by each show and cleared by closeLoadDialog.
	 */
	private static Dialog mDialog;

	public interface ListDialogListner {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public static void showLoadDialog(Context context) {
		showLoadDialog(context, context.getString(R.string.loading_title));
	}

	public static void showLoadDialog(Context context, String message) {
		showNormalLoadDiaglog(context, message, true);
	}

	public static void showNormalLoadDiaglog(Context context, String message, boolean cancelable) {
		// Silently shows nothing for a non-Activity context or a finishing Activity.
		if (!canShow(context))
			return;
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		// Back may cancel the dialog depending on cancelable, but a touch outside never does.
		dialog.setCanceledOnTouchOutside(false);
		show(dialog);
	}

	public static void showListDialog(Context context, ListDialogListner listener, ListAdapter adapter) {
		if (!canShow(context))
			return;
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		// The method reference adapts the list view's item callback to ListDialogListner.
		listView.setOnItemClickListener(listener::onItemClick);
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(listView);
		dialog.setCanceledOnTouchOutside(true);
		show(dialog);
	}

	public static void closeLoadDialog() {
		// Both dialog kinds close here, so a list dialog is also dismissed by this call.
		if (mDialog != null) {
			try {
				mDialog.dismiss();
			} catch (Exception e) {
				// 所属Activity已销毁
			}
			mDialog = null;
		}
	}

	private static boolean canShow(Context context) {
		// Dialogs need an Activity window.
		return context instanceof Activity && !((Activity) context).isFinishing();
	}

	private static void show(Dialog dialog) {
		// Closes the previous dialog first so only the newest is ever tracked.
		closeLoadDialog();
		mDialog = dialog;
		dialog.show();
	}
}
