/*
 * Static setters, one per field, that assign a dependency straight into a MainPresenter: an order
 * action API, an order task service, a task operation API and a login flow. Each is a plain
 * assignment with no null check, and a later call overwrites the earlier value.
 */
package app.web.cookie;

import app.common.permission.OrderTaskService;
import app.delivery.api.OrderActionApi;
import app.delivery.api.TaskOperationApi;
import app.login.register.LoginFlow;

public final class ActivityMainFieldInjector {
    public  static void setDispatchSwitchApi(MainPresenter instance, OrderActionApi api) {
        instance.dispatchSwitchApi = (api);
    }

    public  static void setStatusView(MainPresenter instance, OrderTaskService presenter) {
        instance.statusView = (presenter);
    }

    public  static void setTransporterApi(MainPresenter instance, TaskOperationApi orderApi) {
        instance.transporterApi = (orderApi);
    }

    public  static void setAuthHelper(MainPresenter instance, LoginFlow presenter) {
        instance.authHelper = (presenter);
    }
}
