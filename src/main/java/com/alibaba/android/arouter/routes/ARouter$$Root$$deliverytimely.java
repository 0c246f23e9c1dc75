package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$deliverytimely implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("chase", ARouter$$Group$$chase.class);
    routes.put("heatMap", ARouter$$Group$$heatMap.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("myTask", ARouter$$Group$$myTask.class);
    routes.put("timely", ARouter$$Group$$timely.class);
    routes.put("weak", ARouter$$Group$$weak.class);
  }
}
