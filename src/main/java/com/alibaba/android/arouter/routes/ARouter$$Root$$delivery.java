package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$delivery implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("activity", ARouter$$Group$$activity.class);
    routes.put("apply_rechange", ARouter$$Group$$apply_rechange.class);
    routes.put("balance", ARouter$$Group$$balance.class);
    routes.put("balance_history", ARouter$$Group$$balance_history.class);
    routes.put("barcode", ARouter$$Group$$barcode.class);
    routes.put("basic", ARouter$$Group$$basic.class);
    routes.put("bind", ARouter$$Group$$bind.class);
    routes.put("business", ARouter$$Group$$business.class);
    routes.put("change_card", ARouter$$Group$$change_card.class);
    routes.put("change_phone", ARouter$$Group$$change_phone.class);
    routes.put("check", ARouter$$Group$$check.class);
    routes.put("commit_appeal", ARouter$$Group$$commit_appeal.class);
    routes.put("deposit", ARouter$$Group$$deposit.class);
    routes.put("depositNew", ARouter$$Group$$depositNew.class);
    routes.put("exception_change_time", ARouter$$Group$$exception_change_time.class);
    routes.put("exception_condition_report", ARouter$$Group$$exception_condition_report.class);
    routes.put("exception_condition_report_result", ARouter$$Group$$exception_condition_report_result.class);
    routes.put("exception_condition_report_take_photo_example", ARouter$$Group$$exception_condition_report_take_photo_example.class);
    routes.put("exception_goods_damage", ARouter$$Group$$exception_goods_damage.class);
    routes.put("exception_loss_receiver", ARouter$$Group$$exception_loss_receiver.class);
    routes.put("exception_loss_receiver_result", ARouter$$Group$$exception_loss_receiver_result.class);
    routes.put("exception_luckin_result", ARouter$$Group$$exception_luckin_result.class);
    routes.put("exception_receive_code", ARouter$$Group$$exception_receive_code.class);
    routes.put("exception_receiver_addr", ARouter$$Group$$exception_receiver_addr.class);
    routes.put("exception_receiver_addr_result", ARouter$$Group$$exception_receiver_addr_result.class);
    routes.put("exception_report", ARouter$$Group$$exception_report.class);
    routes.put("exception_report_detail", ARouter$$Group$$exception_report_detail.class);
    routes.put("exception_report_get_barcode", ARouter$$Group$$exception_report_get_barcode.class);
    routes.put("exception_report_list", ARouter$$Group$$exception_report_list.class);
    routes.put("exception_report_result", ARouter$$Group$$exception_report_result.class);
    routes.put("exception_simple_report", ARouter$$Group$$exception_simple_report.class);
    routes.put("exception_simple_report_counting_result", ARouter$$Group$$exception_simple_report_counting_result.class);
    routes.put("exception_simple_report_direct_result", ARouter$$Group$$exception_simple_report_direct_result.class);
    routes.put("exception_simple_report_result", ARouter$$Group$$exception_simple_report_result.class);
    routes.put("exception_supplier_addr", ARouter$$Group$$exception_supplier_addr.class);
    routes.put("exception_supplier_addr_result", ARouter$$Group$$exception_supplier_addr_result.class);
    routes.put("exception_take_photo", ARouter$$Group$$exception_take_photo.class);
    routes.put("exception_take_photo_result", ARouter$$Group$$exception_take_photo_result.class);
    routes.put("exception_without_code", ARouter$$Group$$exception_without_code.class);
    routes.put("exception_without_code_result", ARouter$$Group$$exception_without_code_result.class);
    routes.put("finalStateOrder", ARouter$$Group$$finalStateOrder.class);
    routes.put("finish_pre_conditions_designation", ARouter$$Group$$finish_pre_conditions_designation.class);
    routes.put("finish_pre_conditions_guobu", ARouter$$Group$$finish_pre_conditions_guobu.class);
    routes.put("finish_pre_conditions_guobu_new", ARouter$$Group$$finish_pre_conditions_guobu_new.class);
    routes.put("finish_pre_conditions_photo", ARouter$$Group$$finish_pre_conditions_photo.class);
    routes.put("goods", ARouter$$Group$$goods.class);
    routes.put("hotMap", ARouter$$Group$$hotMap.class);
    routes.put("immediate", ARouter$$Group$$immediate.class);
    routes.put("jd_fresh_order", ARouter$$Group$$jd_fresh_order.class);
    routes.put("main", ARouter$$Group$$main.class);
    routes.put("myWallet", ARouter$$Group$$myWallet.class);
    routes.put("myticket", ARouter$$Group$$myticket.class);
    routes.put("navi", ARouter$$Group$$navi.class);
    routes.put("new", ARouter$$Group$$new.class);
    routes.put("orderAlertList", ARouter$$Group$$orderAlertList.class);
    routes.put("pickup", ARouter$$Group$$pickup.class);
    routes.put("private", ARouter$$Group$$private.class);
    routes.put("refund", ARouter$$Group$$refund.class);
    routes.put("reservation", ARouter$$Group$$reservation.class);
    routes.put("router", ARouter$$Group$$router.class);
    routes.put("service", ARouter$$Group$$service.class);
    routes.put("sms_setting", ARouter$$Group$$sms_setting.class);
    routes.put("stage", ARouter$$Group$$stage.class);
    routes.put("task", ARouter$$Group$$task.class);
    routes.put("ticket_detail", ARouter$$Group$$ticket_detail.class);
    routes.put("ticket_detail_new", ARouter$$Group$$ticket_detail_new.class);
    routes.put("user", ARouter$$Group$$user.class);
    routes.put("webView", ARouter$$Group$$webView.class);
    routes.put("workMode", ARouter$$Group$$workMode.class);
  }
}
