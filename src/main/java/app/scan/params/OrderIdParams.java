/*
 * Builds a single-order payload from the common location fields plus userid, taken from
 * info.transporterId, and order_id. It returns null when there is no order.
 */
package app.scan.params;

import app.order.accept.NecessaryInfo;
import app.util3.EventParams;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;

import java.util.HashMap;

public class OrderIdParams extends BaseParams implements ParamsBuilder {

    @Override
    public HashMap<String, Object> buildParams(NecessaryInfo info) {
        BaseOrder order = info.order;
        if (order == null) {
            return null;
        }
        EventParams eventParams = commonParams();
        eventParams.put("userid", info.transporterId).put("order_id", order.getId());

        // Zero or negative distances are left out. For example, 0 gives no supplier_distance key,
        // while 350 is sent as is.
        if (order.getDistanceBetweenYouAndSupplier() > 0) {
            // 如果当前订单有距离商家的距离
            eventParams.put("supplier_distance", order.getDistanceBetweenYouAndSupplier());
        }

        return eventParams.getParams();
    }
}
