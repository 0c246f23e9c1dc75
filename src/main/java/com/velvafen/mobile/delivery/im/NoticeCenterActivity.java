package com.velvafen.mobile.delivery.im;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.common.base.ImdadaActivity;
import com.velvafen.mobile.delivery.view.DadaViewPagerIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.page.adapter.TabPagerAdapter;
import im.event.IMUpdateUnreadMessageCountEvent;
import k.i.g.f.im.MessageTabsProvider;

/**
 * The message and notice center ("/notification/center", RouteNavigator.openNotificationCenter):
 * the notice list page and, with the in-house IM, the conversation list, as tabs that
 * MessageTabsProvider builds. "initialTabItem" picks the tab shown first.
 */
@Route(path = "/notification/center")
public class NoticeCenterActivity extends ImdadaActivity {

    public ViewPager viewPager;
    public DadaViewPagerIndicator viewPagerTab;
    public TabPagerAdapter pagerAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice_center;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.notice_center_title);
        viewPager = findViewById(R.id.view_pager);
        viewPagerTab = findViewById(R.id.tabs);
        int initialTabItem = getIntent().getIntExtra("initialTabItem", 0);
        TabPagerAdapter.TabInfo[] tabs = MessageTabsProvider.INSTANCE.buildTabs(this, initialTabItem);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), viewPager.getId(), tabs);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(tabs.length);
        viewPagerTab.setTabTextColor(getResources().getColor(R.color.color_697482), getResources().getColor(R.color.black_333333));
        viewPagerTab.setIndicatorColor(getResources().getColor(R.color.blue_2082f5));
        viewPagerTab.setTabTextSize(15, 15);
        viewPagerTab.setMakeTabTextBoldWhenSelected(true);
        viewPagerTab.setViewPager(viewPager);
        if (initialTabItem > 0 && initialTabItem < tabs.length) {
            viewPager.setCurrentItem(initialTabItem);
        }
        eventBus.register(this);
    }

    /**
     * The unread IM count changed: the message tab (the second one, present with the in-house IM)
     * drops its count, as the main screen's message bubble does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIMMessageReceivedEvent(IMUpdateUnreadMessageCountEvent event) {
        if (pagerAdapter != null && pagerAdapter.getCount() > 1) {
            viewPagerTab.setTabsNumbersIndicateWithMax(1, 0, 99);
        }
    }
}
