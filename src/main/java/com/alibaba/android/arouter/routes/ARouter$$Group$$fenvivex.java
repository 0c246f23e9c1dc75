/*
 * Registers the fenvivex group's eight routes, one fragment and seven activities, into the route
 * table the router passes in. The router calls loadInto when a path in this group is first needed.
 * Each put maps a lookup key to a RouteMeta holding route type, target class, stored path, group,
 * extra-parameter types, priority and extra. Every entry passes null parameter types.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.fenvivex.detail.ActivityFenviVexOrderDetail;
import com.velvafen.mobile.fenvivex.home.setting.activity.ActivityFenvivexOrderSetting;
import com.velvafen.mobile.fenvivex.home.setting.activity.ActivityFenvivexOrderSettingCarModelSelect;
import com.velvafen.mobile.fenvivex.home.setting.activity.ActivityFenvivexOrderSettingSelect;
import com.velvafen.mobile.fenvivex.mytask.activity.FenvivexCancelOrderListActivity;
import com.velvafen.mobile.fenvivex.mytask.activity.FenvivexMyTaskListActivity;
import com.velvafen.mobile.fenvivex.mytask.activity.FenvivexUndeliverableOrderListActivity;

import java.util.Map;

import app.fenvivex.home.FenvivexHomeFragment;

public class ARouter$$Group$$fenvivex implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key keeps its capitals, while the stored path is lowercased and ends in a different
    // segment. Lookups match on the key, so callers must pass /fenvivex/FragmentFenvivex exactly.
    atlas.put("/fenvivex/FragmentFenvivex", RouteMeta.build(RouteType.FRAGMENT, FenvivexHomeFragment.class, "/fenvivex/fragmentvancar", "fenvivex", null, -1, Integer.MIN_VALUE));
    // The -1 and Integer.MIN_VALUE passed in every entry are the priority and extra, both left at
    // their default values.
    atlas.put("/fenvivex/cancel/order/list/activity", RouteMeta.build(RouteType.ACTIVITY, FenvivexCancelOrderListActivity.class, "/fenvivex/cancel/order/list/activity", "fenvivex", null, -1, Integer.MIN_VALUE));
    atlas.put("/fenvivex/myTaskList/activity", RouteMeta.build(RouteType.ACTIVITY, FenvivexMyTaskListActivity.class, "/fenvivex/mytasklist/activity", "fenvivex", null, -1, Integer.MIN_VALUE));
    atlas.put("/fenvivex/order/setting", RouteMeta.build(RouteType.ACTIVITY, ActivityFenvivexOrderSetting.class, "/fenvivex/order/setting", "fenvivex", null, -1, Integer.MIN_VALUE));
    atlas.put("/fenvivex/order/setting/car/order/select", RouteMeta.build(RouteType.ACTIVITY, ActivityFenvivexOrderSettingCarModelSelect.class, "/fenvivex/order/setting/car/order/select", "fenvivex", null, -1, Integer.MIN_VALUE));
    atlas.put("/fenvivex/order/setting/select", RouteMeta.build(RouteType.ACTIVITY, ActivityFenvivexOrderSettingSelect.class, "/fenvivex/order/setting/select", "fenvivex", null, -1, Integer.MIN_VALUE));
    // Keys are case-sensitive map strings, so the lowercased stored form
    // /fenvivex/orderdetail/activity would not match this entry.
    atlas.put("/fenvivex/orderDetail/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityFenviVexOrderDetail.class, "/fenvivex/orderdetail/activity", "fenvivex", null, -1, Integer.MIN_VALUE));
    atlas.put("/fenvivex/undeliverable/order/list/activity", RouteMeta.build(RouteType.ACTIVITY, FenvivexUndeliverableOrderListActivity.class, "/fenvivex/undeliverable/order/list/activity", "fenvivex", null, -1, Integer.MIN_VALUE));
  }
}
