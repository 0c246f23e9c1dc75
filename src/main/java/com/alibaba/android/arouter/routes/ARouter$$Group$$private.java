/*
 * Adds one activity route, /private/settings, to the map given to loadInto. The Java keyword
 * private appears here only inside the class name and string literals, where it is allowed.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityPrivateSetting;

import java.util.Map;

public class ARouter$$Group$$private implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/private/settings", RouteMeta.build(RouteType.ACTIVITY, ActivityPrivateSetting.class, "/private/settings", "private", null, -1, Integer.MIN_VALUE));
  }
}
