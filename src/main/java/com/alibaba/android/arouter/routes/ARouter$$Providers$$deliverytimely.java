/*
 * Maps a route-plan click-interceptor interface name to OrderJumpLogisticsRoute. The timely group
 * also registers that class by path, so an interface lookup and a path lookup reach the same
 * class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

import app.timely.order.OrderJumpLogisticsRoute;

public class ARouter$$Providers$$deliverytimely implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.velvafen.mobile.delivery.home.routeplannew.IRoutePlanOrderClickInterceptor", RouteMeta.build(RouteType.PROVIDER, OrderJumpLogisticsRoute.class, "/timely/service/order_jd_operation_jump_logistics", "timely", null, -1, Integer.MIN_VALUE));
  }
}
