/*
 * Dialog-style screen, routed at "/orderConfig/activity", that pages between an order filter
 * fragment and an order setting fragment under a tab strip. start launches it through
 * BaseDialogActivity.launch. onCreate injects dependencies, adds two tabs and builds a
 * PagerSlidingAdapter from two page items. It then links the tab strip to the pager so tabs and
 * pages switch together.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.adapter.PagerSlidingAdapter;
import com.velvafen.mobile.android.common.base.BaseDialogActivity;

@Route(
        path = "/orderConfig/activity"
)
public class ActivityOrderConfig extends BaseDialogActivity {

    @BindView(R.id.tab_layout) TabLayout tlOrderFilter;
    @BindView(R.id.vp_layout) ViewPager vpLayout;

    PagerSlidingAdapter pagerAdapter;

    public static void start(Activity activity) {
        BaseDialogActivity.launch(activity, new Intent(activity, ActivityOrderConfig.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_filter;
    }

    @Override
    protected int getToolbarLayout() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getActivityComponent().inject(this);

        tlOrderFilter.addTab(tlOrderFilter.newTab().setText(R.string.order_filter));
        tlOrderFilter.addTab(tlOrderFilter.newTab().setText(R.string.order_setting));

        // Page order must match the tab order above: the filter page is index 0 and is the one
        // shown first.
        PagerSlidingAdapter.PagerItem[] pagerItems = new PagerSlidingAdapter.PagerItem[]{
                PagerSlidingAdapter.newItem(R.string.order_filter, OrderFilterFragment.class, getActivity()),
                PagerSlidingAdapter.newItem(R.string.order_setting, OrderSettingFragment.class, getActivity()),};
        pagerAdapter = new PagerSlidingAdapter(getSupportFragmentManager(), vpLayout.getId(),
                pagerItems);

        vpLayout.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count (2), so both fragments stay alive while the
        // user switches tabs instead of being destroyed and rebuilt.
        vpLayout.setOffscreenPageLimit(pagerItems.length);
        vpLayout.setCurrentItem(0);
        // Must come after setAdapter. setupWithViewPager rebuilds the tab strip from the adapter's
        // pages, replacing the two tabs added by hand above.
        tlOrderFilter.setupWithViewPager(vpLayout);
    }
}
