/*
 * Puts one ActivityExceptionSupplierAddrResult route into the caller's map, with the codes of its
 * two parameter keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSupplierAddrResult;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$exception_supplier_addr_result implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The keys and codes match the simple_report result route, with extra_order at 9 and report_id
    // at 4, and the map key and path argument are identical strings.
    atlas.put("/exception_supplier_addr_result/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityExceptionSupplierAddrResult.class, "/exception_supplier_addr_result/activity", "exception_supplier_addr_result", new HashMap<String, Integer>() {{put("extra_order", 9); put("report_id", 4); }}, -1, Integer.MIN_VALUE));
  }
}
