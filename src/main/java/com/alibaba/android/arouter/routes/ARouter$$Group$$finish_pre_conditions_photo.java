/*
 * Puts one ActivityFinishPreConditionPhoto route into the caller's map, with codes for its two
 * parameter keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.finishorderpre.ActivityFinishPreConditionPhoto;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$finish_pre_conditions_photo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The order id key carries code 4 and the pre-condition key code 9, the same pairing the
    // designation route uses before adding a third key for the source page.
    atlas.put("/finish_pre_conditions_photo/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityFinishPreConditionPhoto.class, "/finish_pre_conditions_photo/activity", "finish_pre_conditions_photo", new HashMap<String, Integer>() {{put("activity_finish_order_pre_conditions_params_order_id", 4); put("activity_finish_order_pre_condition", 9); }}, -1, Integer.MIN_VALUE));
  }
}
