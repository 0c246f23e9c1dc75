/*
 * Maps /school/accept/activity to ActivitySchoolAccept and declares two extras,
 * activity_school_accept_supplier_id and activity_school_accept_supplier_name. Both carry the same
 * numeric type code in the anonymous HashMap.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.resident.home.ActivitySchoolAccept;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$school implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/school/accept/activity", RouteMeta.build(RouteType.ACTIVITY, ActivitySchoolAccept.class, "/school/accept/activity", "school", new HashMap<String, Integer>() {{put("activity_school_accept_supplier_id", 8); put("activity_school_accept_supplier_name", 8); }}, -1, Integer.MIN_VALUE));
  }
}
