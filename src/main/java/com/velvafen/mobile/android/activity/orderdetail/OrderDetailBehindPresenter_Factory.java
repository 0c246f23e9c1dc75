/*
 * Dagger factory for OrderDetailBehindPresenter. It builds each presenter from the API provider,
 * then applies members injection before handing it out.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

public final class OrderDetailBehindPresenter_Factory implements Factory<OrderDetailBehindPresenter> {
    private final MembersInjector<OrderDetailBehindPresenter> orderDetailBehindPresenterMembersInjector;
    private final Provider<IDadaApiV1> iDadaApiV1Provider;

    public OrderDetailBehindPresenter_Factory(MembersInjector<OrderDetailBehindPresenter> orderDetailBehindPresenterMembersInjector, Provider<IDadaApiV1> iDadaApiV1Provider) {
        // These assertions run only with assertions enabled; otherwise a null argument is stored
        // without any check.
        assert orderDetailBehindPresenterMembersInjector != null;

        this.orderDetailBehindPresenterMembersInjector = orderDetailBehindPresenterMembersInjector;
        assert iDadaApiV1Provider != null;

        this.iDadaApiV1Provider = iDadaApiV1Provider;
    }

    public OrderDetailBehindPresenter get() {
        // Every call takes a fresh value from the provider and returns a new presenter; no
        // instance is reused.
        return MembersInjectors.injectMembers(this.orderDetailBehindPresenterMembersInjector, new OrderDetailBehindPresenter(this.iDadaApiV1Provider.get()));
    }

    public static Factory<OrderDetailBehindPresenter> create(MembersInjector<OrderDetailBehindPresenter> membersInjector, Provider<IDadaApiV1> iDadaApiV1Provider) {
        return new OrderDetailBehindPresenter_Factory(membersInjector, iDadaApiV1Provider);
    }
}
