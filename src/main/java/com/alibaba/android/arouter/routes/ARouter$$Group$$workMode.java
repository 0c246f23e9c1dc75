/*
 * Registers one activity route. The key /workMode/activity keeps a capital M, while the stored
 * path and group string are lowercased; lookups need the exact key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.workmode.view.ActivityWorkMode;

import java.util.Map;

public class ARouter$$Group$$workMode implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/workMode/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityWorkMode.class, "/workmode/activity", "workmode", null, -1, Integer.MIN_VALUE));
  }
}
