/*
 * Puts one parameterless ActivityOrderAccess route into the caller's map under group home.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.timely.mytask.ActivityOrderAccess;

import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key ends in orderAccess, but the path argument spells it orderaccess, all in lower case.
    atlas.put("/home/setting/orderAccess", RouteMeta.build(RouteType.ACTIVITY, ActivityOrderAccess.class, "/home/setting/orderaccess", "home", null, -1, Integer.MIN_VALUE));
  }
}
