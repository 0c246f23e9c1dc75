/*
 * Builds a two-key payload of orderId and supplierDistance, with no location fields.
 */
package app.scan.params;

import app.order.accept.NecessaryInfo;
import app.util3.EventParams;

import java.util.HashMap;

public class SupplierDistanceParams implements ParamsBuilder {

    @Override
    public HashMap<String, Object> buildParams(NecessaryInfo info) {
        if (info.order == null) return null;
        EventParams eventParams = EventParams.create();
        // Unlike the other builders, this one sends the distance even when it is zero or negative.
        eventParams.put("orderId", info.order.getId()).put("supplierDistance", info.order.getDistanceBetweenYouAndSupplier());
        return eventParams.getParams();
    }
}
