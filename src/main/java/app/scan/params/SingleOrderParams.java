/*
 * Same payload as OrderIdParams but under the camelCase keys transporterId and orderId: the common
 * location fields, the order id, and supplier_distance only when it is positive.
 */
package app.scan.params;

import app.order.accept.NecessaryInfo;
import app.util3.EventParams;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;

import java.util.HashMap;

public class SingleOrderParams extends BaseParams implements ParamsBuilder {
    @Override
    public HashMap<String, Object> buildParams(NecessaryInfo info) {
        BaseOrder order = info.order;
        // A missing order gives null rather than an empty map.
        if (order == null) return null;
        EventParams eventParams = commonParams();
        eventParams.put("transporterId", info.transporterId).put("orderId", order.getId());
        if (order.getDistanceBetweenYouAndSupplier() > 0) {
            // 如果当前订单有距离商家的距离
            eventParams.put("supplier_distance", order.getDistanceBetweenYouAndSupplier());
        }
        return eventParams.getParams();
    }
}
