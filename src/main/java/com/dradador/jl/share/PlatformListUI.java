/*
 * Lists share platforms in a plain ListView and, on a tap, passes the share fields from the intent
 * to the matching ShareSDK platform, then closes. Two string arrays run in parallel: one holds the
 * labels shown and the other the platform names used for lookup, both indexed by the same
 * position.
 */
package com.dradador.jl.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dradador.jl.R;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * 一键分享的平台列表：点选一个平台，把分享内容交给它
 */
public class PlatformListUI extends Activity {
	public static final String EXTRA_SHARE_PARAMS = "share_params";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must have the same length and order as share_platform_labels, since the tapped position
		// indexes both arrays.
		final String[] platforms = getResources().getStringArray(R.array.share_platforms);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.share_platform_labels)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Read again on every tap from the launching intent; the map is built by
				// OnekeyShare.
				HashMap<String, Object> params = (HashMap<String, Object>) getIntent().getSerializableExtra(EXTRA_SHARE_PARAMS);
				ShareSDK.getPlatform(platforms[position]).share(new Platform.ShareParams(params));
				// The screen closes straight after handing off, so only one platform can be chosen
				// per launch.
				finish();
			}
		});
		setContentView(list);
	}
}
