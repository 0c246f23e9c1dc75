/*
 * Registers one activity route in the task group that declares two typed extras, msg_id and
 * order_id. The router uses each integer type code to put and read the extra with a matching type.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.active.ActivityNoticeTaskDetail;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$task implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key has a capital A and the stored path is lowercased; only the key string finds this
    // route.
    atlas.put("/task/noticeTaskDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ActivityNoticeTaskDetail.class, "/task/noticetaskdetailactivity", "task", new HashMap<String, Integer>() {{put("msg_id", 3); put("order_id", 4); }}, -1, Integer.MIN_VALUE));
  }
}
