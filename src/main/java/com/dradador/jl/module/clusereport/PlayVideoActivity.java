/*
 * Plays the local video whose path arrives in the "filepath" intent extra, with standard playback
 * controls, after the layout's video view has been bound.
 */
package com.dradador.jl.module.clusereport;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dradador.jl.R;

import java.io.File;

public class PlayVideoActivity extends Activity {

	@Bind(R.id.videoview) VideoView videoView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_video_layout);
		ButterKnife.bind(this);
		MediaController mediaco = new MediaController(this);
		String path = getIntent().getStringExtra("filepath");
		File file = new File(path);
		// When the file does not exist, nothing is played and the screen stays empty.
		if (file.exists()) {
			videoView.setVideoPath(file.getAbsolutePath());
			videoView.setMediaController(mediaco);
			// The controller and the view are linked both ways so the controls act on this view.
			mediaco.setMediaPlayer(videoView);
			videoView.requestFocus();
			videoView.start();
		}
	}
}
