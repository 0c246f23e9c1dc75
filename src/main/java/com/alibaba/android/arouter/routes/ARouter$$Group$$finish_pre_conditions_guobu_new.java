/*
 * Puts one ActivityFinishPreConditionGuobuNew route into the caller's map, with the code for its
 * single order id parameter.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.finishorderpre.ActivityFinishPreConditionGuobuNew;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$finish_pre_conditions_guobu_new implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The parameter key and code 4 are the same as in the guobu route, and the _new suffix in path
    // and group keeps the two entries apart in the map.
    atlas.put("/finish_pre_conditions_guobu_new/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityFinishPreConditionGuobuNew.class, "/finish_pre_conditions_guobu_new/activity", "finish_pre_conditions_guobu_new", new HashMap<String, Integer>() {{put("activity_finish_order_pre_conditions_params_order_id", 4); }}, -1, Integer.MIN_VALUE));
  }
}
