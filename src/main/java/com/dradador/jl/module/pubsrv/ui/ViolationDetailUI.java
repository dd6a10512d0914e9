/*
 * Shows the details of one violation: organisation, time, location and behaviour come from intent
 * string extras. Below them goes one image per URL in the "img" extra, which is a JSON array. Each
 * image is loaded asynchronously with memory and disk caching, and is placed in its own centred
 * row inside the layout container.
 */
package com.dradador.jl.module.pubsrv.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dradador.jl.R;
import com.dradador.jl.common.utils.DensityUtil;
import com.dradador.jl.widget.imageloader.core.DisplayImageOptions;
import com.dradador.jl.widget.imageloader.core.ImageLoader;
import com.dradador.jl.widget.titlebar.TitleBar;

public class ViolationDetailUI extends Activity{
	private TextView tvOrg;
	private TextView tvTime;
	private TextView tvBehavior;
	private TextView tvLoc;
	private LinearLayout layout;
	private JSONArray picPath;
	/**
	 * 图片加载配置（内存与磁盘缓存）
	 */
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.violation_detail);
		options = 
				new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
		// The text views must be looked up before initView fills them.
		findView();
		initView();
	}
	
	private void initView(){
		Intent mIntent = new Intent();
		mIntent = getIntent();
		tvOrg.setText(mIntent.getStringExtra("org"));
		tvTime.setText(mIntent.getStringExtra("time"));
		tvLoc.setText(mIntent.getStringExtra("loc"));
		tvBehavior.setText(mIntent.getStringExtra("vol"));
		// Each array element is later cast to String and used as an image URL.
		picPath = JSON.parseArray(mIntent.getStringExtra("img"));
		layout = (LinearLayout)findViewById(R.id.layout);
		((TitleBar) this.findViewById(R.id.title_bar)).setTitle("违法详情");
		initImageViews();
	}
		
	private void initImageViews(){
		// When there is no image array, only the text fields are shown.
		if(picPath != null){
		for(int i = 0;i < picPath.size(); i++){
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// A placeholder drawable stays visible until the loader replaces it.
			imageView.setImageResource(R.drawable.ico_luacher);
			// Converts a 10dp top gap between images into pixels for this screen's density.
			relativeParams.setMargins(0,DensityUtil.dip2px(this, 10),0,0);

			ImageLoader.getInstance().displayImage(
					(String) picPath.get(i), imageView, options);
			RelativeLayout relativelayout = new RelativeLayout(this);
			relativelayout.setGravity(Gravity.CENTER_HORIZONTAL
					| Gravity.CENTER_VERTICAL);

			relativelayout.removeAllViews();
			relativelayout.addView(imageView, relativeParams);

			// Rows are appended in array order, so the images appear in the order the extra lists
			// them.
			layout.addView(relativelayout,
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							LinearLayout.LayoutParams.FILL_PARENT));
		}
		}
	}
	
	private void findView(){
		tvOrg = (TextView)findViewById(R.id.tv_organize);
		tvTime = (TextView)findViewById(R.id.tv_time);
		tvBehavior = (TextView)findViewById(R.id.tv_behavior);
		tvLoc = (TextView)findViewById(R.id.tv_location);
	}
}
