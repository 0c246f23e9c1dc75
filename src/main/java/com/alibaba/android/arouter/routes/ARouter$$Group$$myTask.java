/*
 * Registers "/myTask/activity" to ActivityMyTask with a single initialTabItem extra.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.timely.mytask.ActivityMyTask;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$myTask implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group argument is "mytask", in lower case, unlike the key's "myTask"; the stored path is
    // lowered the same way.
    atlas.put("/myTask/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityMyTask.class, "/mytask/activity", "mytask", new HashMap<String, Integer>(){{put("initialTabItem", 3); }}, -1, -2147483648));
  }
}
