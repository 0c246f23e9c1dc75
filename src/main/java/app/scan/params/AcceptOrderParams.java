/*
 * Builds an accept-order event payload from the order id, the Transporter user id, the raw lat/lng
 * from PhoneInfo and info.acceptUniqueOrderType.
 */
package app.scan.params;

import com.velvafen.mobile.delivery.pojo.netty.Transporter;
import com.pelbeza.commons.pojo.PhoneInfo;

import app.order.accept.NecessaryInfo;
import app.util3.EventParams;

import java.util.HashMap;

public class AcceptOrderParams extends BaseParams implements ParamsBuilder {

    @Override
    public HashMap<String, Object> buildParams(NecessaryInfo info) {
        // It extends BaseParams but never calls commonParams, so gps_enable, location_provider and
        // accuracy are not sent. A null order yields null.
        if (info.order == null) return null;
        EventParams eventParams = EventParams.create();
        // The user id comes from Transporter, not from info.transporterId.
        eventParams.put("orderId", info.order.getId()).put("transporterId", Transporter.getUserId())
                .put("lat", PhoneInfo.lat).put("lng", PhoneInfo.lng).put("acceptType", info.acceptUniqueOrderType);
        return eventParams.getParams();
    }


}
