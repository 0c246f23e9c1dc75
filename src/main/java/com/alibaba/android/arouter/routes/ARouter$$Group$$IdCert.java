package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.user.auth.ActivityIdCert;
import com.velvafen.mobile.delivery.user.jdauth.ActivityConfirmId;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$IdCert implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/IdCert/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityIdCert.class, "/idcert/activity", "IdCert", null, -1, -2147483648));
    atlas.put("/IdCert/activityConfirmId", RouteMeta.build(RouteType.ACTIVITY, ActivityConfirmId.class, "/idcert/activityconfirmid", "IdCert", new HashMap<String, Integer>(){{put("idCardName", 8); put("idCardNumber", 8); }}, -1, -2147483648));
  }
}
