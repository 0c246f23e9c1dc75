/*
 * Adds a single activity route to the map given to loadInto. The group name stored in the
 * RouteMeta, orderalertlist, is the lower-case form of the key's first segment, orderAlertList.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.card.ActivityOrderAlertList;

import java.util.Map;

public class ARouter$$Group$$orderAlertList implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/orderAlertList/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityOrderAlertList.class, "/orderalertlist/activity", "orderalertlist", null, -1, Integer.MIN_VALUE));
  }
}
