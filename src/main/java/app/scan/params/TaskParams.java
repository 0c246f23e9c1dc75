/*
 * Builds the task payload from info.task: the common location fields plus task id, overtime
 * allowance, scan-code flag, source, earnings and refresh id. voiceControl is added only when
 * true. supplier_distances lists each of the task's orders with a positive distance, gathered by
 * collectSupplierDistances through createSupplierDistance.
 */
package app.scan.params;

import app.order.accept.NecessaryInfo;
import app.util3.EventParams;
import com.velvafen.mobile.delivery.pojo.SupplierDistance;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;
import com.velvafen.mobile.delivery.pojo.v2.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 任务相关Params
 */
public class TaskParams extends BaseParams implements ParamsBuilder {

    @Override
    public HashMap<String, Object> buildParams(NecessaryInfo info) {
        Task task = info.task;
        // A null task returns null before any location fields are read.
        if (task == null) return null;
        EventParams eventParams = commonParams();
        eventParams.put("userid", info.transporterId).put("taskid", task.getTask_id())
                .put("over_time_one_allowance", task.getTask_order_over_time_allowance())
                .put("is_scan_code", info.scanCode)
                .put("from", task.getTaskSource())
                .put("earnings", task.getEarnings())
                .put("RefreshId", info.refreshId);

        // A false voiceControl is left out, so a missing key corresponds to false.
        if (task.isVoiceControl()) {
            eventParams.put("voiceControl", task.isVoiceControl());
        }

        // The distances come from task.getOrders(), not from info.orderList as in
        // TaskBundleParams.
        List<SupplierDistance> distanceList = collectSupplierDistances(task);
        if (distanceList.size() > 0) {
            eventParams.put("supplier_distances", distanceList);
        }

        return eventParams.getParams();
    }

    public final SupplierDistance createSupplierDistance(long orderId, float distanceBetweenYouAndSupplier) {
        SupplierDistance distance = new SupplierDistance();
        distance.setOrder_id(orderId);
        distance.setDistance(distanceBetweenYouAndSupplier);
        return distance;
    }

    /**
     * Repeats the null check so it can be called on its own. A null task, or a null or empty order
     * list, gives an empty list.
     */
    public final List<SupplierDistance> collectSupplierDistances(Task task) {
        List<SupplierDistance> list = new ArrayList<>();
        if (task == null) {
            return list;
        }

        if (task.getOrders() != null && task.getOrders().size() != 0) {
            for (BaseOrder order : task.getOrders()) {
                // Distances of 0 or below are skipped. For example, orders at 80 and 0 yield one
                // entry.
                if (order.getDistanceBetweenYouAndSupplier() > 0) {
                    list.add(createSupplierDistance(order.getId(), order.getDistanceBetweenYouAndSupplier()));
                }
            }
        }

        return list;
    }

}
