package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.user.wallet.ActivityBalance;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$balance implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/balance/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityBalance.class, "/balance/activity", "balance", new HashMap<String, Integer>(){{put("account_info", 9); }}, -1, -2147483648));
  }
}
