/*
 * Hosts two tabs, order filter and order setting, each a fragment in a ViewPager, and is reachable
 * through the "/orderConfig/activity" route. onCreate builds an OrderPagerAdapter from two page
 * descriptions and links the tab strip to the pager.
 */
package com.velvafen.mobile.delivery.home.ordersetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.adapter.OrderPagerAdapter;
import com.velvafen.mobile.delivery.common.base.BaseToolbarActivity;
import com.velvafen.mobile.delivery.home.ordersetting.fragment.OrderFilterFragment;
import com.velvafen.mobile.delivery.home.ordersetting.fragment.OrderSettingFragment;
import com.google.android.material.tabs.TabLayout;

@Route(path = "/orderConfig/activity")
public class ActivityOrderConfig extends BaseToolbarActivity{

    @BindView(R.id.tab_layout) TabLayout tlOrderFilter;
    @BindView(R.id.vp_layout) ViewPager vpLayout;


    public static void start(Activity activity) {
        launch(activity, new Intent(activity, ActivityOrderConfig.class));
    }

    OrderPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_filter;
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getComponent().inject(this);
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so the tabs added here
        // are replaced by ones with the same titles.
        tlOrderFilter.addTab(tlOrderFilter.newTab().setText(R.string.order_filter));
        tlOrderFilter.addTab(tlOrderFilter.newTab().setText(R.string.order_setting));
        OrderPagerAdapter.PageInfo[] pages = new OrderPagerAdapter.PageInfo[]{
                OrderPagerAdapter.createPage(R.string.order_filter, OrderFilterFragment.class, getContext()),
                OrderPagerAdapter.createPage(R.string.order_setting, OrderSettingFragment.class, getContext())
        };
        pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager(), vpLayout.getId(), pages);
        vpLayout.setAdapter(pagerAdapter);
        // With the limit set to the page count, both fragments are kept alive when the other tab
        // is shown.
        vpLayout.setOffscreenPageLimit(pages.length);
        vpLayout.setCurrentItem(0);
        tlOrderFilter.setupWithViewPager(vpLayout);
    }

    /**
     * Closing the page just finishes the activity.
     */
    @Override
    protected void closePage() {
        finish();
    }

}
