/*
 * Dialog-style activity with two tabs, order filter and order setting, each backed by a fragment
 * in a ViewPager. start opens it with the base class's slide transition. onCreate builds the two
 * pages, attaches them to the pager and links the tab strip to it. A touch outside the dialog
 * closes the activity.
 */
package com.velvafen.mobile.android.home.orderfilter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.adapter.PagerSlidingAdapter;
import com.velvafen.mobile.android.home.ordersetting.fragment.OrderSettingFragment;
import com.velvafen.mobile.android.common.base.BaseDialogActivity;

@Route(path = "/orderConfig/activity")
public class ActivityOrderConfig extends BaseDialogActivity {
    @BindView(R.id.tab_layout)
    TabLayout tlOrderFilter;
    @BindView(R.id.vp_layout)
    ViewPager vpLayout;
    PagerSlidingAdapter pagerAdapter;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ActivityOrderConfig.class);
        BaseDialogActivity.startActivityWithSlide(activity, intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_filter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);

        // setupWithViewPager at the end of onCreate rebuilds the tab strip from the pager adapter,
        // so the adapter's pages decide what the tabs finally show.
        tlOrderFilter.addTab(tlOrderFilter.newTab().setText(R.string.order_filter));
        tlOrderFilter.addTab(tlOrderFilter.newTab().setText(R.string.order_setting));
        // The order of the pages matches the order of the tabs: filter first, setting second.
        PagerSlidingAdapter.PagerItem[] pagerItems = new PagerSlidingAdapter.PagerItem[] {
                PagerSlidingAdapter.createPageFromResource(R.string.order_filter,
                        OrderFilterFragment.class, getActivity()),
                PagerSlidingAdapter.createPageFromResource(R.string.order_setting,
                        OrderSettingFragment.class, getActivity())
        };

        pagerAdapter = new PagerSlidingAdapter(getSupportFragmentManager(), vpLayout.getId(),
                pagerItems);
        vpLayout.setAdapter(pagerAdapter);
        // The limit equals the page count, which is 2, so neither fragment is destroyed when the
        // user switches tabs.
        vpLayout.setOffscreenPageLimit(pagerItems.length);
        vpLayout.setCurrentItem(0);
        tlOrderFilter.setupWithViewPager(vpLayout);
    }

    protected int getDialogStyle() {
        return 0;
    }

    @Override
    protected void onOutsideTouch() {
        // Any touch outside the dialog area closes the screen without saving anything itself.
        finish();
    }
}
