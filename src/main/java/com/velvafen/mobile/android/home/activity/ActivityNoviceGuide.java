/*
 * Shows three guide images in a ViewPager, and the user moves through them by tapping each page.
 * onCreate builds one inflated page per drawable in guideImages and swaps the pager's scroller for
 * a linear one. It then installs an adapter that serves those same prebuilt views. Tapping the
 * second-to-last page hands NoviceGuideEvent(1) to c_2 before moving on. Tapping the last page
 * hands NoviceGuideEvent(2) to c_2, stores false under "first_novice_guide" and closes the
 * activity.
 */
package com.velvafen.mobile.android.home.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.g_2;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.utils.ImageUploader;
import com.velvafen.mobile.android.event.NoviceGuideEvent;
import com.velvafen.mobile.android.view.DisableScrollViewPager;
import com.velvafen.mobile.android.view.GuideScroller;
import com.pelbeza.commons.tools.KeyValueCache;

import org.greenrobot.eventbus.c_2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ActivityNoviceGuide extends ImdadaActivity {


    @BindView(R.id.vp_banner)
    DisableScrollViewPager viewpager;
    /**
     * Holds the prebuilt pages in the same order as guideImages, so index i of one matches index i
     * of the other; instantiateItem and the click logic rely on this.
     */
    private List<View> guideViews = new ArrayList();
    private int[] guideImages = {
            R.drawable.guide_details,
            R.drawable.guide_accept,
            R.drawable.guide_drawer};

    @Override
    protected int getTitleRes() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.novice_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initGuideViews must run before initPager, because the adapter count and the offscreen
        // limit both read guideViews.size(). initPager also expects viewpager to be bound once
        // super.onCreate returns.
        initGuideViews();
        initViewPagerScroller();
        initPager();
    }

    public void initViewPagerScroller() {
        // Swaps the ViewPager's private scroller for one with a linear interpolator
        Field mScroller;
        try {
            // If the field lookup or the assignment throws, the exception is dropped and the pager
            // keeps its own scroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            GuideScroller scroller = new GuideScroller(viewpager.getContext(), new LinearInterpolator());
            mScroller.set(viewpager, scroller);
        } catch (Exception ignored) {
        }
    }

    private void initGuideViews() {
        for (int i = 0; i < guideImages.length; i++) {
            boolean isLast = false;
            // With three images, only i == 2 gets isLast, so pages 0 and 1 advance and page 2 ends
            // the guide.
            if (i == guideImages.length - 1)
                isLast = true;

            guideViews.add(createGuidePage(i, isLast));
        }
    }

    private void initPager() {
        PagerAdapter adapter = new PagerAdapter() {

            @Override
            public int getCount() {
                return guideViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                if (guideViews == null || position > guideViews.size() - 1)
                    return;

                try {
                    View view = guideViews.get(position);
                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_novice_guide_pic);
                    // The page view stays in guideViews for later reuse, so only its bitmap is
                    // dropped before it leaves the container.
                    imageView.setImageBitmap(null);
                    container.removeView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the page only when it exists and has no parent yet, since addView throws
                // for a view that is already attached. The list's view is returned either way, and
                // isViewFromObject matches it by identity.
                if (!(guideViews.get(position) == null || guideViews.get(position).getParent() != null)) {
                    View view = guideViews.get(position);

                    ImageView imageView = (ImageView) view.findViewById(R.id.iv_novice_guide_pic);

                    // The chain on g_2 receives the drawable id for this position and, as its last
                    // argument, the page's ImageView.
                    g_2.a(getActivity())
                            .a(guideImages[position])
                            .a(true)
                            .a(DiskCacheStrategy.NONE).a(imageView);

                    container.addView(view);
                }

                return guideViews.get(position);
            }
        };
        viewpager.setOffscreenPageLimit(guideViews.size());
        viewpager.setAdapter(adapter);
        if (guideViews.size() <= 1) {
        }
    }

    private View createGuidePage(final int position, boolean isLast) {
        View view = View.inflate(this, R.layout.item_novice_guide_view, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLast) {
                    c_2.a().d(new NoviceGuideEvent(2));
                    KeyValueCache.getDefault().putBoolean("first_novice_guide", false);
                    finish();
                } else {
                    // With three images, tapping page 1 (3 - 2) hands NoviceGuideEvent(1) to c_2
                    // and then shows page 2. Tapping page 0 just shows page 1.
                    if (position == guideImages.length - 2) {
                        c_2.a().d(new NoviceGuideEvent(1));
                        viewpager.setCurrentItem(position + 1);
                    } else {
                        viewpager.setCurrentItem(position + 1);
                    }
                }
            }
        });
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (guideViews != null) {
            for (View view : guideViews) {
                ImageView imageView = (ImageView) view.findViewById(R.id.iv_novice_guide_pic);
                ImageUploader.clear(imageView);
                imageView.setImageBitmap(null);
            }
        }
    }

    @Override
    protected boolean isTitleBarEnabled() {
        return true;
    }
}
