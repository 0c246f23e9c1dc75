/*
 * Adds one activity route, /reservation/activity, to the map passed to loadInto, in group
 * reservation with no declared extras. -1 and Integer.MIN_VALUE fill the priority and extra slots.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.reserve.ActivityReservationTasks;

import java.util.Map;

public class ARouter$$Group$$reservation implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/reservation/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityReservationTasks.class, "/reservation/activity", "reservation", null, -1, Integer.MIN_VALUE));
  }
}
