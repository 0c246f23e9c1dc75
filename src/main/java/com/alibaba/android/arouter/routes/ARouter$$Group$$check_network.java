package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityCheckNetwork;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$check_network implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/check_network/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityCheckNetwork.class, "/check_network/activity", "check_network", null, -1, -2147483648));
  }
}
