package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityAssistSetting;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$assist implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/assist/setting/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityAssistSetting.class, "/assist/setting/activity", "assist", null, -1, -2147483648));
  }
}
