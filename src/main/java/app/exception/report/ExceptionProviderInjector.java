/*
 * Static setters that store the two order data sources straight into ExceptionReportPresenter4's
 * service fields.
 */
package app.exception.report;

import app.delivery.api.OrderDataSourceImpl;
import app.delivery.api.OrderRemoteRepository;

// Assigns the injected dependencies directly to the presenter's fields.
public final class ExceptionProviderInjector {
    /**
     * setListener fills dadaApiV2Service and setCallback fills dadaApiV1Service; each overwrites
     * any earlier value.
     */
    public static void setListener(ExceptionReportPresenter4 presenter, OrderDataSourceImpl orderDataSourceImpl) {
        presenter.dadaApiV2Service = orderDataSourceImpl;
    }

    public static void setCallback(ExceptionReportPresenter4 presenter, OrderRemoteRepository orderRemoteRepository) {
        presenter.dadaApiV1Service = orderRemoteRepository;
    }
}
