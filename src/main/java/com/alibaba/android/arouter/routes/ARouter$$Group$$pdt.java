/*
 * Adds one activity route, /pdt/check/result/activity, to the map passed to loadInto. The key and
 * the stored path match exactly, the group is pdt, and no extras are declared.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.generalsetting.ActivityPDTCheckResult;

import java.util.Map;

public class ARouter$$Group$$pdt implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/pdt/check/result/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityPDTCheckResult.class, "/pdt/check/result/activity", "pdt", null, -1, Integer.MIN_VALUE));
  }
}
