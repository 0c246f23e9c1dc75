package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.user.wallet.ActivityDepositRecharge;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$deposit implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/deposit/recharge/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityDepositRecharge.class, "/deposit/recharge/activity", "deposit", new HashMap<String, Integer>(){{put("flow_type", 3); put("deposit_level", 4); }}, -1, -2147483648));
  }
}
