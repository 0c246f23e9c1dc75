package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.camera.ICamImpl;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$camera implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/camera/module/launch", RouteMeta.build(RouteType.PROVIDER, ICamImpl.class, "/camera/module/launch", "camera", null, -1, -2147483648));
  }
}
