/*
 * Shows a dialog-style screen with two tabs, one for order filtering and one for order settings,
 * each backed by a fragment in a ViewPager. onCreate first adds the two tabs and a listener that
 * sends a real-time log entry whenever a tab is selected. It then attaches a TabPagerAdapter
 * holding OrderFilterFragment and OrderSettingFragment and links the tab bar to the pager. A touch
 * outside the dialog closes the screen.
 */
package com.velvafen.mobile.timely.ordersetting;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.basic.module.applog.v3.AppLogSender;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity;
import com.velvafen.mobile.timely.ordersetting.fragment.OrderFilterFragment;
import com.velvafen.mobile.timely.ordersetting.fragment.OrderSettingFragment;
import com.google.android.material.tabs.TabLayout;

import app.page.adapter.TabPagerAdapter;

@Route(path = "/timely/orderConfig/activity")
public class ActivityOrderConfig extends BaseDialogActivity {

    @BindView(R.id.tab_layout)
    public TabLayout tlOrderFilter;
    @BindView(R.id.vp_layout)
    public ViewPager vpLayout;
    public TabPagerAdapter pagerAdapter;

    @Override
    public int getToolbarLayoutId() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_filter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupWithViewPager later rebuilds the tabs from the adapter's page titles, so these two
        // tabs are replaced by that call.
        tlOrderFilter.addTab(tlOrderFilter.newTab().setText(R.string.order_filter));
        tlOrderFilter.addTab(tlOrderFilter.newTab().setText(R.string.order_setting));
        tlOrderFilter.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 (the filter tab) logs one event id; every other position, and a null
                // tab, logs the other.
                if (tab != null && tab.getPosition() == 0) {
                    AppLogSender.setRealTimeLog("1006146", "");
                } else {
                    AppLogSender.setRealTimeLog("1006147", "");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        TabPagerAdapter.TabInfo[] tabInfos = new TabPagerAdapter.TabInfo[]{
                TabPagerAdapter.createTabFromResource(R.string.order_filter, OrderFilterFragment.class, getActivity3()),
                TabPagerAdapter.createTabFromResource(R.string.order_setting, OrderSettingFragment.class, getActivity3())
        };

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), vpLayout.getId(), tabInfos);
        vpLayout.setAdapter(pagerAdapter);
        // With a limit of 2 and only two pages, both fragments stay alive while the user switches
        // tabs.
        vpLayout.setOffscreenPageLimit(2);
        vpLayout.setCurrentItem(0);
        // Called last so the tab bar is populated from the adapter that is now set; the listener
        // added above stays registered.
        tlOrderFilter.setupWithViewPager(vpLayout);
    }

    @Override
    public void onOutsideTouch() {
        // Tapping outside the dialog area finishes the screen without any other handling.
        finish();
    }
}
