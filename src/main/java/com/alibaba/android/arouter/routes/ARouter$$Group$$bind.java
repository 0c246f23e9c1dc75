package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.user.wallet.ActivityBindBankCard;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$bind implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/bind/bank", RouteMeta.build(RouteType.ACTIVITY, ActivityBindBankCard.class, "/bind/bank", "bind", null, -1, -2147483648));
  }
}
