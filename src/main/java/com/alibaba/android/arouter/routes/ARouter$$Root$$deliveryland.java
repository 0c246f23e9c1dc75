package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$deliveryland implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("landOrderAlertList", ARouter$$Group$$landOrderAlertList.class);
    routes.put("newda", ARouter$$Group$$newda.class);
    routes.put("land_delivery", ARouter$$Group$$land_delivery.class);
    routes.put("land", ARouter$$Group$$land.class);
  }
}
