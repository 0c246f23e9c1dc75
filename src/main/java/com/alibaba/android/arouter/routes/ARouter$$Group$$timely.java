/*
 * Registers the timely group: three fragments, three activities and one provider. Only the
 * area-map activity declares a typed extra. Every other entry passes null parameter types, default
 * priority and extra. Lookup keys keep capitals while the stored paths are lowercased.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.timely.areamap.ActivityAreaMap;
import com.velvafen.mobile.timely.home.CrowdsourcingHomeFragment;
import com.velvafen.mobile.timely.mytask.fragment.FragmentMyTaskRecommend;
import com.velvafen.mobile.timely.ordersetting.ActivityOrderConfig;
import com.velvafen.mobile.timely.ordersetting.ActivityOrderConfigNew;

import java.util.HashMap;
import java.util.Map;

import app.alignment.tip.FragmentNewTask;
import app.timely.order.OrderJumpLogisticsRoute;

public class ARouter$$Group$$timely implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/timely/FragmentCrowdsourcingHome", RouteMeta.build(RouteType.FRAGMENT, CrowdsourcingHomeFragment.class, "/timely/fragmentcrowdsourcinghome", "timely", null, -1, Integer.MIN_VALUE));
    atlas.put("/timely/FragmentMyTaskRecommend", RouteMeta.build(RouteType.FRAGMENT, FragmentMyTaskRecommend.class, "/timely/fragmentmytaskrecommend", "timely", null, -1, Integer.MIN_VALUE));
    // The key names NoSleep while the target is FragmentNewTask; callers reach this fragment only
    // through the key string.
    atlas.put("/timely/FragmentNewTaskNoSleep", RouteMeta.build(RouteType.FRAGMENT, FragmentNewTask.class, "/timely/fragmentnewtasknosleep", "timely", null, -1, Integer.MIN_VALUE));
    // items takes type code 9, the same code the reason extra gets in the transfer group.
    atlas.put("/timely/orderAreaMap/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityAreaMap.class, "/timely/orderareamap/activity", "timely", new HashMap<String, Integer>() {{put("items", 9); }}, -1, Integer.MIN_VALUE));
    atlas.put("/timely/orderConfig/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityOrderConfig.class, "/timely/orderconfig/activity", "timely", null, -1, Integer.MIN_VALUE));
    atlas.put("/timely/orderConfigNew/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityOrderConfigNew.class, "/timely/orderconfignew/activity", "timely", null, -1, Integer.MIN_VALUE));
    // Registered as a PROVIDER by path here. The deliverytimely provider group maps the same class
    // and path under an interface name, so it can be found either way.
    atlas.put("/timely/service/order_jd_operation_jump_logistics", RouteMeta.build(RouteType.PROVIDER, OrderJumpLogisticsRoute.class, "/timely/service/order_jd_operation_jump_logistics", "timely", null, -1, Integer.MIN_VALUE));
  }
}
