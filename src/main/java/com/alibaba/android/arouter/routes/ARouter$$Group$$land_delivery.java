/*
 * Adds the three "land_delivery" routes to the caller's map: the select-order, task-list and
 * unmerge-order activities. Their keys are already lower case, so each stored path equals its key.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.land.mytask.ActivityLandDeliveryTaskList;
import com.velvafen.mobile.land.mytask.ActivityLandSelectOrder;
import com.velvafen.mobile.land.mytask.ActivityLandUnMergeOrder;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$land_delivery implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The select-order route declares four extras. force and finishCode both use code 8, while
    // finishChoices and order both use code 9.
    atlas.put("/land_delivery/select_order/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityLandSelectOrder.class, "/land_delivery/select_order/activity", "land_delivery", new HashMap<String, Integer>(){{put("force", 8); put("finishCode", 8); put("finishChoices", 9); put("order", 9); }}, -1, -2147483648));
    atlas.put("/land_delivery/task_list/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityLandDeliveryTaskList.class, "/land_delivery/task_list/activity", "land_delivery", null, -1, -2147483648));
    // The unmerge route declares one extra, unmerge_order, with code 9; the task-list route above
    // passes null.
    atlas.put("/land_delivery/unmerge_order/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityLandUnMergeOrder.class, "/land_delivery/unmerge_order/activity", "land_delivery", new HashMap<String, Integer>(){{put("unmerge_order", 9); }}, -1, -2147483648));
  }
}
