/*
 * Registers the weak group's single activity route, with no typed extras. The key and stored path
 * are identical, and default priority and extra are used.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.timely.assignment.ActivityWeakAssignment;

import java.util.Map;

public class ARouter$$Group$$weak implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/weak/assignment/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityWeakAssignment.class, "/weak/assignment/activity", "weak", null, -1, Integer.MIN_VALUE));
  }
}
