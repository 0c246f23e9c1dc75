/*
 * Builds OrderFilterPresenter objects. The constructor arguments come from three providers, and
 * the result is then passed through a members injector. Each get call pulls fresh values from the
 * providers and makes a new presenter. create is a static shortcut that wraps the four
 * dependencies in a factory.
 */
package com.velvafen.mobile.android.activity.orderfilter;

import javax.inject.Provider;

import a.a.b_2;
import a.a.c_2;
import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.utils.IAssignUtils;

public final class OrderFilterPresenter_Factory implements b_2<OrderFilterPresenter> {
    private final MembersInjector<OrderFilterPresenter> orderFilterPresenterMembersInjector;
    private final Provider<IAssignUtils> assignUtilsProvider;
    private final Provider<IDadaApiV1> dadaApiV1Provider;
    private final Provider<IDadaApiV2> dadaApiV2Provider;

    public OrderFilterPresenter_Factory(MembersInjector<OrderFilterPresenter> orderFilterPresenterMembersInjector,
                                        Provider<IAssignUtils> assignUtilsProvider,
                                        Provider<IDadaApiV1> dadaApiV1Provider,
                                        Provider<IDadaApiV2> dadaApiV2Provider) {
        // These checks run only when Java assertions are enabled; otherwise a null is stored and
        // fails later in get.
        assert orderFilterPresenterMembersInjector != null;
        this.orderFilterPresenterMembersInjector = orderFilterPresenterMembersInjector;
        assert assignUtilsProvider != null;
        this.assignUtilsProvider = assignUtilsProvider;
        assert dadaApiV1Provider != null;
        this.dadaApiV1Provider = dadaApiV1Provider;
        assert dadaApiV2Provider != null;
        this.dadaApiV2Provider = dadaApiV2Provider;
    }

    @Override
    public OrderFilterPresenter get() {
        // The presenter is built first, and its fields are injected afterwards, so the constructor
        // cannot rely on injected members.
        return MembersInjectors.injectMembers(orderFilterPresenterMembersInjector,
                new OrderFilterPresenter(
                        assignUtilsProvider.get(), dadaApiV1Provider.get(), dadaApiV2Provider.get()));
    }

    public static b_2<OrderFilterPresenter> create(
            MembersInjector<OrderFilterPresenter> orderFilterPresenterMembersInjector,
            Provider<IAssignUtils> assignUtilsProvider,
            Provider<IDadaApiV1> dadaApiV1Provider,
            Provider<IDadaApiV2> dadaApiV2Provider) {
        return new OrderFilterPresenter_Factory(
                orderFilterPresenterMembersInjector, assignUtilsProvider, dadaApiV1Provider, dadaApiV2Provider);
    }
}
