/*
 * Maps /orderDetail/activity to PreRouterActivity and declares three extras: orderId, isNewda and
 * taskId. Of these, orderId and taskId share one numeric type code.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.common.router.PreRouterActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$orderDetail implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/orderDetail/activity", RouteMeta.build(RouteType.ACTIVITY, PreRouterActivity.class, "/orderdetail/activity", "orderdetail", new HashMap<String, Integer>() {{put("orderId", 4); put("isNewda", 3); put("taskId", 4); }}, -1, Integer.MIN_VALUE));
  }
}
