/*
 * View contract for a delivery process screen.
 */
package k.i.g.f.w.p.delivery;

import com.velvafen.mobile.delivery.order.process.IDeliveryProcess;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.mvp.BaseView;

public interface ProcessView extends BaseView {
    void showOrderDetail(Order order);

    /**
     * Receives everything the process screen draws in one call: header height, process, finish
     * time and its accuracy, status code, finish coordinates and address.
     */
    void showProcess(float headerHeight,
                     IDeliveryProcess process,
                     long finishTime,
                     long finishTimeAccuracy,
                     int processStatus,
                     double finishOrderLat,
                     double finishOrderLng,
                     String orderAddress);

    void showOrderReady(Order order);
}
