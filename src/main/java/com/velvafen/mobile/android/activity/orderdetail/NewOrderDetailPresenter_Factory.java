package com.velvafen.mobile.android.activity.orderdetail;

import b.a.b_2;
import b.a.c_2;
import b.a_2;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.utils.IDialogUtil;

/**
 * Builds NewOrderDetailPresenter by constructing it with two provided dependencies and then
 * passing it through the members injector.
 */
public final class NewOrderDetailPresenter_Factory implements b_2<NewOrderDetailPresenter> {
    private final a_2<NewOrderDetailPresenter> newOrderDetailPresenterMembersInjector;
    private final javax.a.a_2<IDadaApiV1> iDadaApiV1Provider;
    private final javax.a.a_2<IDialogUtil> dialogUtilProvider;

    public NewOrderDetailPresenter_Factory(a_2<NewOrderDetailPresenter> newOrderDetailPresenterMembersInjector, javax.a.a_2<IDadaApiV1> iDadaApiV1Provider, javax.a.a_2<IDialogUtil> dialogUtilProvider) {
        // Each dependency is checked only when assertions are enabled; otherwise a null is stored
        // and fails later, at get().
        assert newOrderDetailPresenterMembersInjector != null;

        this.newOrderDetailPresenterMembersInjector = newOrderDetailPresenterMembersInjector;
        assert iDadaApiV1Provider != null;

        this.iDadaApiV1Provider = iDadaApiV1Provider;
        assert dialogUtilProvider != null;

        this.dialogUtilProvider = dialogUtilProvider;
    }

    public NewOrderDetailPresenter get() {
        // Each call asks the providers again and returns a new presenter; constructor arguments
        // come first, then member injection runs on the built object.
        return c_2.a(this.newOrderDetailPresenterMembersInjector, new NewOrderDetailPresenter(this.iDadaApiV1Provider.get(), this.dialogUtilProvider.get()));
    }

    /**
     * Static entry point that wraps the constructor, so callers get the factory through its b_2
     * type.
     */
    public static b_2<NewOrderDetailPresenter> create(a_2<NewOrderDetailPresenter> membersInjector, javax.a.a_2<IDadaApiV1> iDadaApiV1Provider, javax.a.a_2<IDialogUtil> dialogUtilProvider) {
        return new NewOrderDetailPresenter_Factory(membersInjector, iDadaApiV1Provider, dialogUtilProvider);
    }
}
