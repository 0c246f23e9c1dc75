/*
 * Builds an order-set payload. info.jdOrderNo is sent as order_set_no, along with the common
 * location fields and userid.
 */
package app.scan.params;

import android.text.TextUtils;

import app.order.accept.NecessaryInfo;
import app.util3.EventParams;

import java.util.HashMap;

public class OrderSetParams extends BaseParams implements ParamsBuilder {
    @Override
    public HashMap<String, Object> buildParams(NecessaryInfo info) {
        String orderSetNo = info.jdOrderNo;
        // A null or empty string ends the build with null, so no payload exists without a set
        // number.
        if (TextUtils.isEmpty(orderSetNo)) {
            return null;
        }

        EventParams eventParams = commonParams();
        eventParams.put("userid", info.transporterId).put("order_set_no", orderSetNo);
        return eventParams.getParams();
    }
}
