/*
 * Registers one route in the "input" group: it puts into the caller's map a RouteMeta that sends
 * "/input/rqcode" to ActivityManualEnterQRCode.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.operation.ActivityManualEnterQRCode;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$input implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The extras map is an anonymous HashMap subclass filled in its initializer, and it declares
    // only "order", with type code 9.
    atlas.put("/input/rqcode", RouteMeta.build(RouteType.ACTIVITY, ActivityManualEnterQRCode.class, "/input/rqcode", "input", new HashMap<String, Integer>(){{put("order", 9); }}, -1, -2147483648));
  }
}
