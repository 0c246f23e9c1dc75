/*
 * Registers "/landOrderAlertList/activity" to ActivityLandOrderAlertList in the caller's map, with
 * no declared extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.land.card.view.ActivityLandOrderAlertList;

import java.util.Map;

public class ARouter$$Group$$landOrderAlertList implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its camel case, but the stored path and the group are lowered, giving
    // "/landorderalertlist/activity" and "landorderalertlist".
    atlas.put("/landOrderAlertList/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityLandOrderAlertList.class, "/landorderalertlist/activity", "landorderalertlist", null, -1, -2147483648));
  }
}
