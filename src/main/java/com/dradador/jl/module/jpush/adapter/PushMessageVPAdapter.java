/*
 * Pages through a fixed list of prebuilt views; each page's key object is the view itself.
 * instantiateItem attaches the view at the given position to the container, destroyItem detaches
 * it, and isViewFromObject matches pages by identity.
 */
package com.dradador.jl.module.jpush.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PushMessageVPAdapter extends PagerAdapter {

    private final List<View> subviews;

    public PushMessageVPAdapter(List<View> viewList) {
        this.subviews = viewList;
    }

    @Override
    public int getCount() {
        // A null view list gives zero pages.
        return subviews == null ? 0 : subviews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(subviews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is inserted at child index 0 and returned as its own key, which
        // isViewFromObject relies on.
        container.addView(subviews.get(position), 0);
        return subviews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
