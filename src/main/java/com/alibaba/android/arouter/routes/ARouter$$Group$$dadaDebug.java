package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.debug.ActivityDadaDebug;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$dadaDebug implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/dadaDebug/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityDadaDebug.class, "/dadadebug/activity", "dadaDebug", null, -1, -2147483648));
  }
}
