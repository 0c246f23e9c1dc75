/*
 * Builds an accept-mode event payload from the order id, the user id read from Transporter, and
 * info.acceptInShopOrderType.
 */
package app.scan.params;

import com.velvafen.mobile.delivery.pojo.netty.Transporter;

import app.order.accept.NecessaryInfo;
import app.util3.EventParams;

import java.util.HashMap;

public class AcceptModeParams implements ParamsBuilder {
    @Override
    public HashMap<String, Object> buildParams(NecessaryInfo info) {
        // It does not extend BaseParams, so no location fields are added, and a null order gives
        // null instead of a map.
        if (info.order == null) return null;
        EventParams eventParams = EventParams.create();
        eventParams.put("orderId", info.order.getId()).put("transporterId", Transporter.getUserId())
                .put("acceptMode", info.acceptInShopOrderType);
        return eventParams.getParams();
    }
}
