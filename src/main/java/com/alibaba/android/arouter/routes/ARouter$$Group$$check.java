package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.randomcheck.ActivityRandomCheck;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$check implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/check/random_check_activity", RouteMeta.build(RouteType.ACTIVITY, ActivityRandomCheck.class, "/check/random_check_activity", "check", null, -1, -2147483648));
  }
}
