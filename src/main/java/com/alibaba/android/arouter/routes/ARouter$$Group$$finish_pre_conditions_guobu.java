/*
 * Puts one ActivityFinishPreConditionGuobu route into the caller's map, with the code for its
 * single order id parameter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.finishorderpre.ActivityFinishPreConditionGuobu;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$finish_pre_conditions_guobu implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Its key and code 4 match the guobu_new route, yet each route keeps its own path and group,
    // so both entries can sit in one map.
    atlas.put("/finish_pre_conditions_guobu/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityFinishPreConditionGuobu.class, "/finish_pre_conditions_guobu/activity", "finish_pre_conditions_guobu", new HashMap<String, Integer>() {{put("activity_finish_order_pre_conditions_params_order_id", 4); }}, -1, Integer.MIN_VALUE));
  }
}
