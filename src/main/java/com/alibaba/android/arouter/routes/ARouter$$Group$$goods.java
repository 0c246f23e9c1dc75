/*
 * Puts one ActivityGoodsList route into the caller's map, with a single parameter key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.operation.ActivityGoodsList;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$goods implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The orders key carries code 9, as do the extra_order keys on the exception routes.
    atlas.put("/goods/list", RouteMeta.build(RouteType.ACTIVITY, ActivityGoodsList.class, "/goods/list", "goods", new HashMap<String, Integer>() {{put("orders", 9); }}, -1, Integer.MIN_VALUE));
  }
}
