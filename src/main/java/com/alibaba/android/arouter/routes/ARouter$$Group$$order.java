/*
 * Registers the five activity routes of the order group in the route map given to loadInto. Only
 * the last entry declares extras; the other four pass null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;
import com.velvafen.mobile.delivery.order.detail.aoi.BuildingInfoFeedbackActivity;
import com.velvafen.mobile.delivery.order.detail.aoi.BuildingNotExistActivity;
import com.velvafen.mobile.delivery.order.detail.aoi.MarkCorrectLocationActivity;
import com.velvafen.mobile.delivery.order.forcedeliver.ActivityForceDeliverMap;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$order implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/order/detail/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityNewOrderDetail.class, "/order/detail/activity", "order", null, -1, Integer.MIN_VALUE));
    // Three keys here keep camelCase segments while the path inside their RouteMeta is lower case.
    // For example, buildingInfoFeedbackActivity is stored as buildinginfofeedbackactivity.
    atlas.put("/order/detail/buildingInfoFeedbackActivity", RouteMeta.build(RouteType.ACTIVITY, BuildingInfoFeedbackActivity.class, "/order/detail/buildinginfofeedbackactivity", "order", null, -1, Integer.MIN_VALUE));
    atlas.put("/order/detail/buildingNotExist", RouteMeta.build(RouteType.ACTIVITY, BuildingNotExistActivity.class, "/order/detail/buildingnotexist", "order", null, -1, Integer.MIN_VALUE));
    // The key segment buildingPositionWrong resolves to MarkCorrectLocationActivity, so renaming
    // either the key or the class changes what callers of this path open.
    atlas.put("/order/detail/buildingPositionWrong", RouteMeta.build(RouteType.ACTIVITY, MarkCorrectLocationActivity.class, "/order/detail/buildingpositionwrong", "order", null, -1, Integer.MIN_VALUE));
    // Declares four extras, each paired with a numeric type code. eTooFar and order share one
    // code, while force_deliver_map_from_type and order_id each carry a different one.
    atlas.put("/order/force/arrive", RouteMeta.build(RouteType.ACTIVITY, ActivityForceDeliverMap.class, "/order/force/arrive", "order", new HashMap<String, Integer>() {{put("eTooFar", 9); put("force_deliver_map_from_type", 3); put("order_id", 4); put("order", 9); }}, -1, Integer.MIN_VALUE));
  }
}
