/*
 * Puts one ActivityFinishPreConditionDesignation route into the caller's map, with codes for three
 * parameter keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.finishorderpre.ActivityFinishPreConditionDesignation;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$finish_pre_conditions_designation implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // designation_finish_from_page gets code 3, the order id key code 4 and the pre-condition key
    // code 9; the order id and pre-condition keys recur with the same codes in the photo route.
    atlas.put("/finish_pre_conditions_designation/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityFinishPreConditionDesignation.class, "/finish_pre_conditions_designation/activity", "finish_pre_conditions_designation", new HashMap<String, Integer>() {{put("designation_finish_from_page", 3); put("activity_finish_order_pre_conditions_params_order_id", 4); put("activity_finish_order_pre_condition", 9); }}, -1, Integer.MIN_VALUE));
  }
}
