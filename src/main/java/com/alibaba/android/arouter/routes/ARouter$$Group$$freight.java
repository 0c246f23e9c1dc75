/*
 * Fills the route map with six freight-group entries of three kinds: one fragment, one provider
 * and four activities, and the four activities carry parameter codes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.freight.checklocation.ActivityFreightForceDeliverMap;
import com.velvafen.mobile.freight.detail.ActivityFreightDetail;
import com.velvafen.mobile.freight.home.FragmentFreight;
import com.velvafen.mobile.freight.home.startwork.ActivityFreightTrack;
import com.velvafen.mobile.freight.mytask.FreightMyTaskActivity;

import java.util.HashMap;
import java.util.Map;

import app.freight.report.ExceptionReportRoute;

public class ARouter$$Group$$freight implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Only this key in the group has capitals, and its path argument is lower-cased, as with the
    // other mixed-case routes.
    atlas.put("/freight/FragmentFreight", RouteMeta.build(RouteType.FRAGMENT, FragmentFreight.class, "/freight/fragmentfreight", "freight", null, -1, Integer.MIN_VALUE));
    // This PROVIDER entry registers ExceptionReportRoute rather than a screen, and it has no
    // parameter codes.
    atlas.put("/freight/exception/report/interaction", RouteMeta.build(RouteType.PROVIDER, ExceptionReportRoute.class, "/freight/exception/report/interaction", "freight", null, -1, Integer.MIN_VALUE));
    atlas.put("/freight/freight_mytask_dispatching", RouteMeta.build(RouteType.ACTIVITY, FreightMyTaskActivity.class, "/freight/freight_mytask_dispatching", "freight", new HashMap<String, Integer>() {{put("index", 3); }}, -1, Integer.MIN_VALUE));
    // order_id has code 8 here but code 4 on the force-arrive route below, so the same key name is
    // typed per route.
    atlas.put("/freight/order/detail", RouteMeta.build(RouteType.ACTIVITY, ActivityFreightDetail.class, "/freight/order/detail", "freight", new HashMap<String, Integer>() {{put("order_id", 8); }}, -1, Integer.MIN_VALUE));
    // Of the six keys, order, eTooFar and freight_processInfo share code 9, order_id and
    // freight_deliveryTaskId share code 4, and freight_curProcessNum has code 3.
    atlas.put("/freight/order/force/arrive", RouteMeta.build(RouteType.ACTIVITY, ActivityFreightForceDeliverMap.class, "/freight/order/force/arrive", "freight", new HashMap<String, Integer>() {{put("freight_deliveryTaskId", 4); put("eTooFar", 9); put("order_id", 4); put("freight_processInfo", 9); put("freight_curProcessNum", 3); put("order", 9); }}, -1, Integer.MIN_VALUE));
    // track_info carries code 10, which no other route in these files uses.
    atlas.put("/freight/track", RouteMeta.build(RouteType.ACTIVITY, ActivityFreightTrack.class, "/freight/track", "freight", new HashMap<String, Integer>() {{put("track_info", 10); }}, -1, Integer.MIN_VALUE));
  }
}
