package com.velvafen.mobile.android.home.ordersetting.fragment;

import com.velvafen.mobile.android.home.ordersetting.presenter.OrderFilterPresenter;

/** Gives the order filter page its presenter, working for the page. */
public final class OrderFilterFragment_MembersInjector {

    public static void injectMembers(OrderFilterFragment instance) {
        instance.presenter = new OrderFilterPresenter(instance);
    }
}
