/*
 * Puts one parameterless ActivityTaskFinished route into the caller's map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.mytask.ActivityTaskFinished;

import java.util.Map;

public class ARouter$$Group$$finishedTaskList implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key is spelled finishedTaskList with capitals, but the path and group arguments are
    // lower-cased, so the two strings differ in case.
    atlas.put("/finishedTaskList/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityTaskFinished.class, "/finishedtasklist/activity", "finishedtasklist", null, -1, Integer.MIN_VALUE));
  }
}
