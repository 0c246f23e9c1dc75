/*
 * Injects collaborators into an ActivityCancelOrder by writing its public fields. setView stores
 * the TaskOperationApi in apiService, and setPresenter stores the OrderDialogHandler in
 * orderDialogHandler. Each call overwrites whatever value the field held before.
 */
package app.exception.binding;

import app.common.permission.OrderDialogHandler;
import app.delivery.api.TaskOperationApi;

import com.velvafen.mobile.delivery.order.exception.ActivityCancelOrder;

public final class CancelOrderBinder {
    public static final void setView(
            ActivityCancelOrder activityCancelOrder,
            TaskOperationApi taskOperationApi
    ) {
        activityCancelOrder.apiService = taskOperationApi;
    }

    public static final void setPresenter(
            ActivityCancelOrder activityCancelOrder,
            OrderDialogHandler orderDialogHandler
    ) {
        activityCancelOrder.orderDialogHandler = orderDialogHandler;
    }
}
