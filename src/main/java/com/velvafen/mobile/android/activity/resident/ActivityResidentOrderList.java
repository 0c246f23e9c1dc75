/*
 * Shows resident-store orders in four swipeable tabs, each a fragment that receives an
 * order-status code through its arguments. onCreate builds the adapter and links the pager to the
 * tab strip. The starting tab comes from the launch intent's TAB_ITEM extra, and a later intent
 * delivered to the running activity can switch tabs. Selecting a page recolours the tab labels,
 * and every resume asks the visible fragment to reload its data.
 */
package com.velvafen.mobile.android.activity.resident;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.widget.TextView;

import butterknife.InjectView;

import com.velvafen.mobile.delivery.view.ChangeStyleTextView;
import com.velvafen.mobile.delivery.view.DadaViewPagerIndicator;
import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.base.BaseToolbarActivity;
import com.velvafen.mobile.android.fragment.resident.FragmentOrderBase;
import com.velvafen.mobile.android.fragment.resident.FragmentOrderListComplete;
import com.velvafen.mobile.android.fragment.resident.FragmentOrderListDispatching;
import com.velvafen.mobile.android.fragment.resident.FragmentOrderListPai;
import com.velvafen.mobile.android.fragment.resident.FragmentOrderListPickup;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.pelbeza.commons.adapter.PagerSlidingAdapter;
import com.pelbeza.commons.tools.DevUtil;

public class ActivityResidentOrderList extends BaseToolbarActivity implements ViewPager.OnPageChangeListener {

    private PagerSlidingAdapter adapter;
    private PagerSlidingAdapter.FragmentInfo[] fragmentInfos;

    @InjectView(R.id.tabs)
    DadaViewPagerIndicator tabs;

    @InjectView(R.id.pager)
    ViewPager pager;


    /**
     * Key for the zero-based tab index to open; it is read both in initAdapter and in onNewIntent.
     */
    public static final String TAB_ITEM = "tab_item";

    /**
     * Status codes passed to the tab fragments under the "extra_status_array" argument.
     */
    public static final int ORDER_STATUS_UNPUBLISHED = 1;//待派送
    public static final int ORDER_STATUS_PICKUP = 2;//配送中
    public static final int ORDER_STATUS_FINISHED = 3;//已完成

    /**
     * The intent carries no TAB_ITEM, so the activity opens on tab 0.
     */
    public static Intent getLaunchIntent(Activity activity) {
        return new Intent(activity, ActivityResidentOrderList.class);
    }

    @Override
    protected int contentView() {
        return R.layout.activity_resident_order_list_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("驻店订单");
        initAdapter();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // -1 marks a missing extra, so only a non-negative index moves the pager.
        int tabItem = intent.getIntExtra(TAB_ITEM, -1);
        DevUtil.d("TAB_ITEM", tabItem);
        if (tabItem >= 0) {
            pager.setCurrentItem(tabItem);
        }
    }


    private void initAdapter() {
        // Tab order here defines the TAB_ITEM indexes 0 to 3.
        fragmentInfos = new PagerSlidingAdapter.FragmentInfo[4];
        Bundle arg0;

        arg0 = new Bundle();
        arg0.putInt("extra_status_array", ORDER_STATUS_UNPUBLISHED);
        fragmentInfos[0] = PagerSlidingAdapter.createTab("派乐趣", FragmentOrderListPai.class.getName(), this, arg0);

        // Tab 1 reuses tab 0's bundle, so both fragments get ORDER_STATUS_UNPUBLISHED. Later tabs
        // build fresh bundles so these two arguments are not overwritten.
        fragmentInfos[1] = PagerSlidingAdapter.createTab("非派乐趣", FragmentOrderListPickup.class.getName(), this, arg0);

        arg0 = new Bundle();
        arg0.putInt("extra_status_array", ORDER_STATUS_PICKUP);
        fragmentInfos[2] = PagerSlidingAdapter.createTab("配送中", FragmentOrderListDispatching.class.getName(), this, arg0);

        arg0 = new Bundle();
        arg0.putInt("extra_status_array", ORDER_STATUS_FINISHED);
        fragmentInfos[3] = PagerSlidingAdapter.createTab("已完成", FragmentOrderListComplete.class.getName(), this, arg0);

        // Runs after pager and tabs are bound, since it dereferences both.
        adapter = new PagerSlidingAdapter(getSupportFragmentManager(), pager.getId(), fragmentInfos);

        pager.setAdapter(adapter);
        // Keeps two pages on each side of the current one. From tab 0, tabs 1 and 2 stay alive but
        // tab 3 may be destroyed; from tab 1, all other tabs are kept.
        pager.setOffscreenPageLimit(2);
        tabs.setViewPager(pager);
        int tabItem = getIntentExtras().getInt(TAB_ITEM, 0);
        pager.setCurrentItem(tabItem);
        // The page-change listener is registered only on the next line, so the initial highlight
        // has to be applied here by hand.
        updateTab(tabItem);

        tabs.setOnPageChangeListener(this);
    }

    /**
     * Casts the adapter's item at the current position to FragmentOrderBase, so every tab fragment
     * class must extend it.
     */
    void refresh() {
        ((FragmentOrderBase) adapter.getItem(pager.getCurrentItem())).refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any exception from refresh is swallowed, so a failed reload never stops the activity
        // from resuming.
        try {
            refresh();
        } catch (Exception e) {
            // 刷新失败时忽略
        }
    }

    /**
     * Expects each child of the tab container to be a ChangeStyleTextView. For PagerIndex 2, the
     * third label turns blue, the others turn black, and all are set to size 16.
     */
    private void updateTab(int PagerIndex) {
        for (int i = 0; i < tabs.getTabsContainer().getChildCount(); i++) {
            TextView indexTab = ((ChangeStyleTextView) tabs.getTabsContainer().getChildAt(i)).getTargetTextView();
            indexTab.setTextColor(i == PagerIndex ? getResources().getColor(R.color.blue) : getResources().getColor(R.color.black));
            indexTab.setTextSize(16);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // updateTab runs between the trace engine's enter and exit calls, so the whole selection
        // handling is traced.
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        updateTab(position);
        NBSEventTraceEngine.onPageSelectedExit();
    }

}
