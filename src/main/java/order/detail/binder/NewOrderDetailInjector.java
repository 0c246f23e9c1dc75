/*
 * Provides static setters, each storing one collaborator in a field of the order detail activity.
 * Three of these fields are later used by NewOrderDetailBinder, so they must be set before its
 * callbacks run.
 */
package order.detail.binder;

import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import app.common.permission.OrderDialogHandler;
import app.order.accept.OrderAcceptor;
import app.order.barcode.ArriveShopPresenterV2;
import app.order.barcode.OrderFetchPresenter;
import order.detail.presenter.OrderDetailPresenter;

public final class NewOrderDetailInjector {
    /**
     * Stores the acceptor in the acceptHandler field.
     */
    public static void setRouteBinder(ActivityNewOrderDetail newOrderDetailInjector, OrderAcceptor orderAcceptor) {
        newOrderDetailInjector.acceptHandler = orderAcceptor;
    }

    /**
     * The arrive-shop presenter becomes orderFlowController, which NewOrderDetailBinder attaches
     * and detaches.
     */
    public static void setOrderFlowController(ActivityNewOrderDetail newOrderDetailInjector, ArriveShopPresenterV2 arrivePresenter2) {
        newOrderDetailInjector.orderFlowController = arrivePresenter2;
    }

    /**
     * Stores the dialog handler in the operationManager field.
     */
    public static void setMapPresenter(ActivityNewOrderDetail activityNewOrderDetail, OrderDialogHandler orderDialogHandler) {
        activityNewOrderDetail.operationManager = orderDialogHandler;
    }

    public static void setFetchFlowController(ActivityNewOrderDetail newOrderDetailInjector, OrderFetchPresenter orderFetchPresenter) {
        newOrderDetailInjector.fetchFlowController = orderFetchPresenter;
    }

    public static void setOrderDetailPresenter(ActivityNewOrderDetail newOrderDetailInjector, OrderDetailPresenter orderDetailPresenter) {
        newOrderDetailInjector.presenter3 = orderDetailPresenter;
    }
}
