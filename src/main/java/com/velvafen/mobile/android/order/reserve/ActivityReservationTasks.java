/*
 * Screen at router path "/reservation/activity" that shows reservation tasks as swipeable tabs
 * under a banner. onCreate injects the routed initialTab extra first and then sets the title and
 * right-side title view. It then builds the tab pager from ReservationTabFactory.a, binds the
 * banner's looping to the lifecycle and finally requests banner data. pagerAdapter is shared
 * between the pager setup and the page-change listener. If the factory yields no tabs, the
 * activity finishes before any indicator or pager setup.
 */
package com.velvafen.mobile.android.order.reserve;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.common.AppNavigator;
import com.velvafen.mobile.android.common.adapter.PagerSlidingAdapter;
import com.velvafen.mobile.android.common.base.ImdadaActivity;
import com.velvafen.mobile.android.common.rxserver.ApiSubscriber;
import com.velvafen.mobile.android.common.rxserver.api.ApiContainer;
import com.velvafen.mobile.android.order.reserve.contract.ReservationPageView;
import com.velvafen.mobile.android.order.reserve.fragment.ReservationTabFactory;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.android.view.BannerView;
import com.velvafen.mobile.delivery.view.DadaViewPagerIndicator;
import com.pelbeza.commons.config.WebUrls;
import com.pelbeza.commons.pojo.ApiResponse;
import com.pelbeza.commons.tools.DensityUtils;

import java.util.List;

@Route(path = "/reservation/activity")
public class ActivityReservationTasks extends ImdadaActivity {

    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.view_pager_tab) DadaViewPagerIndicator viewPagerTab;
    @BindView(R.id.banner) BannerView bannerView;

    PagerSlidingAdapter pagerAdapter;
    /**
     * Filled from the "initialTabItem" router extra by the inject call in onCreate, and stays 0
     * when the extra is absent; it is used both to build the tabs and to pick the starting page.
     */
    @Autowired(name = "initialTabItem") int initialTab;
    /**
     * Supplies this screen's layout resource id.
     */
    @Override protected int d() {
        return R.layout.activity_reservation_tasks;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the pager setup below, because that setup reads initialTab.
        ARouter.getInstance().inject(this);
        onCloseClicked2();
        onCloseClicked();
        bannerView.setLoopIfNeeded(getLifecycle());
        onBackClicked();
    }

    private void onCloseClicked2() {
        setTitle("预约任务");
        c(R.layout.reservation_tasks_right_title, new View.OnClickListener() {
            @Override public void onClick(View v) {
                AppNavigator.a(WebUrls.L());
            }
        });
    }
    private void onCloseClicked() {
        // Banner styling is wrapped so that an exception here is only logged and the tab setup
        // below still runs.
        try {
            bannerView.getRoundedLayout()
                    .setAllDiagonal(DensityUtils.a(this, 4f));
            // 1 / 4.0f is float division, giving 0.25; with integer operands, 1 / 4 would be 0.
            bannerView.setDisplayRote(1 / 4.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PagerSlidingAdapter.PagerItem[] items = ReservationTabFactory.a(ActivityReservationTasks.this, initialTab);
        // A null or empty tab list closes the screen and skips the rest, so pagerAdapter stays
        // null.
        if (items == null || items.length == 0) {
            finish();
            return;
        }

        viewPagerTab.setTabTextColors(getResources().getColor(R.color.B_9), getResources().getColor(R.color.H_1));
        viewPagerTab.setCurrentTheme(1);

        viewPagerTab.setIndicatorColor(getResources().getColor(R.color.B_1));
        viewPagerTab.setTabTextSizes(15, 15);
        viewPagerTab.setMakeTabTextBoldWhenSelected(true);
        viewPagerTab.setIndicatorWidth(DensityUtils.a(this, 28f));
        viewPagerTab.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override public void onPageSelected(int position) {
                super.onPageSelected(position);
                // pagerAdapter is only assigned further down, hence the null check; only a
                // fragment that is already added gets the call, and each tab fragment must
                // implement ReservationPageView or the cast throws.
                if (pagerAdapter != null && pagerAdapter.getItem(position).isAdded()) {
                    ((ReservationPageView) (pagerAdapter.getItem(position))).a();
                }
            }
        });

        pagerAdapter = new PagerSlidingAdapter(getSupportFragmentManager(), viewPager.getId(), items);
        viewPager.setAdapter(pagerAdapter);
        // This limit is replaced by the later call with 3; with 5 tabs, for example, the pager
        // keeps 3 pages on each side of the current one.
        viewPager.setOffscreenPageLimit(items.length);

        viewPagerTab.setViewPager(viewPager);

        viewPager.setOffscreenPageLimit(3);
        // Page 0 is already current after setAdapter, so only a positive initialTab needs a move;
        // ViewPager clamps a value past the last tab to the last page.
        if (initialTab > 0) viewPager.setCurrentItem(initialTab);
    }

    /**
     * Only positions 0, 1 and 2 move the pager; any other value, such as 3 or -1, is ignored even
     * if the factory built more tabs.
     */
    public void selectTab(int position) {
        switch (position) {
            case 0:
            case 1:
            case 2: {
                viewPager.setCurrentItem(position);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Requests the banner list with the argument "91,0" and hands the received list straight to
     * bannerView.
     */
    private void onBackClicked() {
        ApiContainer.a().u()
                .b("91,0")
                .b(ActivityReservationTasks.this, new ApiSubscriber<List<BannerInfo>>() {

                    // Left empty, so in this case the banner keeps whatever it already shows.
                    @Override public void a(ApiResponse errorResponse) {
                    }

                    @Override public void a(List<BannerInfo> bannerInfos) {
                        bannerView.setDisplayBanners(bannerInfos);
                    }
                });
    }
}
