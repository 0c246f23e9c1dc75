/*
 * Adds one activity route, /notification/center, to the map given to loadInto, in group
 * notification and with no declared extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.im.NoticeCenterActivity;

import java.util.Map;

public class ARouter$$Group$$notification implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // -1 and Integer.MIN_VALUE fill the priority and extra slots of RouteMeta.build.
    atlas.put("/notification/center", RouteMeta.build(RouteType.ACTIVITY, NoticeCenterActivity.class, "/notification/center", "notification", null, -1, Integer.MIN_VALUE));
  }
}
