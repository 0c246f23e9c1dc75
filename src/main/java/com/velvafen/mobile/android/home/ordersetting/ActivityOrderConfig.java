/*
 * Shows a dialog-style screen with two tabs, order filter and order setting, each backed by a
 * fragment in a ViewPager. The tab row is tied to the pager, so swiping and tapping tabs stay in
 * step. Touching outside the dialog closes it.
 */
package com.velvafen.mobile.android.home.ordersetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.adapter.PagerSlidingAdapter;
import com.velvafen.mobile.android.common.base.BaseDialogActivity;
import com.velvafen.mobile.android.home.ordersetting.fragment.OrderFilterFragment;
import com.velvafen.mobile.android.home.ordersetting.fragment.OrderSettingFragment;
import com.google.android.material.tabs.TabLayout;

/**
* @Description 订单筛选
 */
@Route(path = "/orderConfig/activity") public class ActivityOrderConfig extends BaseDialogActivity {

    @BindView(R.id.tab_layout) TabLayout tlOrderFilter;
    @BindView(R.id.vp_layout) ViewPager vpLayout;
    PagerSlidingAdapter pagerAdapter;

    @Override public int getLayoutId() {
        return R.layout.activity_order_filter;
    }

    @Override protected int getMenuId() {
        return 0;
    }

    public static void start3(Activity from) {
        // Opens this screen with the transition applied by startActivityWithSlide.
        Intent intent = new Intent(from, ActivityOrderConfig.class);
        startActivityWithSlide(from,intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivityComponent().inject(this);
        // setupWithViewPager at the end of onCreate rebuilds the tab row from the pager's adapter,
        // so these two tabs are replaced then.
        tlOrderFilter.addTab(tlOrderFilter.newTab().setText(R.string.order_filter));
        tlOrderFilter.addTab(tlOrderFilter.newTab().setText(R.string.order_setting));
        // This array order fixes which fragment each page shows: filter first, setting second.
        PagerSlidingAdapter.PagerItem[] pagerItems =
                { PagerSlidingAdapter.createPageFromResource(R.string.order_filter,
                        OrderFilterFragment.class, getActivityContext()),
                        PagerSlidingAdapter.createPageFromResource(R.string.order_setting,
                                OrderSettingFragment.class,getActivityContext()) };

        pagerAdapter =
                new PagerSlidingAdapter(getSupportFragmentManager(), vpLayout.getId(), pagerItems);
        vpLayout.setAdapter(pagerAdapter);
        // With the limit equal to the page count, both fragments stay alive while switching tabs.
        vpLayout.setOffscreenPageLimit(pagerItems.length); // 预加载所有页面
        vpLayout.setCurrentItem(0);
        tlOrderFilter.setupWithViewPager(vpLayout);
    }

    @Override protected void onOutsideTouch() {
        // Finishes the activity when the base class reports a touch outside.
        finish();
    }
}
