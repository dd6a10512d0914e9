/*
 * Shows the image file named by the "path" extra in a zoomable GestureImageView, under an ID-photo
 * title.
 */
package com.dradador.jl.module.profile.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.widget.titlebar.TitleBar;
import com.polites.android.GestureImageView;

public class IdImageShow extends AbsActionbarActivity {
	private GestureImageView mGestureImageView;
	private TitleBar tb;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_zoom);
		
		String file = getIntent().getStringExtra("path");
		
		tb = (TitleBar) findViewById(R.id.title_bar);
		tb.setTitle("身份证照");
		
		mGestureImageView = (GestureImageView) findViewById(R.id.gesture_image);
		// decodeFile returns null when the file is missing or cannot be decoded; in that case
		// finish() is called.
		Bitmap bitmap = BitmapFactory.decodeFile(file);
		if (bitmap == null) {
			finish();
		}
		mGestureImageView.setImageBitmap(bitmap);
		setTitle(R.string.image_zoom);
	}
}
