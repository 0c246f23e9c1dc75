/*
 * Registers "/new/route/plan" to NewRoutePlanActivity and declares one extra,
 * weak_assignment_route, with code 3.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.routeplannew.NewRoutePlanActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$new implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group string "new" is the path's first segment, and the key needs no lowering, so the
    // key and the stored path match.
    atlas.put("/new/route/plan", RouteMeta.build(RouteType.ACTIVITY, NewRoutePlanActivity.class, "/new/route/plan", "new", new HashMap<String, Integer>(){{put("weak_assignment_route", 3); }}, -1, -2147483648));
  }
}
