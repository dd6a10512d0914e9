/*
 * Shows a swipeable three-image introduction with a dot indicator and an enter button, then closes
 * with a fade and stores through SharedPrefManager that the guide has been seen. An int "type"
 * intent extra, read in initView, decides two things: whether the button shows on every page or
 * only on the last one, and whether tapping it opens MainActivity first. ViewAdapter makes one
 * full-page ImageView per drawable id and loads it with Glide, and the page listener shows or
 * hides the button as pages change.
 */
package com.dradador.jl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.dradador.jl.base.BaseActivity;
import com.dradador.jl.helper.SharedPrefManager;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class GuideActivity extends BaseActivity {


    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.indicator)
    CircleIndicator indicator;
    @BindView(R.id.btn_guide_enter)
    Button button;

    /**
     * A value of 2 keeps the button always shown, 0 or 2 open MainActivity on enter, and any other
     * value only closes the guide.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initData() {

    }

    /**
     * Each page's ImageView is both the view added to the container and the key returned for that
     * page, which is why isViewFromObject compares by identity.
     */
    public class ViewAdapter extends PagerAdapter {
        private List<Integer> mData;

        public ViewAdapter(List<Integer> data) {
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(((Activity) mContext)).load(mData.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

    }

    @Override
    protected void initView() {
        type = getIntent().getExtras().getInt("type");
        //type为2时进入按钮始终显示，否则只在最后一页显示
        if (type == 2) {
            button.setVisibility(View.VISIBLE);
        }
        // onPageSelected treats index 2 as the last page only because exactly three ids are added
        // here.
        List<Integer> data = new ArrayList<>();
        data.add(R.drawable.img_01);
        data.add(R.drawable.img_02);
        data.add(R.drawable.img_03);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        if (type == 0 || type == 2) {
                    startActivity(new Intent(mContext, MainActivity.class));
                }
                finish();
                // Replaces the default exit animation with a fade; the first-login flag is then
                // written on every exit through the button, whatever the type.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                //存下标记，以后不再显示
                SharedPrefManager.setFirstLogin(false);
            }
        });
        ViewAdapter adapterOld = new ViewAdapter(data);
        viewpager.setAdapter(adapterOld);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With type 0, selecting position 2 shows the button and swiping back to 1 hides
                // it again; type 2 skips this block, so the button stays visible.
                if (type != 2) {
                    if (position == 2) {
                        button.setVisibility(View.VISIBLE);
                    } else {
                        button.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Attached after setAdapter so the indicator can make one dot per page.
        indicator.setViewPager(viewpager);
    }


}
