/*
 * Dagger factory for OrderDetailFrontPresenter. It builds each presenter from the API provider,
 * then applies members injection before handing it out.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;

public final class OrderDetailFrontPresenter_Factory implements Factory<OrderDetailFrontPresenter> {
    private final MembersInjector<OrderDetailFrontPresenter> orderDetailFrontPresenterMembersInjector;
    private final Provider<IDadaApiV1> iDadaApiV1Provider;

    public OrderDetailFrontPresenter_Factory(MembersInjector<OrderDetailFrontPresenter> orderDetailFrontPresenterMembersInjector, Provider<IDadaApiV1> iDadaApiV1Provider) {
        // These assertions run only with assertions enabled; otherwise a null argument is stored
        // without any check.
        assert orderDetailFrontPresenterMembersInjector != null;

        this.orderDetailFrontPresenterMembersInjector = orderDetailFrontPresenterMembersInjector;
        assert iDadaApiV1Provider != null;

        this.iDadaApiV1Provider = iDadaApiV1Provider;
    }

    public OrderDetailFrontPresenter get() {
        // Every call takes a fresh value from the provider and returns a new presenter, injected
        // only after construction.
        return MembersInjectors.injectMembers(this.orderDetailFrontPresenterMembersInjector, new OrderDetailFrontPresenter(this.iDadaApiV1Provider.get()));
    }

    public static Factory<OrderDetailFrontPresenter> create(MembersInjector<OrderDetailFrontPresenter> membersInjector, Provider<IDadaApiV1> iDadaApiV1Provider) {
        return new OrderDetailFrontPresenter_Factory(membersInjector, iDadaApiV1Provider);
    }
}
