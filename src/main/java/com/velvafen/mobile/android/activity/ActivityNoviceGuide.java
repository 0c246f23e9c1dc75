/*
 * Shows a pager of guide pages, one per drawable in guideImages. Each page is a fresh inflation of
 * item_novice_guide_view with a click listener that knows the page index and whether it is the
 * last page. onCreate builds the page views, swaps in a FixedSpeedScroller through reflection and
 * then hands the views to the pager through GuideAdapter. On destroy, the image view of every page
 * has its resource released and its bitmap cleared.
 */
package com.velvafen.mobile.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import butterknife.BindView;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.library.utils.ImageUtil;
import com.velvafen.mobile.android.view.DisableScrollViewPager;
import com.velvafen.mobile.android.view.FixedSpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ActivityNoviceGuide extends BaseToolbarActivity {
    @BindView(R.id.vp_banner)
    DisableScrollViewPager viewpager;
    List<View> guideViews = new ArrayList<>();
    /**
     * The length of this array sets the number of pages.
     */
    int[] guideImages = new int[]{R.drawable.guide_details, R.drawable.guide_accept, R.drawable.guide_drawer};

    public static Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, ActivityNoviceGuide.class);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.novice_guide;
    }

    @Override
    public int getToolbarLayoutId() {
        // Returns 0 in place of a toolbar layout id.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initToolbar();
        // The scroller is swapped before the adapter is set, so every page change uses it.
        replaceScroller();
        setupPager();
    }

    public void replaceScroller() {
        try {
            // swap the pager's private scroller through reflection
            Field e = ViewPager.class.getDeclaredField("mScroller");
            // mScroller is private in ViewPager, so it must be made accessible before set. Any
            // failure, including a null viewpager or a missing field, lands in the empty catch,
            // and the pager then keeps its own scroller.
            e.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(this.viewpager.getContext(), new LinearInterpolator());
            e.set(this.viewpager, scroller);
        } catch (Exception ignored) {
        }
    }

    private void initToolbar() {
        // Despite its name, this method builds one guide view per image. With three images, only i
        // == 2 gets isLastPage set to true.
        for (int i = 0; i < this.guideImages.length; ++i) {
            boolean isLastPage = i == this.guideImages.length - 1;
            this.guideViews.add(this.createGuideView(i, isLastPage));
        }
    }

    private void setupPager() {
        GuideAdapter adapter = new GuideAdapter(this);
        // The limit equals the page count (3 here), so the pager keeps every page alive instead of
        // recreating pages on swipe.
        this.viewpager.setOffscreenPageLimit(this.guideViews.size());
        this.viewpager.setAdapter(adapter);
        if (this.guideViews.size() <= 1) {

        }

    }

    private View createGuideView(int index, boolean isLastPage) {
        View view = View.inflate(this, R.layout.item_novice_guide_view, null);
        view.setOnClickListener(new GuideClickListener(this, isLastPage, index));
        return view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.guideViews != null) {
            for (View view : this.guideViews) {
                // This assumes each page layout has an ImageView with this id; otherwise the cast
                // or the calls below fail.
                ImageView ivGuideImg = (ImageView) view.findViewById(R.id.iv_novice_guide_pic);
                ImageUtil.releaseImageViewResouce(ivGuideImg);
                ivGuideImg.setImageBitmap(null);
            }
        }

    }

    @Override
    protected boolean onInterceptBack() {
        // Returns true for every back press, through the base class's onInterceptBack hook.
        return true;
    }
}
