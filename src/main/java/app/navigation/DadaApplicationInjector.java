/*
 * Static setters that each assign one dependency to a field of the given application object; each
 * call overwrites the previous value with no null check. The field names differ from the types
 * they hold, so appConfig takes an OrderDialogHandler and sessionManager a TaskOperationApi, for
 * example.
 */
package app.navigation;

import com.velvafen.mobile.delivery.common.DadaApplication;

import app.common.permission.OrderDialogHandler;
import app.common.permission.OrderTaskService;
import app.delivery.api.AcceptOrderContract;
import app.delivery.api.OrderActionApi;
import app.delivery.api.OrderDataSource;
import app.delivery.api.TaskOperationApi;

/**
 * 为DadaApplication注入依赖字段
 */
public final class DadaApplicationInjector {

    public static void injectAppConfig(DadaApplication target, OrderDialogHandler handler) {
        target.appConfig = handler;
    }

    public static void injectSessionManager(DadaApplication target, TaskOperationApi api) {
        target.sessionManager = api;
    }

    public static void injectAppRouter(DadaApplication target, OrderDataSource source) {
        target.appRouter = source;
    }

    public static void injectConfigStore(DadaApplication target, OrderActionApi action) {
        target.configStore = action;
    }

    public static void injectCacheStore(DadaApplication target, AcceptOrderContract contract) {
        target.cacheStore = contract;
    }

    public static void injectPageConfig(final DadaApplication target, final OrderTaskService service) {
        target.pageConfig = service;
    }
}
