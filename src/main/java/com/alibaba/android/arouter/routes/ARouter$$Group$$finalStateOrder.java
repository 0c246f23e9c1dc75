/*
 * Puts one ActivityNewFinalStateOrderDetail route, which declares no parameters, into the caller's
 * map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.detail.ActivityNewFinalStateOrderDetail;

import java.util.Map;

public class ARouter$$Group$$finalStateOrder implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps its capitals while the path and group arguments are lower-case, and null
    // is passed because no parameter codes are declared.
    atlas.put("/finalStateOrder/detail/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityNewFinalStateOrderDetail.class, "/finalstateorder/detail/activity", "finalstateorder", null, -1, Integer.MIN_VALUE));
  }
}
