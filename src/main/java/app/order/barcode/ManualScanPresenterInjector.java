/*
 * Injects an OrderRemoteRepository into a GoodsListPresenter through its setDadaApiV1Service
 * setter.
 */
package app.order.barcode;

import app.delivery.api.OrderRemoteRepository;

public final class ManualScanPresenterInjector {

    public static void injectField(GoodsListPresenter instance,
                                   OrderRemoteRepository repository) {
        instance.setDadaApiV1Service(repository);
    }
}
