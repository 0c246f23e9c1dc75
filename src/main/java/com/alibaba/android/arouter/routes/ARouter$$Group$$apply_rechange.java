package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.user.wallet.ActivityApplyRechange;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$apply_rechange implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/apply_rechange/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityApplyRechange.class, "/apply_rechange/activity", "apply_rechange", new HashMap<String, Integer>(){{put("settlement", 9); }}, -1, -2147483648));
  }
}
