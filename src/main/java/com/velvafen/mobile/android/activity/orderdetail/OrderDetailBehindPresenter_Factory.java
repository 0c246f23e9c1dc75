package com.velvafen.mobile.android.activity.orderdetail;

import b.a.b_2;
import b.a.c_2;
import b.a_2;

import com.velvafen.mobile.android.server.IDadaApiV1;

/**
 * Builds OrderDetailBehindPresenter from the API provider and then runs member injection on it.
 */
public final class OrderDetailBehindPresenter_Factory implements b_2<OrderDetailBehindPresenter> {
    private final a_2<OrderDetailBehindPresenter> orderDetailBehindPresenterMembersInjector;
    private final javax.a.a_2<IDadaApiV1> iDadaApiV1Provider;

    public OrderDetailBehindPresenter_Factory(a_2<OrderDetailBehindPresenter> orderDetailBehindPresenterMembersInjector, javax.a.a_2<IDadaApiV1> iDadaApiV1Provider) {
        // These null checks run only when assertions are enabled.
        assert orderDetailBehindPresenterMembersInjector != null;

        this.orderDetailBehindPresenterMembersInjector = orderDetailBehindPresenterMembersInjector;
        assert iDadaApiV1Provider != null;

        this.iDadaApiV1Provider = iDadaApiV1Provider;
    }

    public OrderDetailBehindPresenter get() {
        // A new presenter and a fresh provider lookup happen on each call; nothing is cached.
        return c_2.a(this.orderDetailBehindPresenterMembersInjector, new OrderDetailBehindPresenter(this.iDadaApiV1Provider.get()));
    }

    public static b_2<OrderDetailBehindPresenter> create(a_2<OrderDetailBehindPresenter> membersInjector, javax.a.a_2<IDadaApiV1> iDadaApiV1Provider) {
        return new OrderDetailBehindPresenter_Factory(membersInjector, iDadaApiV1Provider);
    }
}
