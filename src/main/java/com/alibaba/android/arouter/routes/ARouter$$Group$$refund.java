/*
 * Maps /refund/activity to ActivityRefund and declares one extra, refund_type. Its numeric type
 * code is set in an anonymous HashMap subclass by that subclass's instance initializer.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.user.wallet.ActivityRefund;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$refund implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/refund/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityRefund.class, "/refund/activity", "refund", new HashMap<String, Integer>() {{put("refund_type", 3); }}, -1, Integer.MIN_VALUE));
  }
}
