package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.ordersetting.ActivityOrderConfig;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$orderConfig implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/orderConfig/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityOrderConfig.class, "/orderconfig/activity", "orderConfig", null, -1, -2147483648));
  }
}
