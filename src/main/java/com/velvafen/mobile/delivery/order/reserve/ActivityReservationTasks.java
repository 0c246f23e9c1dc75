/*
 * Shows the reservation-task screen, reached through the "/reservation/activity" route, with a
 * rounded banner above a tab strip and a ViewPager of tab pages. onCreate runs the steps in a
 * fixed order: it injects the route arguments, builds the title bar and the tabs, attaches the
 * banner's looping to the activity lifecycle, and then requests the banner list. The tabs come
 * from ReservationTabsFactory, and the screen finishes when that factory returns none. When a page
 * is selected, its fragment is asked to refresh, but only if that fragment is already added.
 */
package com.velvafen.mobile.delivery.order.reserve;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.basic.module.pojo.network.ApiResponse;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.view.BannerView;
import com.velvafen.mobile.delivery.view.DadaViewPagerIndicator;

import java.util.List;

import app.net.subscriber.DadaApiSubscriber;
import app.core.click.ClickGuard;
import app.navigation.RouteNavigator;
import app.net.api.ApiContainer;
import web.urls.WebUrls;
import app.page.adapter.TabPagerAdapter;
import dalneTro.ReservationTabsFactory;
import alvaVex.ReservationRefreshView;
import app.util3.DisplayUtils;

@Route(path = "/reservation/activity")
public class ActivityReservationTasks extends ImdadaActivity {
    @BindView(R.id.view_pager)
    public ViewPager viewPager;

    @BindView(R.id.tabs)
    public DadaViewPagerIndicator viewPagerTab;

    @BindView(R.id.banner)
    public BannerView bannerView;

    /**
     * Null until setupViews builds it, which is after the page listener is registered, so the
     * listener checks it for null.
     */
    public TabPagerAdapter pagerAdapter;

    /**
     * Only positions 0 to 2 move the pager; for example, selectTab(3) or selectTab(-1) is ignored.
     */
    public void selectTab(int pos) {
        if (pos >= 0 && pos < 3) {
            viewPager.setCurrentItem(pos);
        }
    }

    /**
     * On success the returned list replaces the banner contents; on failure nothing changes, so
     * the banner keeps whatever it already shows.
     */
    public final void loadBanners() {
        ApiContainer.getInstance().getRestClient().getAdDisplay("91,0").subscribe(this, new DadaApiSubscriber<List<BannerInfo>>() {
            @Override
            public void onDadaSuccess(List<BannerInfo> items) {
                bannerView.setDisplayBanners(items);
            }

            @Override
            public void onDadaFailure(ApiResponse response) {
            }
        });
    }

    public final void setupViews() {
        // Any exception while styling the banner is printed and skipped, so tab setup below still
        // runs.
        try {
            // RoundedLayout has no setter for its radius: round all four corners by 4dp here.
            final float radius = DisplayUtils.dp2px(this, 4.0f);
            bannerView.getRoundedLayout().setOutlineProvider(new android.view.ViewOutlineProvider() {
                @Override
                public void getOutline(android.view.View view, android.graphics.Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
            bannerView.getRoundedLayout().setClipToOutline(true);
            bannerView.setDisplayRote(0.25f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Stays 0 unless the launching intent carries "initialTabItem"; the same value also goes
        // to the tab factory.
        int initialTabItem = 0;
        if (getIntent().hasExtra("initialTabItem")) {
            initialTabItem = getIntentExtras().getInt("initialTabItem", 0);
        }
        TabPagerAdapter.TabInfo[] tabs = ReservationTabsFactory.createTabs(this, initialTabItem);
        // With no tabs there is nothing to page through, so the activity closes and no adapter is
        // built.
        if (tabs == null || tabs.length == 0) {
            finish();
            return;
        }

        viewPagerTab.setTabTextColor(getResources().getColor(R.color.color_697482), getResources().getColor(R.color.black_333333));
        viewPagerTab.setTheme(1);
        viewPagerTab.setIndicatorColor(getResources().getColor(R.color.blue_2082f5));
        viewPagerTab.setTabTextSize(15, 15);
        viewPagerTab.setMakeTabTextBoldWhenSelected(true);
        viewPagerTab.setIndicatorWidth(DisplayUtils.dp2px(this, 28.0f));
        viewPagerTab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Refreshes only fragments that are already attached; the cast requires every tab
                // fragment to implement ReservationRefreshView.
                if (pagerAdapter != null && pagerAdapter.getItem(position).isAdded()) {
                    ((ReservationRefreshView) pagerAdapter.getItem(position)).refreshView();
                }
            }
        });

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), viewPager.getId(), tabs);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(tabs.length);
        viewPagerTab.setViewPager(viewPager);
        // This call runs after the previous one, so the pager keeps up to three pages alive on
        // each side of the current page.
        viewPager.setOffscreenPageLimit(3);

        // The pager already starts at page 0, so it only needs to move for a later tab.
        if (initialTabItem > 0) {
            viewPager.setCurrentItem(initialTabItem);
        }
    }

    public final void setupTitleBar() {
        setTitle("预约任务");
        setCustomView(R.layout.reservation_tasks_right_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap that arrives too soon is dropped, so the help page opens only once.
                if (ClickGuard.isFastDoubleClick(v)) {
                    return;
                }
                RouteNavigator.openWebViewSimple(WebUrls.getAppointmentHelpUrl());
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reservation_tasks;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);
        setupTitleBar();
        setupViews();
        bannerView.setLoopIfNeeded(this.getLifecycle());
        loadBanners();
    }
}
