/*
 * Adds one activity route, /startwork/result, in group startwork. This key differs from
 * /newda/startwork/result, so the two keys never replace each other in one map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.startwork.ActivityStartWorkResult;

import java.util.Map;

public class ARouter$$Group$$startwork implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/startwork/result", RouteMeta.build(RouteType.ACTIVITY, ActivityStartWorkResult.class, "/startwork/result", "startwork", null, -1, Integer.MIN_VALUE));
  }
}
