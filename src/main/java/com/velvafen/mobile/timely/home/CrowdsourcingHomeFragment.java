package com.velvafen.mobile.timely.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.velvafen.mobile.delivery.event.timely.HomeFragmentTabChangeEvent;
import com.velvafen.mobile.delivery.pojo.CommWorkStateBean;
import com.velvafen.mobile.timely.R;
import com.velvafen.mobile.timely.event.WeakAssignmentCountDownEndEvent;

import org.greenrobot.eventbus.EventBus;

import common.app.delivery.task.home.fragment.MyTaskHostFragment;
import app.mqtt.push.PushMessage2;
import app.mytask.tab.MyTaskTabFactory;
import app.page.adapter.TabPagerAdapter;
import app.web.cookie.HomeView;

/**
 * Home of the crowdsourcing work mode ("/timely/FragmentCrowdsourcingHome", picked by H5FragmentRouter
 * for modes 0 and 9): the new-task, pickup and dispatching tabs of MyTaskTabFactory in a pager. The main
 * screen's home calls go to the tab on show when it is a HomeView.
 */
@Route(path = "/timely/FragmentCrowdsourcingHome")
public class CrowdsourcingHomeFragment extends MyTaskHostFragment implements HomeView {

    private static final Handler TIMEOUTS = new Handler(Looper.getMainLooper());

    public ViewPager viewPager;
    public TabPagerAdapter pagerAdapter;

    /**
     * Ends the weak-assignment countdown of a task at its local deadline (a System.currentTimeMillis()
     * time), as an open task card does when its own countdown runs out; the token is drawn from the task id, so
     * a later call for the same task replaces the earlier one.
     */
    public static void scheduleTimeout(long taskId, long timeOut) {
        final Object token = String.valueOf(taskId).intern();
        TIMEOUTS.removeCallbacksAndMessages(token);
        long delay = Math.max(0, timeOut - System.currentTimeMillis());
        TIMEOUTS.postAtTime(new Runnable() {
            @Override
            public void run() {
                WeakAssignmentCountDownEndEvent event = new WeakAssignmentCountDownEndEvent();
                event.setTaskId(taskId);
                EventBus.getDefault().post(event);
            }
        }, token, SystemClock.uptimeMillis() + delay);
    }

    @Override
    public int createLayoutId() {
        return R.layout.fragment_crowdsourcing_home;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.vp_layout);
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), viewPager.getId(), MyTaskTabFactory.createTabs(getActivity()));
        viewPager.setAdapter(pagerAdapter);
        // All tabs stay alive, so their lists and timers are not rebuilt on each switch.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                EventBus.getDefault().post(new HomeFragmentTabChangeEvent(position));
            }
        });
    }

    /** The tab on show when it is a HomeView, else null. */
    public HomeView currentTab() {
        if (pagerAdapter == null || viewPager == null || pagerAdapter.getCount() == 0) {
            return null;
        }
        Fragment fragment = pagerAdapter.getItem(viewPager.getCurrentItem());
        return fragment instanceof HomeView && fragment.isAdded() ? (HomeView) fragment : null;
    }

    @Override
    public void handlePushMessage(PushMessage2 pushMessage) {
        HomeView tab = currentTab();
        if (tab != null) tab.handlePushMessage(pushMessage);
    }

    @Override
    public void refreshHome() {
        HomeView tab = currentTab();
        if (tab != null) tab.refreshHome();
    }

    @Override
    public void showTimer(long time) {
        HomeView tab = currentTab();
        if (tab != null) tab.showTimer(time);
    }

    @Override
    public void showWorkStateView(View stateIcon, View stateText, CommWorkStateBean commWorkStateBean) {
        HomeView tab = currentTab();
        if (tab != null) tab.showWorkStateView(stateIcon, stateText, commWorkStateBean);
    }

    @Override
    public void showBanner(View bannerView) {
        HomeView tab = currentTab();
        if (tab != null) tab.showBanner(bannerView);
    }

    @Override
    public void hideBanner() {
        HomeView tab = currentTab();
        if (tab != null) tab.hideBanner();
    }

    @Override
    public void dismissProgress() {
        HomeView tab = currentTab();
        if (tab != null) tab.dismissProgress();
    }

    @Override
    public void showStateDialog() {
        HomeView tab = currentTab();
        if (tab != null) tab.showStateDialog();
    }

    @Override
    public void reloadData(int type) {
        HomeView tab = currentTab();
        if (tab != null) tab.reloadData(type);
    }

    @Override
    public void showEmptyState() {
        HomeView tab = currentTab();
        if (tab != null) tab.showEmptyState();
    }
}
