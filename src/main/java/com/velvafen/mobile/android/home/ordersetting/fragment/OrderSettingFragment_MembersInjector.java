package com.velvafen.mobile.android.home.ordersetting.fragment;

import com.velvafen.mobile.android.home.ordersetting.presenter.OrderSettingPresenter;

/** Gives the order setting page its presenter, working for the page. */
public final class OrderSettingFragment_MembersInjector {

    public static void injectMembers(OrderSettingFragment instance) {
        instance.presenter = new OrderSettingPresenter(instance);
    }
}
