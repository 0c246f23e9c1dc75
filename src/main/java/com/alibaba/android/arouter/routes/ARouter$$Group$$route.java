/*
 * Maps /route/plan to ActivityRoutePlan and declares one extra, weak_assignment_route. Its numeric
 * type code is set by the instance initializer of an anonymous HashMap subclass.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.routeplan.ActivityRoutePlan;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$route implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/route/plan", RouteMeta.build(RouteType.ACTIVITY, ActivityRoutePlan.class, "/route/plan", "route", new HashMap<String, Integer>() {{put("weak_assignment_route", 3); }}, -1, Integer.MIN_VALUE));
  }
}
