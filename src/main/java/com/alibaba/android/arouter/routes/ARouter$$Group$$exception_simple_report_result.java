/*
 * Adds one activity route, keyed by its path, into the caller's route map, together with the
 * integer codes for its two parameter keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionSimpleReportResult;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$exception_simple_report_result implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The double-brace HashMap is a new anonymous subclass on each call, with extra_order given
    // code 9 and report_id code 4.
    atlas.put("/exception_simple_report_result/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityExceptionSimpleReportResult.class, "/exception_simple_report_result/activity", "exception_simple_report_result", new HashMap<String, Integer>() {{put("extra_order", 9); put("report_id", 4); }}, -1, Integer.MIN_VALUE));
  }
}
