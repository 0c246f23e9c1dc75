/*
 * Hosts the reservation task screen: a titled activity whose view pager shows the tabs returned by
 * ReservationTabs.createTabs, with a tab indicator styled here. onCreate must run ARouter
 * injection before initViewPager, because the starting page is chosen from the injected
 * initialTab. When a page is selected, its fragment is cast to AutoRefreshable and autoRefresh is
 * called on it, so every tab fragment has to implement that interface. If createTabs yields no
 * tabs, the activity finishes instead of showing anything.
 */
package com.velvafen.mobile.android.reservation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.PagerSlidingAdapter;
import com.velvafen.mobile.android.common.ActivityRouter;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.view.DadaViewPagerIndicator;
import com.pelbeza.commons.url.UrlBuilder;
import com.pelbeza.commons.tools.DensityUtil;

@Route(path = "/reservation/activity")
public class ActivityReservationTasks extends ImdadaActivity {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.view_pager_tab)
    DadaViewPagerIndicator viewPagerTab;
    PagerSlidingAdapter pagerAdapter;
    /**
     * Index of the tab to open first. It comes from the "initialTabItem" intent extra through
     * ARouter injection and stays 0 when the extra is absent.
     */
    @Autowired(name = "initialTabItem")
    int initialTab;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reservation_tasks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initViewPager, which reads initialTab to pick the starting page.
        ARouter.getInstance().inject(this);
        initTitleBar();
        initViewPager();
    }

    private void initTitleBar() {
        setTitle("预约任务");
        // The right-hand title view opens the URL from UrlBuilder.reservationRightTitleUrl through
        // ActivityRouter.
        setRightTitleView(R.layout.reservation_tasks_right_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRouter.navigate(UrlBuilder.reservationRightTitleUrl());
            }
        });
    }

    private void initViewPager() {
        PagerSlidingAdapter.PagerItem[] PagerItems = ReservationTabs.createTabs(this);
        // A null or zero-length tab array takes the else branch and closes the screen.
        if (PagerItems != null && PagerItems.length != 0) {
            viewPagerTab.setTabTextColors(
                    getResources().getColor(R.color.B_9),
                    getResources().getColor(R.color.H_1));
            viewPagerTab.setTabLayoutMode(1);
            viewPagerTab.setIndicatorColor(getResources().getColor(R.color.B_1));
            viewPagerTab.setTabTextSizes(15, 15);
            viewPagerTab.setMakeTabTextBoldWhenSelected(true);
            viewPagerTab.setIndicatorWidth(DensityUtil.dp2px((Context) this, 28.0F));
            // The listener is registered before pagerAdapter is assigned further down, so it
            // cannot assume the adapter exists yet.
            viewPagerTab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // The null check covers calls that arrive before pagerAdapter is set. isAdded
                    // skips fragments that are not attached yet, so autoRefresh only runs on a
                    // fragment that is in place.
                    if (pagerAdapter != null && pagerAdapter.getItem(position).isAdded()) {
                        ((AutoRefreshable) pagerAdapter.getItem(position)).autoRefresh();
                    }
                }
            });
            // The adapter gets the pager's id along with the fragment manager and the tab items
            // built above.
            pagerAdapter = new PagerSlidingAdapter(getSupportFragmentManager(),
                    viewPager.getId(), PagerItems);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOffscreenPageLimit(PagerItems.length);
            viewPagerTab.setViewPager(viewPager);
            viewPager.setOffscreenPageLimit(3);
            // The pager already starts on page 0, so only a positive index needs an explicit move.
            // For example, initialTabItem=2 opens the third tab.
            if (initialTab > 0) {
                viewPager.setCurrentItem(initialTab);
            }
        } else {
            finish();
        }
    }
}
