/*
 * Full-screen zoomable image viewer that takes its picture from intent extras: a Uri, a Bitmap, a
 * remote URL, or a local file path. Each source that is present is applied in that order, so a
 * later one replaces an earlier one on the same view. An optional button closes the viewer with
 * RESULT_OK.
 */
package com.dradador.jl.module.matters.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.dradador.jl.R;
import com.dradador.jl.module.map.service.MonitorPicLoader;
import com.polites.android.GestureImageView;

public class BigzoomImageUI extends Activity {

	private GestureImageView mGestureImageView;
	private String filePath;
	private Button bu_photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_zoom);
		Uri imageUri = getIntent().getParcelableExtra("imageUri");
		Bitmap bitmap = getIntent().getParcelableExtra("bitmap");
		String imageUrl = getIntent().getStringExtra("imageUrl");
		filePath = getIntent().getStringExtra("filePath");
		mGestureImageView = (GestureImageView) findViewById(R.id.gesture_image);
		if (imageUri != null) {
			mGestureImageView.setImageURI(imageUri);
		}
		if (bitmap != null) {
			mGestureImageView.setImageBitmap(bitmap);
		}
		if (imageUrl != null) {
			Log.e("flo", imageUrl);
			// Loading from the URL is handed to MonitorPicLoader together with the target view.
			MonitorPicLoader loader = new MonitorPicLoader(imageUrl, mGestureImageView);
			loader.execute(0);
		}
		// TextUtils.isEmpty treats both a missing and an empty path as absent; when a path is
		// given, its decoded bitmap replaces anything set above.
		if (!TextUtils.isEmpty(filePath)) {
			Bitmap bit = BitmapFactory.decodeFile(filePath);
			mGestureImageView.setImageBitmap(bit);
		}

		bu_photo = (Button) findViewById(R.id.re_take_pic);
		// Defaults to false, so the button stays hidden unless the caller asks for it.
		boolean show = getIntent().getBooleanExtra("showButton", false);
		if (show)
			bu_photo.setVisibility(View.VISIBLE);
		else
			bu_photo.setVisibility(View.GONE);

		bu_photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns RESULT_OK with no data; the caller learns only that the button was
				// pressed.
				setResult(RESULT_OK);
				finish();
			}
		});

	}
}
