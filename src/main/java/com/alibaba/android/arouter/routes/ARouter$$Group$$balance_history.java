package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.user.wallet.ActivityNewWithdrawRecord;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$balance_history implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/balance_history/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityNewWithdrawRecord.class, "/balance_history/activity", "balance_history", null, -1, -2147483648));
  }
}
