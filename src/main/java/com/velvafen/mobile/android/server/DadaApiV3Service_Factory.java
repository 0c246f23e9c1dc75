/*
 * Dagger factory that builds a DadaApiV3Service from the event bus, three REST clients, the
 * IDadaApiV1 API and the assign and dialog helpers. Each get() pulls one value from each of the
 * seven providers and passes them by position. The order in get() must therefore stay aligned with
 * the service constructor, which takes the event bus first, unlike the V1 factory. Because the V1
 * API comes from its own provider, building this service requires a binding for IDadaApiV1.
 */
package com.velvafen.mobile.android.server;

import dagger.internal.Factory;

import com.velvafen.mobile.android.http.RestClientV1_0;
import com.velvafen.mobile.android.http.RestClientV3_0;
import com.velvafen.mobile.android.http.RestClientV3_0New;
import com.velvafen.mobile.android.utils.IAssignUtils;
import com.velvafen.mobile.android.utils.IDialogUtil;

import javax.inject.Provider;

import org.greenrobot.eventbus.EventBus;

public final class DadaApiV3Service_Factory
        implements Factory<DadaApiV3Service> {
    private final Provider<EventBus> eventBusProvider;

    private final Provider<RestClientV3_0> restClientV3_0Provider;

    private final Provider<RestClientV1_0> restClientV1_0Provider;

    /**
     * Supplies the IDadaApiV1 interface rather than a concrete service, so whichever
     * implementation is bound to it gets injected.
     */
    private final Provider<IDadaApiV1> apiV1Provider;

    private final Provider<IAssignUtils> assignUtilsProvider;

    private final Provider<IDialogUtil> dialogUtilProvider;

    private final Provider<RestClientV3_0New> restClientV3_0NewProvider;

    public DadaApiV3Service_Factory(
            Provider<EventBus> eventBusProvider,
            Provider<RestClientV3_0> restClientV3_0Provider,
            Provider<RestClientV1_0> restClientV1_0Provider,
            Provider<IDadaApiV1> apiV1Provider,
            Provider<IAssignUtils> assignUtilsProvider,
            Provider<IDialogUtil> dialogUtilProvider,
            Provider<RestClientV3_0New> restClientV3_0NewProvider) {
        // These are assertions only: with assertions disabled nothing stops a null provider here,
        // and the failure moves to get().
        assert (eventBusProvider != null);
        this.eventBusProvider = eventBusProvider;
        assert (restClientV3_0Provider != null);
        this.restClientV3_0Provider = restClientV3_0Provider;
        assert (restClientV1_0Provider != null);
        this.restClientV1_0Provider = restClientV1_0Provider;
        assert (apiV1Provider != null);
        this.apiV1Provider = apiV1Provider;
        assert (assignUtilsProvider != null);
        this.assignUtilsProvider = assignUtilsProvider;
        assert (dialogUtilProvider != null);
        this.dialogUtilProvider = dialogUtilProvider;
        assert (restClientV3_0NewProvider != null);
        this.restClientV3_0NewProvider = restClientV3_0NewProvider;
    }

    @Override
    public DadaApiV3Service get() {
        return new DadaApiV3Service(
                eventBusProvider.get(),
                restClientV3_0Provider.get(),
                restClientV1_0Provider.get(),
                apiV1Provider.get(),
                assignUtilsProvider.get(),
                dialogUtilProvider.get(),
                restClientV3_0NewProvider.get());
    }

    /**
     * Static creator that mirrors the constructor's parameter order.
     */
    public static Factory<DadaApiV3Service> create(
            Provider<EventBus> eventBusProvider,
            Provider<RestClientV3_0> restClientV3_0Provider,
            Provider<RestClientV1_0> restClientV1_0Provider,
            Provider<IDadaApiV1> apiV1Provider,
            Provider<IAssignUtils> assignUtilsProvider,
            Provider<IDialogUtil> dialogUtilProvider,
            Provider<RestClientV3_0New> restClientV3_0NewProvider) {
        return new DadaApiV3Service_Factory(
                eventBusProvider,
                restClientV3_0Provider,
                restClientV1_0Provider,
                apiV1Provider,
                assignUtilsProvider,
                dialogUtilProvider,
                restClientV3_0NewProvider);
    }
}
