/*
 * Shows the two check pages in a ViewPager with a tab indicator: the ID number check at position 0
 * and the plate number check at position 1, each titled from TITLE.
 */
package com.dradador.jl.module.check.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.dradador.jl.R;
import com.dradador.jl.base.AbsActionbarActivity;
import com.dradador.jl.module.check.fragment.IDNumberCheckFragment;
import com.dradador.jl.module.check.fragment.PlateNumberCheckFragment;
import com.dradador.jl.widget.pageindicator.TabPageIndicator;

/**
 * @description 一键核查界面
 */
public class CheckActivity extends AbsActionbarActivity {
    /**
     * Both fragments are created along with the activity and returned by getItem at their array
     * index. Both arrays hold two entries, so the count from TITLE also keeps getItem within
     * content.
     */
    private Fragment content[] = {new IDNumberCheckFragment(), new PlateNumberCheckFragment()};
    private String[] TITLE = {"身份证号核查", "车牌号核查"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_onekey);
        initview();
    }

    private void initview() {
        setTitle(R.string.onekey_check);
        FragmentPagerAdapter mAdapter = new CheckAdapter(getSupportFragmentManager());
        ViewPager mPager = (ViewPager) findViewById(R.id.viewpager_check);
        mPager.setAdapter(mAdapter);
        // The pager has its adapter before the indicator is bound, so the adapter's page titles
        // are in place when the indicator is set up.
        TabPageIndicator mIndicator = (TabPageIndicator) findViewById(R.id.indicator_check);
        mIndicator.setViewPager(mPager);
    }

    private class CheckAdapter extends FragmentPagerAdapter {
        public CheckAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int arg0) {
            return content[arg0];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any position inside TITLE; with two titles, position 3 maps to
            // index 1.
            return TITLE[position % TITLE.length];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }
}
