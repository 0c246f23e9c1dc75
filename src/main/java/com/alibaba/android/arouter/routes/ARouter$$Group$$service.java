/*
 * Adds one activity route, /service/center/activity, to the map passed to loadInto. The key and
 * the stored path match, the group is service, and no extras are declared.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityServiceCenter;

import java.util.Map;

public class ARouter$$Group$$service implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/service/center/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityServiceCenter.class, "/service/center/activity", "service", null, -1, Integer.MIN_VALUE));
  }
}
