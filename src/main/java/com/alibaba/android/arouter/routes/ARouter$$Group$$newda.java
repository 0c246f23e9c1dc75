/*
 * Registers the four activity routes of the newda group in the path-to-RouteMeta map passed to
 * loadInto. The method only puts entries into that map, so an entry already stored under one of
 * these keys is replaced and all other keys are left alone.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.land.newda.ActivityAllOrderList;
import com.velvafen.mobile.land.newda.ActivityJDATaskRecordNew;
import com.velvafen.mobile.land.newda.ActivityNewDaStartWorkResult;
import com.velvafen.mobile.land.newda.ActivityStartWorkSelfPhoto;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$newda implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/newda/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityJDATaskRecordNew.class, "/newda/activity", "newda", null, -1, Integer.MIN_VALUE));
    // The key keeps the capital L of allList, while the path stored inside the RouteMeta is all
    // lower case, so the two strings differ on this entry.
    atlas.put("/newda/activity/allList", RouteMeta.build(RouteType.ACTIVITY, ActivityAllOrderList.class, "/newda/activity/alllist", "newda", null, -1, Integer.MIN_VALUE));
    atlas.put("/newda/startwork/result", RouteMeta.build(RouteType.ACTIVITY, ActivityNewDaStartWorkResult.class, "/newda/startwork/result", "newda", null, -1, Integer.MIN_VALUE));
    // This is the only route in the group that declares extras. The double-brace HashMap is an
    // anonymous subclass whose instance initializer pairs each extra key with its numeric type
    // code.
    atlas.put("/newda/startwork/photo/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityStartWorkSelfPhoto.class, "/newda/startwork/photo/activity", "newda", new HashMap<String, Integer>(){{put("supplier_id", 3); put("skip_module_info", 10); }}, -1, Integer.MIN_VALUE));
  }
}
