/*
 * Builds a task payload from info.taskBundle. It holds the common location fields plus the task
 * id, overtime allowance, scan-code flag, source, earnings and refresh id. Per-order supplier
 * distances are gathered by collectSupplierDistances, which wraps each qualifying order through
 * createSupplierDistance, and the result is added as one list.
 */
package app.scan.params;

import app.order.accept.NecessaryInfo;
import app.util3.EventParams;
import com.velvafen.mobile.delivery.pojo.SupplierDistance;
import com.velvafen.mobile.delivery.pojo.TaskBundle;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 任务相关Params
 */

public class TaskBundleParams extends BaseParams implements ParamsBuilder {

    @Override
    public HashMap<String, Object> buildParams(NecessaryInfo info) {
        TaskBundle bundle = info.taskBundle;
        // Without a bundle no payload is built, even if info.orderList holds orders.
        if (bundle == null) return null;
        EventParams eventParams = commonParams();
        eventParams.put("userid", info.transporterId).put("taskid", bundle.taskId)
                .put("over_time_one_allowance", bundle.timeAllowance)
                .put("is_scan_code", info.scanCode)
                .put("from", bundle.taskSource)
                .put("earnings", bundle.taskEarnings)
                .put("RefreshId", info.refreshId);

        // Distances come from info.orderList, not the bundle; null or empty orders give an empty
        // list.
        List<SupplierDistance> distanceList = collectSupplierDistances(info.orderList);
        // When no order has a positive distance, the key is omitted rather than sent as an empty
        // list.
        if (distanceList.size() > 0) {
            eventParams.put("supplier_distances", distanceList);
        }

        return eventParams.getParams();
    }

    /**
     * Wraps one order id and distance in a SupplierDistance; no filtering happens here.
     */
    public final SupplierDistance createSupplierDistance(long orderId, float distanceBetweenYouAndSupplier) {
        SupplierDistance distance = new SupplierDistance();
        distance.setOrder_id(orderId);
        distance.setDistance(distanceBetweenYouAndSupplier);
        return distance;
    }

    public final List<SupplierDistance> collectSupplierDistances(List<Order> orders) {
        List<SupplierDistance> list = new ArrayList<>();
        // A null or empty list gives a new empty list, never null, so the caller can test size
        // directly.
        if (orders == null || orders.size() <= 0) {
            return list;
        }

        for (BaseOrder order : orders) {
            // Only positive distances are kept. For example, orders at 120, 0 and 45 give two
            // entries, for the first and the last.
            if (order.getDistanceBetweenYouAndSupplier() > 0) {
                list.add(createSupplierDistance(order.getId(), order.getDistanceBetweenYouAndSupplier()));
            }
        }

        return list;
    }
}
