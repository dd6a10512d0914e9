/*
 * Activity showing a fixed layout under a title chosen by whoever launches it.
 */
package com.dradador.jl.module.home;

import android.os.Bundle;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;

public class ExpectActivity extends AbsActionbarActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.expect_activity_layout);
    // The extra holds a string resource id; without it the app name is used.
    int title = getIntent().getIntExtra("title", R.string.app_name);
    setTitle(getResources().getString(title));
  }
}
