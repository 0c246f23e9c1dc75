/*
 * Injects a TaskOperationApi into an ActivityCantDeliverReason through its reasonService field; a
 * second call replaces the earlier value.
 */
package app.exception.binding;

import app.delivery.api.TaskOperationApi;

import com.velvafen.mobile.delivery.order.exception.ActivityCantDeliverReason;

public final class CantDeliverReasonBinder {
    public static final void setView(
            ActivityCantDeliverReason activityCantDeliverReason,
            TaskOperationApi taskOperationApi
    ) {
        activityCantDeliverReason.reasonService = taskOperationApi;
    }
}
