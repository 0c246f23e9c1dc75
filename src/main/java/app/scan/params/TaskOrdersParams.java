/*
 * Builds the task payload from a single info.order instead of a task or bundle, using the same
 * keys as TaskParams. The task id, allowance, source and earnings come from the order, plus
 * userid, the scan-code flag and the refresh id.
 */
package app.scan.params;

import app.order.accept.NecessaryInfo;
import app.util3.EventParams;
import com.velvafen.mobile.delivery.pojo.SupplierDistance;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskOrdersParams extends BaseParams implements ParamsBuilder {
    @Override
    public HashMap<String, Object> buildParams(NecessaryInfo info) {
        Order order = info.order;
        if (order == null) return null;
        EventParams eventParams = commonParams();
        eventParams.put("userid", info.transporterId).put("taskid", order.getTaskId())
                .put("over_time_one_allowance", order.getTask_order_over_time_allowance())
                .put("is_scan_code", info.scanCode).put("from", order.getTaskSource())
                .put("earnings", order.getEarnings())
                .put("RefreshId", info.refreshId);

        // supplier_distances is still a list, holding at most this one order's entry. It is
        // omitted when the distance is zero or negative.
        if (order.getDistanceBetweenYouAndSupplier() > 0) {
            // 如果当前订单有距离商家的距离
            List<SupplierDistance> supplierDistanceList = new ArrayList<>();
            supplierDistanceList.add(createSupplierDistance(order.getId(), order.getDistanceBetweenYouAndSupplier()));
            eventParams.put("supplier_distances", supplierDistanceList);
        }

        return eventParams.getParams();
    }

    /**
     * Same SupplierDistance wrapper as in the task builders, declared again in this class.
     */
    public final SupplierDistance createSupplierDistance(long orderId, float distanceBetweenYouAndSupplier) {
        SupplierDistance distance = new SupplierDistance();
        distance.setOrder_id(orderId);
        distance.setDistance(distanceBetweenYouAndSupplier);
        return distance;
    }
}
