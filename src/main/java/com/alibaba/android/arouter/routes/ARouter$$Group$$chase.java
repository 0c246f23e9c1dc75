package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.timely.chaseorder.ActivityChaseOrder;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$chase implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/chase/order/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityChaseOrder.class, "/chase/order/activity", "chase", null, -1, -2147483648));
  }
}
