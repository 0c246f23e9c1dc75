package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

import app.net.api.ApiContainer;

public class ARouter$$Group$$basic implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/basic/network/client", RouteMeta.build(RouteType.PROVIDER, ApiContainer.ApiContainerProvider.class, "/basic/network/client", "basic", null, -1, -2147483648));
  }
}
