/*
 * Registers the two "main" group routes. "/main/activity" goes to ActivityMain with an
 * initialTabItem extra, and a tiro first-order award activity has no extras.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.ActivityMain;
import com.velvafen.mobile.delivery.home.active.ActivityTiroFirstOrderAward;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // initialTabItem uses code 3, which is the same name and code the myTask route declares.
    atlas.put("/main/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityMain.class, "/main/activity", "main", new HashMap<String, Integer>(){{put("initialTabItem", 3); }}, -1, -2147483648));
    // Only the key keeps its capitals; the stored path is "/main/tirofirstorderawardactivity".
    atlas.put("/main/tiroFirstOrderAwardActivity", RouteMeta.build(RouteType.ACTIVITY, ActivityTiroFirstOrderAward.class, "/main/tirofirstorderawardactivity", "main", null, -1, -2147483648));
  }
}
