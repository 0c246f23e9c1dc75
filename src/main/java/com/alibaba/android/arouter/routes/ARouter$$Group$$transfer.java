/*
 * Registers the transfer group's single activity route. It declares two typed extras: reason, with
 * code 9, and order_id, with code 4. order_id matches the code the task group uses.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.transfer.reason.ActivityTransferOrderReason;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$transfer implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/transfer/reason", RouteMeta.build(RouteType.ACTIVITY, ActivityTransferOrderReason.class, "/transfer/reason", "transfer", new HashMap<String, Integer>() {{put("reason", 9); put("order_id", 4); }}, -1, Integer.MIN_VALUE));
  }
}
