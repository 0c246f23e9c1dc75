/*
 * Puts one ActivityExceptionSupplierAddr route into the caller's map, along with the integer codes
 * for its four parameter keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSupplierAddr;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$exception_supplier_addr implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Two keys share code 9 (reason_detail and extra_order) and two share code 4 (drag_distance
    // and valid_distance); put replaces any earlier entry under the same path key.
    atlas.put("/exception_supplier_addr/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityExceptionSupplierAddr.class, "/exception_supplier_addr/activity", "exception_supplier_addr", new HashMap<String, Integer>() {{put("reason_detail", 9); put("drag_distance", 4); put("extra_order", 9); put("valid_distance", 4); }}, -1, Integer.MIN_VALUE));
  }
}
