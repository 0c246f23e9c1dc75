/*
 * Registers the single "navi" route, "/navi/activity", to ActivityInternalNavigation with no
 * extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.navi.ActivityInternalNavigation;

import java.util.Map;

public class ARouter$$Group$$navi implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A null atlas would throw NullPointerException on this put, so the caller must pass a map.
    atlas.put("/navi/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityInternalNavigation.class, "/navi/activity", "navi", null, -1, -2147483648));
  }
}
