/*
 * Injects collaborators into an ActivityOrderAlertList by writing its public fields: the reject
 * presenter goes into alertManager and the task operation API into fragmentHelper.
 */
package app.order.alert;

import com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList;

import app.delivery.api.TaskOperationApi;

import app.order.alert3.OrderRejectPresenter;

public final class AlertBinder {

    public static void setViewBinder(ActivityOrderAlertList viewer, OrderRejectPresenter viewBinder) {
        viewer.alertManager = viewBinder;
    }

    public static void setDetailPresenter(ActivityOrderAlertList viewer, TaskOperationApi detailPresenter) {
        viewer.fragmentHelper = detailPresenter;
    }
}
