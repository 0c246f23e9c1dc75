/*
 * Dagger factory that builds NewOrderDetailPresenter instances. It keeps a members injector and
 * two providers, one for the API client and one for the dialog utility. Every get call constructs
 * a new presenter from the providers' current values and then runs members injection on it.
 */
package com.velvafen.mobile.android.activity.orderdetail;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;

public final class NewOrderDetailPresenter_Factory implements Factory<NewOrderDetailPresenter> {
    private final MembersInjector<NewOrderDetailPresenter> newOrderDetailPresenterMembersInjector;
    private final Provider<IDadaApiV1> iDadaApiV1Provider;
    private final Provider<IDialogUtil> dialogUtilProvider;

    public NewOrderDetailPresenter_Factory(MembersInjector<NewOrderDetailPresenter> newOrderDetailPresenterMembersInjector, Provider<IDadaApiV1> iDadaApiV1Provider, Provider<IDialogUtil> dialogUtilProvider) {
        // Each assert checks only when assertions are enabled. Without them, a null provider is
        // stored anyway and fails only when get dereferences it.
        assert newOrderDetailPresenterMembersInjector != null;

        this.newOrderDetailPresenterMembersInjector = newOrderDetailPresenterMembersInjector;
        assert iDadaApiV1Provider != null;

        this.iDadaApiV1Provider = iDadaApiV1Provider;
        assert dialogUtilProvider != null;

        this.dialogUtilProvider = dialogUtilProvider;
    }

    public NewOrderDetailPresenter get() {
        // Java evaluates the arguments left to right, so the API provider is asked before the
        // dialog provider. Members injection runs after the constructor returns, so the
        // constructor cannot see injected members. Nothing is cached: two get calls give two
        // separate presenters.
        return MembersInjectors.injectMembers(this.newOrderDetailPresenterMembersInjector, new NewOrderDetailPresenter(this.iDadaApiV1Provider.get(), this.dialogUtilProvider.get()));
    }

    /**
     * Static entry point that wraps the constructor, so callers get the factory through its Factory
     * type.
     */
    public static Factory<NewOrderDetailPresenter> create(MembersInjector<NewOrderDetailPresenter> membersInjector, Provider<IDadaApiV1> iDadaApiV1Provider, Provider<IDialogUtil> dialogUtilProvider) {
        return new NewOrderDetailPresenter_Factory(membersInjector, iDadaApiV1Provider, dialogUtilProvider);
    }
}
