/*
 * Adds the "jd_fresh_order" group's only route to the caller's map, sending
 * "/jd_fresh_order/activity" to ActivityJdFreshReject.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.exception.ActivityJdFreshReject;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$jd_fresh_order implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path equals the key here. The extras map declares only "order", with the same
    // code 9 that the input group uses for its "order".
    atlas.put("/jd_fresh_order/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityJdFreshReject.class, "/jd_fresh_order/activity", "jd_fresh_order", new HashMap<String, Integer>(){{put("order", 9); }}, -1, -2147483648));
  }
}
