package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.servicecenter.ActivityCommitAppeal;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$commit_appeal implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/commit_appeal/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityCommitAppeal.class, "/commit_appeal/activity", "commit_appeal", new HashMap<String, Integer>(){{put("ticketId", 4); put("audio_up", 0); }}, -1, -2147483648));
  }
}
