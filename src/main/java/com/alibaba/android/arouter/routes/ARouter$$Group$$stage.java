/*
 * Adds one activity route, /stage/activity, mapped to ActivityStage in group stage with no
 * declared extras. Calling loadInto again only puts the same entry again.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.stage.ActivityStage;

import java.util.Map;

public class ARouter$$Group$$stage implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/stage/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityStage.class, "/stage/activity", "stage", null, -1, Integer.MIN_VALUE));
  }
}
