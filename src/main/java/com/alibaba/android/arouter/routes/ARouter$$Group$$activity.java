package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.velvafen.mobile.delivery.home.splash.ActivityIntroduce;
import com.velvafen.mobile.delivery.home.splash.ActivityNewWelcome;
import com.velvafen.mobile.delivery.order.detail.ActivityOrderEarningDetail;
import com.velvafen.mobile.delivery.order.detail.SyroTiaPopV2Activity;
import com.velvafen.mobile.delivery.order.detail.arriveguide.ActivityArriveDeliveryGuideUpload;
import com.velvafen.mobile.delivery.order.exception.simplyprocess.detail.NewExceptionReportDetailActivity;
import com.velvafen.mobile.delivery.order.exception.simplyprocess.directcancel.ExceptionReportDirectCancelActivity;
import com.velvafen.mobile.delivery.order.exception.simplyprocess.list.NewExceptionReportListActivity;
import com.velvafen.mobile.delivery.order.exception.simplyprocess.result.NewExceptionReportResultActivity;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$activity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/activity/arrive_delivery_guide/upload", RouteMeta.build(RouteType.ACTIVITY, ActivityArriveDeliveryGuideUpload.class, "/activity/arrive_delivery_guide/upload", "activity", null, -1, -2147483648));
    atlas.put("/activity/bottom_dialog_satisfaction_survey/v2", RouteMeta.build(RouteType.ACTIVITY, SyroTiaPopV2Activity.class, "/activity/bottom_dialog_satisfaction_survey/v2", "activity", new HashMap<String, Integer>(){{put("extra_ticket_detail", 10); put("extra_h5_commit_data", 8); put("extra_box", 10); put("extra_biz_model", 3); put("extra_scene", 3); }}, -1, -2147483648));
    atlas.put("/activity/exception_report_detail/new", RouteMeta.build(RouteType.ACTIVITY, NewExceptionReportDetailActivity.class, "/activity/exception_report_detail/new", "activity", new HashMap<String, Integer>(){{put("extra_order", 9); put("reason_id", 4); }}, -1, -2147483648));
    atlas.put("/activity/exception_report_direct_cancel/new", RouteMeta.build(RouteType.ACTIVITY, ExceptionReportDirectCancelActivity.class, "/activity/exception_report_direct_cancel/new", "activity", new HashMap<String, Integer>(){{put("direct_cancel_reason_list", 9); put("order_id", 4); }}, -1, -2147483648));
    atlas.put("/activity/exception_report_list/new", RouteMeta.build(RouteType.ACTIVITY, NewExceptionReportListActivity.class, "/activity/exception_report_list/new", "activity", new HashMap<String, Integer>(){{put("extra_order", 9); }}, -1, -2147483648));
    atlas.put("/activity/exception_report_result/new", RouteMeta.build(RouteType.ACTIVITY, NewExceptionReportResultActivity.class, "/activity/exception_report_result/new", "activity", new HashMap<String, Integer>(){{put("extra_order", 9); put("report_id", 4); }}, -1, -2147483648));
    atlas.put("/activity/introduce", RouteMeta.build(RouteType.ACTIVITY, ActivityIntroduce.class, "/activity/introduce", "activity", null, -1, -2147483648));
    atlas.put("/activity/orderearning_detail", RouteMeta.build(RouteType.ACTIVITY, ActivityOrderEarningDetail.class, "/activity/orderearning_detail", "activity", new HashMap<String, Integer>(){{put("extra_final_state_order_earning", 10); put("deliveryId", 4); }}, -1, -2147483648));
    atlas.put("/activity/welcome", RouteMeta.build(RouteType.ACTIVITY, ActivityNewWelcome.class, "/activity/welcome", "activity", null, -1, -2147483648));
  }
}
