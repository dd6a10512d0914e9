/*
 * Shows a dialog listing several accounts and reports the login ID of the one tapped through a
 * callback. Only one dialog exists at a time: it is held in a static field, so showing a new list
 * dismisses the previous dialog, and a tap closes it through closeLoadDialog before the callback
 * runs.
 */
package com.dradador.jl.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradador.jl.R;
import com.dradador.jl.module.profile.adapter.AppUserAdapter;
import com.dradador.jl.module.profile.domain.AppUser;

import java.util.ArrayList;

/**
 * 多账号的Dialog显示
 */

public class AccountDialogUtil {
	
	private static AccountDialogUtil instance;
	
	private ListView mListView;
	
	private ArrayList<AppUser> user;
	
	private AppUserAdapter adapter;
	
	/**
	 * Static so closeLoadDialog can be called without the instance; null means no dialog is
	 * showing.
	 */
	public static Dialog alertDialog = null;
	
	public static AccountDialogUtil getInstance(){
		if(instance == null){
			instance = new AccountDialogUtil(); 
		}
		return instance ;
	}
	
	
	public void showDialog(Context mContext,final ArrayList<AppUser> user,final CallBack callBack){
		// A null or empty list shows nothing and leaves any open dialog as it is.
		if(user !=null && user.size()>0){
			if(alertDialog != null){
				alertDialog.dismiss();
				alertDialog = null;
			}
				this.user =	user ;
				alertDialog = new Dialog(mContext,R.style.ThemeDialog);
				View contentView = View.inflate(mContext, R.layout.account_dialog, null);
				 mListView = (ListView) contentView.findViewById(R.id.listView);
				adapter = new AppUserAdapter(user, mContext);
				mListView.setAdapter(adapter);
				alertDialog.setContentView(contentView);
				alertDialog.show();
				mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						closeLoadDialog();
						// Accounts with an empty login ID close the dialog without calling back.
						if(!TextUtils.isEmpty(user.get(position).getLoginId())){
							callBack.setLoginId(user.get(position).getLoginId());
						}
					}
				
				});
				}
		}
	
	public static void closeLoadDialog(){
		if(alertDialog!=null){
			alertDialog.setOnCancelListener(null);
			alertDialog.dismiss();
			alertDialog = null;
		}
	}
	
	public interface CallBack{
		public void setLoginId(String loginId);
		
	};

}
