package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.user.auth.ActivityLiveness;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$liveness implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/liveness/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityLiveness.class, "/liveness/activity", "liveness", null, -1, -2147483648));
  }
}
