package com.velvafen.mobile.android.operation;

import dagger.MembersInjector;

import com.velvafen.mobile.android.server.IDadaApiV1;
import com.velvafen.mobile.android.server.IDadaApiV2;
import com.velvafen.mobile.android.server.IDadaApiV3;
import com.velvafen.mobile.android.server.IDadaApiV4;
import com.velvafen.mobile.android.utils.IDialogUtil;

/**
 * Fills OrderOperation's four API clients and dialog helper from providers.
 */
public final class OrderOperation_MembersInjector implements MembersInjector<OrderOperation> {
    private final javax.inject.Provider<IDadaApiV1> dadaApiV1Provider;

    private final javax.inject.Provider<IDadaApiV2> dadaApiV2Provider;

    private final javax.inject.Provider<IDadaApiV3> dadaApiV3Provider;

    private final javax.inject.Provider<IDadaApiV4> dadaApiV4Provider;

    private final javax.inject.Provider<IDialogUtil> dialogUtilProvider;

    public OrderOperation_MembersInjector(
            javax.inject.Provider<IDadaApiV1> dadaApiV1Provider,
            javax.inject.Provider<IDadaApiV2> dadaApiV2Provider,
            javax.inject.Provider<IDadaApiV3> dadaApiV3Provider,
            javax.inject.Provider<IDadaApiV4> dadaApiV4Provider,
            javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
        // With assertions off, null providers are only noticed on injection.
        assert dadaApiV1Provider != null;
        this.dadaApiV1Provider = dadaApiV1Provider;
        assert dadaApiV2Provider != null;
        this.dadaApiV2Provider = dadaApiV2Provider;
        assert dadaApiV3Provider != null;
        this.dadaApiV3Provider = dadaApiV3Provider;
        assert dadaApiV4Provider != null;
        this.dadaApiV4Provider = dadaApiV4Provider;
        assert dialogUtilProvider != null;
        this.dialogUtilProvider = dialogUtilProvider;
    }

    public static MembersInjector<OrderOperation> create(
            javax.inject.Provider<IDadaApiV1> dadaApiV1Provider,
            javax.inject.Provider<IDadaApiV2> dadaApiV2Provider,
            javax.inject.Provider<IDadaApiV3> dadaApiV3Provider,
            javax.inject.Provider<IDadaApiV4> dadaApiV4Provider,
            javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
        return new OrderOperation_MembersInjector(
                dadaApiV1Provider,
                dadaApiV2Provider,
                dadaApiV3Provider,
                dadaApiV4Provider,
                dialogUtilProvider);
    }

    @Override
    public void injectMembers(OrderOperation instance) {
        // Fails fast on null before any field is assigned.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call assigns all five fields in a fixed order; a throwing provider leaves the later
        // fields unset.
        instance.dadaApiV1 = dadaApiV1Provider.get();
        instance.dadaApiV2 = dadaApiV2Provider.get();
        instance.dadaApiV3 = dadaApiV3Provider.get();
        instance.dadaApiV4 = dadaApiV4Provider.get();
        instance.dialogUtil = dialogUtilProvider.get();
    }

    /**
     * Per-field setters let one dependency be replaced without calling the others' providers.
     */
    public static void injectDadaApiV1(OrderOperation instance,
            javax.inject.Provider<IDadaApiV1> dadaApiV1Provider) {
        instance.dadaApiV1 = dadaApiV1Provider.get();
    }

    public static void injectDadaApiV2(OrderOperation instance,
            javax.inject.Provider<IDadaApiV2> dadaApiV2Provider) {
        instance.dadaApiV2 = dadaApiV2Provider.get();
    }

    public static void injectDadaApiV3(OrderOperation instance,
            javax.inject.Provider<IDadaApiV3> dadaApiV3Provider) {
        instance.dadaApiV3 = dadaApiV3Provider.get();
    }

    public static void injectDadaApiV4(OrderOperation instance,
            javax.inject.Provider<IDadaApiV4> dadaApiV4Provider) {
        instance.dadaApiV4 = dadaApiV4Provider.get();
    }

    public static void injectDialogUtil(OrderOperation instance,
            javax.inject.Provider<IDialogUtil> dialogUtilProvider) {
        instance.dialogUtil = dialogUtilProvider.get();
    }
}
