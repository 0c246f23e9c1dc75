/*
 * Assigns the two service fields of VirtualPhonePresenter; both are needed before
 * bindVirtualNumber or unbindVirtualNumber is called.
 */
package app.order.barcode;

import app.delivery.api.OrderDataSource;
import app.delivery.api.TaskOperationApi;

public final class VirtualPhonePresenterInjector {

    /**
     * Supplies the API that unbindVirtualNumber calls.
     */
    public static void injectApi(VirtualPhonePresenter instance,
                                 TaskOperationApi phoneApi) {
        instance.phoneApi = phoneApi;
    }

    /**
     * Supplies the source that bindVirtualNumber calls.
     */
    public static void injectService(VirtualPhonePresenter instance,
                                     OrderDataSource virtualPhoneService) {
        instance.virtualPhoneService = virtualPhoneService;
    }
}
