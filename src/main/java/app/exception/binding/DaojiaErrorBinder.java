/*
 * Injects a TaskOperationApi into ActivityDaojiaError through its orderService field; a later call
 * overwrites it.
 */
package app.exception.binding;

import app.delivery.api.TaskOperationApi;

import com.velvafen.mobile.delivery.order.exception.ActivityDaojiaError;

public final class DaojiaErrorBinder {
    public static final void setView(
            ActivityDaojiaError activityDaojiaError,
            TaskOperationApi taskOperationApi
    ) {
        activityDaojiaError.orderService = taskOperationApi;
    }
}
