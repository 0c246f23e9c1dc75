package app.order.contract;

import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.mvp.BaseView;

/**
 * The screen that picks up orders through OrderFetchPresenter.
 */
public interface OrderFetchView extends BaseView {

    /** The order belongs to a group that must be picked up together. */
    void showMultiFetchList(Order order);

    /**
     * The courier is too far from the pickup point; the arguments are those needed to retry the
     * pickup with a force code.
     */
    void showDistanceTooFar(float distance, IDeliveryProcess deliveryProcess, long orderId, long taskId,
                            int fetchType, double lat, double lng, String errorCode);

    /** The pickup went through: open the order's detail. */
    void showOrderDetail(Order order);
}
