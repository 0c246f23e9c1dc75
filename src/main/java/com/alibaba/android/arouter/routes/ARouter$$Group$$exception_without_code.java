/*
 * Puts one ActivityExceptionWithoutCode route into the caller's map, with codes for its two
 * parameter keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionWithoutCode;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$exception_without_code implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both reason_detail and extra_order carry code 9, the same codes these keys have in the
    // exception_supplier_addr and exception_take_photo routes.
    atlas.put("/exception_without_code/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityExceptionWithoutCode.class, "/exception_without_code/activity", "exception_without_code", new HashMap<String, Integer>() {{put("reason_detail", 9); put("extra_order", 9); }}, -1, Integer.MIN_VALUE));
  }
}
