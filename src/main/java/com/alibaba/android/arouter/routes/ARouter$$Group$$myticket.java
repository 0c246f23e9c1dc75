/*
 * Registers "/myticket/activity" to ActivityMyTicket in the caller's map and declares no extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityMyTicket;

import java.util.Map;

public class ARouter$$Group$$myticket implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key, path and group are already lower case here, so the key and the stored path are
    // identical.
    atlas.put("/myticket/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityMyTicket.class, "/myticket/activity", "myticket", null, -1, -2147483648));
  }
}
