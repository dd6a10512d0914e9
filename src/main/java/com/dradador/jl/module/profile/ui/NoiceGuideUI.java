/*
 * Shows a four-page first-run guide in a ViewPager, with a circle indicator bound to the same
 * pager. Pages 0 to 2 are full-screen images. Page 3 is an inflated layout whose button clears the
 * first-login flag, opens MainUI and closes the guide. The back key is always consumed. It closes
 * the guide only when the CLASS_NAME extra equals "PersonalCenterFragment".
 */
package com.dradador.jl.module.profile.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradador.jl.R;
import com.dradador.jl.data.preference.SharePrefManager;
import com.dradador.jl.module.BaseActivity;
import com.dradador.jl.module.appmarket.entity.AppInfo;
import com.dradador.jl.module.sys.ui.MainUI;
import com.dradador.jl.widget.pageindicator.CirclePageIndicator;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class NoiceGuideUI extends BaseActivity{

	private CirclePageIndicator mCircleInd_top;

	/**
	 * The default is "" so that the equals check in dispatchKeyEvent never runs on null when the
	 * extra is absent.
	 */
	private String class_name = "";
	@SuppressWarnings("unused")
	private ArrayList<AppInfo> apkList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.noice_guide_layout);

		if (this.getIntent().getStringExtra("CLASS_NAME") != null) {
			class_name = this.getIntent().getStringExtra("CLASS_NAME");
		}
		apkList = this.getIntent().getParcelableArrayListExtra("apklist");

		final int colors[] = { R.drawable.guide_0, R.drawable.guide_1,
				R.drawable.guide_2, R.drawable.guide_3 };

		ViewPager vpager = (ViewPager) this.findViewById(R.id.vp);
		vpager.setAdapter(new TabAppPagerAdapter());
		// A limit of 6 is above the 3 neighbours four pages can have, so every page stays
		// instantiated once created.
		vpager.setOffscreenPageLimit(6);

		mCircleInd_top = (CirclePageIndicator) findViewById(R.id.indicator_top);
		mCircleInd_top.setViewPager(vpager);
		mCircleInd_top.setCurrentItem(0);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int _keycode = event.getKeyCode();
		boolean handled = false;
		// Only the first ACTION_DOWN of a press counts. Other back events, including ACTION_UP,
		// fall through to super.
		if (KeyEvent.KEYCODE_BACK == _keycode
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// Opened from any other screen, back is swallowed and the user has to leave through
			// the guide's final button.
			if (class_name.equals("PersonalCenterFragment")) {
				this.finish();
			}
			// The event is marked handled even when nothing is done, so back never reaches the
			// default handling that closes the activity.
			handled = true;
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	public final class TabAppPagerAdapter extends PagerAdapter {
		/**
		 * Decodes as RGB_565, which uses 2 bytes per pixel against 4 for ARGB_8888. A 1080x1920
		 * image therefore takes about 4 MB instead of about 8 MB. The stream is closed in finally,
		 * and a failure to close is ignored.
		 */
		private Bitmap readBitMap(Context context, int resId) {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			// 获取资源图片
			InputStream is = context.getResources().openRawResource(resId);
			try {
				return BitmapFactory.decodeStream(is, null, opt);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

		@Override
		public Object instantiateItem(final ViewGroup container,
				final int position) {
			View currentView = null;
			ImageView imageView = null;
			Bitmap bitmap;
			// getCount returns 4, so position stays within 0 to 3. The null return from default is
			// never reached.
			switch (position) {
			case 0:
				imageView = new ImageView(NoiceGuideUI.this);
				currentView = imageView;
				currentView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				bitmap = readBitMap(NoiceGuideUI.this, R.drawable.guide_0);
				imageView.setImageBitmap(bitmap);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				container.addView(currentView);
				break;
			case 1:
				imageView = new ImageView(NoiceGuideUI.this);
				currentView = imageView;
				currentView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				bitmap = readBitMap(NoiceGuideUI.this, R.drawable.guide_1);
				imageView.setImageBitmap(bitmap);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				container.addView(currentView);
				break;
			case 2:
				imageView = new ImageView(NoiceGuideUI.this);
				currentView = imageView;
				currentView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				bitmap = readBitMap(NoiceGuideUI.this, R.drawable.guide_2);
				imageView.setImageBitmap(bitmap);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				container.addView(currentView);
				break;
			case 3:
				// Inflated without a parent, so its root layout params are not applied before
				// addView.
				View view_4 = LayoutInflater.from(NoiceGuideUI.this).inflate(
						R.layout.guide_4, null);
				bitmap = readBitMap(NoiceGuideUI.this, R.drawable.guide_3);
				View re_layout = view_4.findViewById(R.id.lastlayout);
				Drawable drawable = new BitmapDrawable(bitmap);
				re_layout.setBackgroundDrawable(drawable);
				view_4.findViewById(R.id.btn_guide)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								// The flag is cleared before MainUI starts, and finish() removes
								// the guide from the back stack.
								SharePrefManager.setFirstLogin(false);
								Intent intent = new Intent(NoiceGuideUI.this,
										MainUI.class);
								Bundle bundle = new Bundle();
								intent.putExtras(bundle);
								startActivity(intent);
								finish();
							}
						});
				container.addView(view_4);
				currentView = view_4;
				break;
			default:
				break;
			}
			return currentView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeViewAt(position);
		}

		@Override
		public int getCount() {
			// Must match the number of cases handled in instantiateItem.
			return 4;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough.
			return view == object;
		}
	}
}
