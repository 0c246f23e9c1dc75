package com.velvafen.mobile.android.activity.orderdetail;

import b.a.b_2;
import b.a.c_2;
import b.a_2;

import com.velvafen.mobile.android.server.IDadaApiV1;

/**
 * Builds OrderDetailFrontPresenter in the same way as the back side factory: construct it, then
 * inject its members.
 */
public final class OrderDetailFrontPresenter_Factory implements b_2<OrderDetailFrontPresenter> {
    private final a_2<OrderDetailFrontPresenter> orderDetailFrontPresenterMembersInjector;
    private final javax.a.a_2<IDadaApiV1> iDadaApiV1Provider;

    public OrderDetailFrontPresenter_Factory(a_2<OrderDetailFrontPresenter> orderDetailFrontPresenterMembersInjector, javax.a.a_2<IDadaApiV1> iDadaApiV1Provider) {
        assert orderDetailFrontPresenterMembersInjector != null;

        this.orderDetailFrontPresenterMembersInjector = orderDetailFrontPresenterMembersInjector;
        assert iDadaApiV1Provider != null;

        this.iDadaApiV1Provider = iDadaApiV1Provider;
    }

    /**
     * Each call returns a newly built and injected presenter.
     */
    public OrderDetailFrontPresenter get() {
        return c_2.a(this.orderDetailFrontPresenterMembersInjector, new OrderDetailFrontPresenter(this.iDadaApiV1Provider.get()));
    }

    public static b_2<OrderDetailFrontPresenter> create(a_2<OrderDetailFrontPresenter> membersInjector, javax.a.a_2<IDadaApiV1> iDadaApiV1Provider) {
        return new OrderDetailFrontPresenter_Factory(membersInjector, iDadaApiV1Provider);
    }
}
