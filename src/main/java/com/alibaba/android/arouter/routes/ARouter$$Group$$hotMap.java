/*
 * Puts one parameterless ActivityDadaHotMap route into the caller's map under group hotmap.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityDadaHotMap;

import java.util.Map;

public class ARouter$$Group$$hotMap implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key reads hotMap but the path and group arguments use hotmap, and the heatMap routes
    // form a separate group.
    atlas.put("/hotMap/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityDadaHotMap.class, "/hotmap/activity", "hotmap", null, -1, Integer.MIN_VALUE));
  }
}
