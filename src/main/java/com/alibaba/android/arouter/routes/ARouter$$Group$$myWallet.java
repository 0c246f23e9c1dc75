/*
 * Registers the one route of the myWallet group, which sends "/myWallet/activity" to
 * ActivityMyWallet with no extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.user.wallet.ActivityMyWallet;

import java.util.Map;

public class ARouter$$Group$$myWallet implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The stored path and the group are the lowered "/mywallet/activity" and "mywallet".
    atlas.put("/myWallet/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityMyWallet.class, "/mywallet/activity", "mywallet", null, -1, -2147483648));
  }
}
