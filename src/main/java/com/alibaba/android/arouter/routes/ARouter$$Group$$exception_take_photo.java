/*
 * Puts one ActivityExceptionTakePhotoReport route into the caller's map and describes its seven
 * parameter keys by integer code.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionTakePhotoReport;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$exception_take_photo implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Codes are 9 for reason_detail and extra_order, 4 for the order id, 8 for the reason name,
    // and 3 for the process type, report type and click option id keys.
    atlas.put("/exception_take_photo/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityExceptionTakePhotoReport.class, "/exception_take_photo/activity", "exception_take_photo", new HashMap<String, Integer>() {{put("reason_detail", 9); put("take_photo_report_order_id", 4); put("take_photo_report_process_type", 3); put("extra_order", 9); put("take_photo_report_reason_name", 8); put("take_photo_report_type", 3); put("take_photo_report_click_option_id", 3); }}, -1, Integer.MIN_VALUE));
  }
}
