/*
 * Shows a five-page swipeable onboarding guide with a blurred overlay and a page indicator, then
 * opens LoginActivity. initView fills the image list and binds adAdapter to the pager and the
 * indicator. A page-change listener swaps two overlay images. On the last page, tapping the
 * visible image stores false under "guide"/"isGuide", starts LoginActivity and closes this screen.
 * Back simply finishes the activity.
 */
package com.dallelin.trade.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.dallelin.base.BaseActivity;
import com.dallelin.hyn.widget.CirclePageIndicator;
import com.dallelin.iot.R;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.SharePreferecesUtil;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

import java.util.ArrayList;
import java.util.List;

public class GuideFirstActivity extends BaseActivity {
    /**
     * Drawable resource ids, one per page in order. The adapter's count and the last-page check
     * both read its size.
     */
    private final List<Integer> mList = new ArrayList<>();
    private ViewPager mWelcomeView;
    private CirclePageIndicator mIndicator;
    private boolean misScrolled = false;
    private ImageView img1, img2;
    private BlurView blurView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.t_activity_guide);
        // initView must run first. It assigns blurView, img1, img2 and mIndicator, which
        // setblurView and the listener below use, and it fills mList before the adapter is bound.
        initView();
        initData();
        setEventListener();
        setblurView();
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With five images the last page is position 4. Only there is the second image
                // shown and made clickable.
                if (position == mList.size() - 1) {
                    img1.setVisibility(View.GONE);
                    img2.setVisibility(View.VISIBLE);
                    // A new click listener replaces the previous one each time the last page is
                    // selected again.
                    img2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //进入登陆页面
                            LogUtil.i("zdydebug", "准备跳登录  位置 9          " + Thread.currentThread().getId());
                            // Stores false under the "isGuide" key of the "guide" preferences,
                            // then opens login and finishes. Because of the finish, pressing back
                            // on the login screen does not return to the guide.
                            SharePreferecesUtil.putBoolean(GuideFirstActivity.this, "guide", "isGuide", false);
                            Intent intent = new Intent(GuideFirstActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                } else {
                    img1.setVisibility(View.VISIBLE);
                    img2.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Requests dark status bar text and icons through ImmersionBar.
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }

    private void setblurView() {
        float radius = 5f;
        final View decorView = getWindow().getDecorView();
        //Activity’s root View. Can also be root View of your layout
        //(preferably)
        final ViewGroup rootView = (ViewGroup) decorView.findViewById(android.R.id.content);
        //set background, if your root layout doesn't have one
        final Drawable windowBackground = decorView.getBackground();

        // The content root view is the blur source, and the window background fills the cleared
        // frame before blurring. The blur radius is 5.
        blurView.setupWith(rootView, new RenderScriptBlur(this))
                .setFrameClearDrawable(windowBackground)
                .setBlurRadius(radius);
    }


    public void initView() {
        blurView = (BlurView) findViewById(R.id.blurView);
        img1 = (ImageView) findViewById(R.id.img_text_haowangqixia);
        img2 = (ImageView) findViewById(R.id.img_text_lijitiyan);
        mList.add(R.drawable.t_guide_one);
        mList.add(R.drawable.t_guide_two);
        mList.add(R.drawable.t_guide_three);
        mList.add(R.drawable.t_guide_4);
        mList.add(R.drawable.t_guide_5);
        mWelcomeView = (ViewPager) findViewById(R.id.vp_ad);
        mIndicator = (CirclePageIndicator) findViewById(R.id.vpi_indicator);
        // setAdapter comes after the five ids are added, so getCount already returns 5 when the
        // pager first asks.
        mWelcomeView.setAdapter(adAdapter);
        mIndicator.setViewPager(mWelcomeView);
    }

    /**
     * Each page is built on demand as a RelativeLayout holding a full-size ImageView. That layout
     * is itself the key object returned to the pager.
     */
    PagerAdapter adAdapter = new PagerAdapter() {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the RelativeLayout that instantiateItem returned for this position.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object instantiateItem(View container, final int position) {

            RelativeLayout view = new RelativeLayout(container.getContext());
            ImageView img = new ImageView(container.getContext());
            view.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The drawable is set as the background, so it stretches to fill the page.
            img.setBackgroundResource(mList.get(position));
            mList.size();
            ((ViewPager) container).addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Identity comparison works because instantiateItem returns the added view itself.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page after
            // notifyDataSetChanged.
            return POSITION_NONE;
        }
    };


    public void initData() {

    }


    public void setEventListener() {

    }

    public class MainViewPagerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {

        }

        @Override
        public void onPageScrollStateChanged(int i) {
            switch (i) {
                case ViewPager.SCROLL_STATE_IDLE:
                    if (mWelcomeView.getCurrentItem() == mWelcomeView.getAdapter().getCount() - 1 && !misScrolled) {
                        SharePreferecesUtil.putBoolean(GuideFirstActivity.this, "guide", "isGuide", false);
                        LogUtil.i("zdydebug", "准备跳登录  位置 10         " + Thread.currentThread().getId());
                        Intent intent = new Intent(GuideFirstActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    misScrolled = true;
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    misScrolled = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    misScrolled = true;
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Skips the superclass handling and just finishes this screen.
        finish();
    }
}
