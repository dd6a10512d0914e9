/*
 * Records a video from the back camera into a new MP4 under the public DCIM folder and returns its
 * path to the caller. onCreate chooses the file and configures the recorder, and recording starts
 * only once the preview surface exists. surfaceDestroyed and onStop stop the recorder and release
 * it and the camera. The stop and publish buttons both return the path as the result "filepath"
 * and close the screen. Tapping the preview shows or hides the publish button and bottom bar with
 * a scale animation.
 */
package com.dradador.jl.module.clusereport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.dradador.jl.R;

import java.io.File;

public class RecordVideoUi extends Activity implements
		SurfaceHolder.Callback, MediaRecorder.OnInfoListener, View.OnTouchListener,
		android.view.View.OnClickListener {
	/**
	 * Default size limit in bytes (20 MiB). onCreate replaces it with a resource value before the
	 * recorder is configured.
	 */
	public long RECORD_FILE_MAXSIZE = 20 * 1024 * 1024;
	/**
	 * Default length limit of 600000 ms, or ten minutes. It is also replaced from resources in
	 * onCreate.
	 */
	public int DURATION_MS = 10 * 60 * 1000;

	private MediaRecorder mediaRecorder;
	private SurfaceHolder holder;
	private SurfaceView surfaceView;
	private Button btnpublish;
	private Camera camera;
	private FrameLayout bottomlayout;
	private ImageView stop;
	/**
	 * 是否显示按钮
	 */
	private int pre = 0;
	/**
	 * tar is the end scale of the next animation and pre is its start. onTouch swaps them between
	 * 0 and 1 on each tap.
	 */
	private int tar = 1;
	/**
	 * 视频输出路径
	 */
	public String RECORD_FILE_PATH = null;

	/**
	 * True between the recorder's start and stop. It guards the stop calls, since
	 * MediaRecorder.stop throws on a recorder that is not recording.
	 */
	private boolean recording = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Both limits are read before initRecord, which passes them to the recorder.
		RECORD_FILE_MAXSIZE = getResources().getInteger(
				R.integer.record_max_bytes);
		DURATION_MS = getResources().getInteger(R.integer.record_duration_ms);
		File recordFile = getRecordFile();
		// getRecordFile returns null when external storage is not mounted.
		if (recordFile == null) {
			Toast.makeText(this, "抱歉，视频录制出现错误！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// The path must be set before initRecord, because it becomes the recorder's output file.
		RECORD_FILE_PATH = recordFile.getAbsolutePath();
		initRecord();
		setContentView(R.layout.videolayout);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
		holder = surfaceView.getHolder();
		// Recording begins only from surfaceCreated, since the recorder needs this preview
		// surface.
		holder.addCallback(this);
		holder.setKeepScreenOn(true);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		btnpublish = (Button) findViewById(R.id.btnpublish);
		bottomlayout = (FrameLayout) findViewById(R.id.bottomlayout);
		stop = (ImageView) findViewById(R.id.stop);
		surfaceView.setOnTouchListener(this);
		// Returning true claims every touch on the bottom bar, so none falls through to the view
		// under it.
		bottomlayout.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility") @Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		stop.setOnClickListener(this);
		btnpublish.setOnClickListener(this);
	}

	/**
	 * 视频输出
	 */
	public File getRecordFile() {
		// 将imagefile保存到内存卡中
		File imagefile = null;
		// Without mounted storage the result stays null. Otherwise the name is record_ plus the
		// current time in milliseconds, as in record_<millis>.mp4.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File dir = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			imagefile = new File(dir.getAbsoluteFile() + "/record_"
					+ System.currentTimeMillis() + ".mp4");
		}
		return imagefile;
	}

	/**
	 * 初始化媒体录像机
	 */
	private void initRecord() {
		mediaRecorder = new MediaRecorder();
		// 创建相机，并增加配置
		camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
		// 设置显示方向
		if (camera != null) {
			// The preview is turned 90 degrees, matching the orientation hint written into the
			// file below.
			camera.setDisplayOrientation(90);
			// The camera must be unlocked before MediaRecorder can take it over through setCamera.
			camera.unlock();
			mediaRecorder.setCamera(camera);
		}
		// The sources are set before setProfile, which needs them to apply the profile's formats
		// and encoders.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mediaRecorder.setAudioChannels(1);
		CamcorderProfile cProfile = CamcorderProfile
				.get(CamcorderProfile.QUALITY_HIGH);
		mediaRecorder.setProfile(cProfile);
		mediaRecorder.setVideoFrameRate(30);
		mediaRecorder.setOutputFile(RECORD_FILE_PATH);
		// Reaching either the duration or the size limit makes the recorder report through onInfo.
		mediaRecorder.setMaxDuration(DURATION_MS);
		mediaRecorder.setMaxFileSize(RECORD_FILE_MAXSIZE);
		mediaRecorder.setOnInfoListener(this);
		mediaRecorder.setOrientationHint(90);
		// Errors only show a message, and the recorder and the recording flag are left as they
		// are.
		mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

			@Override
			public void onError(MediaRecorder mr, int what, int extra) {
				Toast.makeText(RecordVideoUi.this, "抱歉，视频录制出现错误！",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.SurfaceHolder.Callback#surfaceCreated(android.view.SurfaceHolder
	 * )
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface is attached and the recorder prepared each time the surface appears. The
		// flag then decides whether this call starts recording or stops a running one.
		try {
			mediaRecorder.setPreviewDisplay(this.holder.getSurface());
			mediaRecorder.prepare();
			if (recording) {
				mediaRecorder.stop();
				recording = false;
			} else {
				recording = true;
				mediaRecorder.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The flag is cleared so no later stop call runs on this recorder.
			recording = false;
			// Back on the screen after onStop stopped and released the recorder, the clip
			// recorded so far is complete and is handed back as stop and publish do.
			if (new File(RECORD_FILE_PATH).length() > 0) {
				setResult(RESULT_OK, new Intent().putExtra("filepath", RECORD_FILE_PATH));
			} else {
				Toast.makeText(this, "抱歉，视频录制出现错误！", Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.SurfaceHolder.Callback#surfaceChanged(android.view.SurfaceHolder
	 * , int, int, int)
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.SurfaceHolder.Callback#surfaceDestroyed(android.view.SurfaceHolder
	 * )
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Already released and nulled by an earlier surfaceDestroyed.
		if (mediaRecorder == null) {
			return;
		}
		// Only a running recorder is stopped, since stop throws on an idle one.
		if (recording) {
			mediaRecorder.stop();
			recording = false;
		}

		// The recorder is released before the camera it was using.
		mediaRecorder.release();
		if (camera != null) {
			camera.release();
			camera = null;
		}
		surfaceView = null;
		this.holder = null;
		mediaRecorder = null;
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		// Only info code 801 is handled, and every other code is ignored.
		if (what == 801) {
			Toast.makeText(this, "文件大小已经超过了最大限额", Toast.LENGTH_SHORT).show();
			// A failing stop is only logged, and the flag is cleared either way.
			try {
				mediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recording = false;
		}
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP toggles, so one tap runs one animation. For example, the first tap sets
		// pre=1 and tar=0, which shrinks both views from full size to zero, and the next tap grows
		// them back.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (pre == 1) {
				pre = 0;
				tar = 1;
			} else {
				pre = 1;
				tar = 0;
			}
			PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX",
					pre, tar);
			PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY",
					pre, tar);
			// Both animators share the same holders, so the button and the bar scale in step over
			// 1000 ms.
			ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
					btnpublish, pvhX, pvhY).setDuration(1000);
			ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(
					bottomlayout, pvhX, pvhY).setDuration(1000);
			animator.setInterpolator(new AccelerateDecelerateInterpolator());
			animator1.setInterpolator(new AccelerateDecelerateInterpolator());
			animator.start();
			animator1.start();
			break;
		}
		// Returning true for every action keeps the rest of the gesture, including ACTION_UP,
		// coming to this listener.
		return true;
	}

	@Override
	public void onClick(View v) {
		// Only the stop button stops the recorder, while publish goes straight to returning the
		// path.
		switch (v.getId()) {
		case R.id.stop:
			try {
				mediaRecorder.stop();
				recording = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		// Either button returns the output path as "filepath" and closes the screen.
		Intent intent = new Intent();
		intent.putExtra("filepath", RECORD_FILE_PATH);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The flag is cleared first, so it is false even when stop throws.
		try {
			recording = false;
			mediaRecorder.stop();
			mediaRecorder.release();
			if (camera != null) {
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
