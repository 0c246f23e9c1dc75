package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.user.phone.ActivityChangPhoneEntry;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$change_phone implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/change_phone/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityChangPhoneEntry.class, "/change_phone/activity", "change_phone", null, -1, -2147483648));
  }
}
