/*
 * Puts one ActivityExceptionWithoutCodeResult route into the caller's map, with codes for its two
 * parameter keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionWithoutCodeResult;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$exception_without_code_result implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The parameter map matches those of the simple_report and supplier_addr result routes, with
    // extra_order at 9 and report_id at 4, and it is built anew on every loadInto call.
    atlas.put("/exception_without_code_result/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityExceptionWithoutCodeResult.class, "/exception_without_code_result/activity", "exception_without_code_result", new HashMap<String, Integer>() {{put("extra_order", 9); put("report_id", 4); }}, -1, Integer.MIN_VALUE));
  }
}
