/*
 * Callbacks for actions on one order: taking, finishing, status changes, pickup confirmation,
 * cancellation, receipt changes, opening details, and deletion by id.
 */
package app.task.view;

import com.velvafen.mobile.delivery.pojo.v2.Order;

public interface OrderActionListener {

    void onTakeOrder(Order order);

    void onFinishOrder(Order order);

    void onStatusChanged(Order order, int nextStatus);

    void onPickupConfirmed(Order order, int fromStatus);

    void onCancelOrder(Order order);

    void onReceiptChanged(Order order, boolean firstSetReceipt);

    void onDetailOpen(Order order);

    void onOrderDeleted(long orderId);

}
