/*
 * A base activity that gives subclasses typed lookups by view id and log helpers tagged with an
 * activity's simple class name.
 */
package com.dradador.jl.module;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class BaseActivity extends android.app.Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Each getter casts the findViewById result. A missing id returns null, and a view of a
	 * different type throws ClassCastException.
	 */
	protected TextView getTextView(int textViewId) {
		return (TextView) findViewById(textViewId);
	}

	protected EditText getEditText(int editTextId) {
		return (EditText) findViewById(editTextId);
	}

	protected ImageView getImageView(int imageViewId) {
		return (ImageView) findViewById(imageViewId);
	}

	protected ListView getListView(int listViewId) {
		return (ListView) findViewById(listViewId);
	}

	protected Button getButton(int buttonId) {
		return (Button) findViewById(buttonId);
	}

	protected WebView getWebView(int webviewId) {
		return (WebView) findViewById(webviewId);
	}

	protected ProgressBar getProgressBar(int progressBarId) {
		return (ProgressBar) findViewById(progressBarId);
	}
	
	/**
	 * The log tag comes from the activity passed in, not from this instance. For example, passing
	 * a MainActivity logs under "MainActivity".
	 */
	protected void debug(Activity activity, String msg){
		Log.d(activity.getClass().getSimpleName(),msg);
	}
	
	protected void info(Activity activity, String msg){
		Log.i(activity.getClass().getSimpleName(),msg);
	}
	
	protected void warn(Activity activity, String msg){
		Log.w(activity.getClass().getSimpleName(),msg);
	}
	
	protected void error(Activity activity, String msg){
		Log.e(activity.getClass().getSimpleName(),msg);
	}
	
	/**
	 * No null check is made, so an id missing from the current layout throws NullPointerException.
	 */
	protected void setText(int id, String text){
		((TextView)findViewById(id)).setText(text);
	}
	
	
	

}
