/*
 * Puts one ActivityExceptionTakePhotoReportResult route into the caller's map, with codes for its
 * two parameter keys.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.order.exception.ActivityExceptionTakePhotoReportResult;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$exception_take_photo_result implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This route takes order_id where the other result routes take extra_order, and both report_id
    // and order_id carry code 4.
    atlas.put("/exception_take_photo_result/activity", RouteMeta.build(RouteType.ACTIVITY, ActivityExceptionTakePhotoReportResult.class, "/exception_take_photo_result/activity", "exception_take_photo_result", new HashMap<String, Integer>() {{put("report_id", 4); put("order_id", 4); }}, -1, Integer.MIN_VALUE));
  }
}
