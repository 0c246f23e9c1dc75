/*
 * Puts one ActivityStartWorkPrepare route into the caller's map, with the code for its single
 * parameter key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.startwork.ActivityStartWorkPrepare;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$immediate implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The prepare key carries code 9, and the key, path and group all keep the same lower-case
    // spelling.
    atlas.put("/immediate/start_work_prepare", RouteMeta.build(RouteType.ACTIVITY, ActivityStartWorkPrepare.class, "/immediate/start_work_prepare", "immediate", new HashMap<String, Integer>() {{put("prepare", 9); }}, -1, Integer.MIN_VALUE));
  }
}
