/*
 * Registers ten routes of the resident group in the route map given to loadInto: four resolve to
 * fragment classes and six to activities. No entry declares extras. Nine of the ten keys keep
 * mixed case while their stored paths are lower case.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.resident.home.FragmentResident;
import com.velvafen.mobile.resident.home.FragmentResidentNew;
import com.velvafen.mobile.resident.home.FragmentResidentTabSlide;
import com.velvafen.mobile.resident.home.FragmentSchoolDelivery;
import com.velvafen.mobile.resident.mytask.ActivityResidentTaskMore;
import com.velvafen.mobile.resident.order.execption.ActivityAbnormalDelivery;
import com.velvafen.mobile.resident.order.execption.ActivityEditAbnormalProduct;
import com.velvafen.mobile.resident.order.operation.ActivityInShopTransfer;
import com.velvafen.mobile.resident.order.operation.ActivityTransferCode;
import com.velvafen.mobile.resident.order.quick.ActivityQuickOrder;

import java.util.Map;

public class ARouter$$Group$$resident implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteType.FRAGMENT marks these four entries as fragments, so ARouter builds an instance of
    // the class for the caller instead of starting an activity.
    atlas.put("/resident/FragmentResident", RouteMeta.build(RouteType.FRAGMENT, FragmentResident.class, "/resident/fragmentresident", "resident", null, -1, Integer.MIN_VALUE));
    atlas.put("/resident/FragmentResidentNew", RouteMeta.build(RouteType.FRAGMENT, FragmentResidentNew.class, "/resident/fragmentresidentnew", "resident", null, -1, Integer.MIN_VALUE));
    atlas.put("/resident/FragmentResidentTabSlide", RouteMeta.build(RouteType.FRAGMENT, FragmentResidentTabSlide.class, "/resident/fragmentresidenttabslide", "resident", null, -1, Integer.MIN_VALUE));
    atlas.put("/resident/FragmentSchoolDelivery", RouteMeta.build(RouteType.FRAGMENT, FragmentSchoolDelivery.class, "/resident/fragmentschooldelivery", "resident", null, -1, Integer.MIN_VALUE));
    // From here on every entry is an activity. Each key adds a sub-segment below the group, namely
    // exception, old, quick or task_more, before the screen name.
    atlas.put("/resident/exception/activityAbnormalDelivery", RouteMeta.build(RouteType.ACTIVITY, ActivityAbnormalDelivery.class, "/resident/exception/activityabnormaldelivery", "resident", null, -1, Integer.MIN_VALUE));
    atlas.put("/resident/exception/activityEditAbnormalProduct", RouteMeta.build(RouteType.ACTIVITY, ActivityEditAbnormalProduct.class, "/resident/exception/activityeditabnormalproduct", "resident", null, -1, Integer.MIN_VALUE));
    // The two /resident/old/ keys differ from every other key in this map, so each is reached only
    // by its exact mixed-case string.
    atlas.put("/resident/old/activityInShopTransfer", RouteMeta.build(RouteType.ACTIVITY, ActivityInShopTransfer.class, "/resident/old/activityinshoptransfer", "resident", null, -1, Integer.MIN_VALUE));
    atlas.put("/resident/old/activityTransferCode", RouteMeta.build(RouteType.ACTIVITY, ActivityTransferCode.class, "/resident/old/activitytransfercode", "resident", null, -1, Integer.MIN_VALUE));
    atlas.put("/resident/quick/activityQuickOrder", RouteMeta.build(RouteType.ACTIVITY, ActivityQuickOrder.class, "/resident/quick/activityquickorder", "resident", null, -1, Integer.MIN_VALUE));
    // This is the only key in the group with no capital letters, so the key and the stored path
    // are identical.
    atlas.put("/resident/task_more/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityResidentTaskMore.class, "/resident/task_more/activity", "resident", null, -1, Integer.MIN_VALUE));
  }
}
