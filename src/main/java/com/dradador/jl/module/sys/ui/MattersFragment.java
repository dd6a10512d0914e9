/*
 * Hosts the matters screen: two title labels over a FragmentTabHost, with an image strip under the
 * labels that slides to the selected one. The inflated layout is cached in mCacheView, so later
 * onCreateView calls reuse it. Before it is returned, the cached view is detached from any earlier
 * parent and the strip is replayed for the current tab. Setup runs in the order strip, titles, tab
 * host. A click on a label restyles both labels, animates the strip away from the current tab, and
 * only then switches tabs.
 */
package com.dradador.jl.module.sys.ui;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradador.jl.R;

public class MattersFragment extends Fragment implements View.OnClickListener {

	private static final int TAB_MATTER_CENTER = 0;
	private static final int TAB_CONSULT_MATTER = 1;

	private TextView mTab1Title;
	private TextView mTab2Title;

	/**
	 * title 条的图片
	 */
	private ImageView mTtileStrip;
	/**
	 * title 条在         X轴的偏移量
	 */
	private int mOffset;
	/**
	 * Horizontal distance from the strip's first-tab position to its second-tab position; set in
	 * initTitleStrip.
	 */
	private int _FIR_X;
	private FragmentTabHost mTabHost;
	private View mCacheView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(mCacheView==null){
			mCacheView = inflater.inflate(R.layout.frame_matters, null);
			initTitleStrip(mCacheView);
			intiTitle(mCacheView);
			initTabHost(mCacheView);
        }else{
            // Reused view: runs the strip animation for the current tab, which starts and ends at
            // that tab's own position.
            changeTitleStrip(mTabHost.getCurrentTab());
        }
        ViewGroup parent = (ViewGroup)mCacheView.getParent();
        // A view can have only one parent, so the cached view is removed from its old container
        // before it is returned.
        if(parent!=null){
        	parent.removeView(mCacheView);
        }
        return mCacheView;
	}

	private void initTabHost(View root) {
		mTabHost = (FragmentTabHost) root.findViewById(android.R.id.tabhost);
		mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
		String indicator = "";

		Bundle bundleCenter = new Bundle();
		// The single tab added here receives type "1" in the arguments passed to
		// MatterCenterFragmentNew.
		String type = "1";
		bundleCenter.putString("type",type);

		mTabHost.addTab(mTabHost.newTabSpec("center").setIndicator(indicator), MatterCenterFragmentNew.class, bundleCenter);
		mTabHost.setCurrentTab(TAB_MATTER_CENTER);
	}

	private void intiTitle(View root) {
		mTab1Title = (TextView) root.findViewById(R.id.txt_title_1);
		mTab2Title = (TextView) root.findViewById(R.id.txt_title_2);

		changeTitleStyle(0);
		mTab1Title.setOnClickListener(this);
		mTab2Title.setOnClickListener(this);
	}

	private void initTitleStrip(View root) {
		mTtileStrip = (ImageView) root.findViewById(R.id.title_strip);
		// Only the bitmap's width is used, to position the strip.
		int mStripWidth = BitmapFactory.decodeResource(getResources(), R.drawable.strip_icon).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		// Centres the strip in the left half. With a 1080-pixel screen and a 100-pixel strip,
		// mOffset = (540 - 100) / 2 = 220 and _FIR_X = 220 * 2 + 100 = 540, half the screen, which
		// puts the strip at the same spot in the right half.
		mOffset = (screenWidth/2 -mStripWidth)/2;
		Matrix matrix = new Matrix();

		_FIR_X = mOffset*2 + mStripWidth;
		matrix.postTranslate(mOffset, 0);
		mTtileStrip.setImageMatrix(matrix);
	}

	private void changeTitleStyle(int position) {
		// Both labels are reset to light_white first, so for a known position exactly one ends up
		// white.
		mTab1Title.setTextColor(getResources().getColor(R.color.light_white));
		mTab2Title.setTextColor(getResources().getColor(R.color.light_white));

		switch (position) {
		case TAB_MATTER_CENTER:
			mTab1Title.setTextColor(getResources().getColor(R.color.white));
			break;
		case TAB_CONSULT_MATTER:
			mTab2Title.setTextColor(getResources().getColor(R.color.white));
			break;
		default:
			break;
		}
	}

	private void changeTitleStrip(int position) {
		// The cases below replace this default; it remains only for an unknown position.
		Animation _ani = new TranslateAnimation(_FIR_X, 0, 0, 0);
		switch (position) {
		case TAB_MATTER_CENTER:
			// This is called before setCurrentTab, so getCurrentTab still gives the old tab and
			// the animation runs from the old position to the new one; an equal pair animates in
			// place.
			if( mTabHost.getCurrentTab()==TAB_MATTER_CENTER ){
				_ani = new TranslateAnimation(0, 0, 0, 0);
			}else if(TAB_CONSULT_MATTER==mTabHost.getCurrentTab()){
				_ani = new TranslateAnimation(_FIR_X, 0, 0, 0);
			}
			break;
		case TAB_CONSULT_MATTER:
			if( mTabHost.getCurrentTab()==TAB_MATTER_CENTER ){
				_ani = new TranslateAnimation(0, _FIR_X, 0, 0);
			}else if(TAB_CONSULT_MATTER==mTabHost.getCurrentTab()){
				_ani = new TranslateAnimation(_FIR_X, _FIR_X, 0, 0);
			}
			break;
		default:
			break;
		}
		// fillAfter keeps the strip at its end position after the 300 ms animation.
		_ani.setFillAfter(true);
		_ani.setDuration(300);
		mTtileStrip.startAnimation(_ani);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_title_2:
			// Clicking the label that is already selected does nothing.
			if(mTabHost.getCurrentTab()!=TAB_CONSULT_MATTER){
				changeTitleStyle(TAB_CONSULT_MATTER);
				changeTitleStrip(TAB_CONSULT_MATTER);
				mTabHost.setCurrentTab(TAB_CONSULT_MATTER);
			}
			break;
		case R.id.txt_title_1:	// 事项中心
			if(mTabHost.getCurrentTab()!=TAB_MATTER_CENTER){
				changeTitleStyle(TAB_MATTER_CENTER);
				changeTitleStrip(TAB_MATTER_CENTER);
				mTabHost.setCurrentTab(TAB_MATTER_CENTER);
			}
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
