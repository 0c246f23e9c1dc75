package com.velvafen.mobile.android.home.orderfilter;

/** Gives the order filter sheet its presenter, working for the sheet. */
public final class OrderFilterFragment_MembersInjector {

    public static void injectMembers(OrderFilterFragment instance) {
        instance.presenter = new TiroFirstPresenter(instance);
    }
}
