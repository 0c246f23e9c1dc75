package com.velvafen.mobile.android.order.operation.contract;

import com.velvafen.mobile.android.order.process.IDeliveryProcess;
import com.velvafen.mobile.android.pojo.v2.Order;

/**
 * A screen that runs order operations, as the delivery presenter sees it: the forced-operation
 * dialog when the rider is not near the supplier, and the order detail after an operation.
 */
public interface OrderOperationView {

    void showNotNearSupplierDialog(float distance, IDeliveryProcess process, long orderId, long taskId,
            int isFromScan, double lat, double lng, String remark);

    void openOrderDetail(Order order);
}
