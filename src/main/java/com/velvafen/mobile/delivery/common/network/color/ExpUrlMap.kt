/*
 * Maps relative request paths, each starting with a version segment such as v1_0 or v2_0, to
 * ColorUrlEntry values built from two string literals, and hands the whole table out as a
 * read-only Map. The object is itself a no-argument function, so a caller gets the table by
 * calling ExpUrlMap() or by passing the object wherever a () -> Map<String, ColorUrlEntry> is
 * expected. It keeps no state between calls: each call builds the table afresh, so no setup or
 * call order is needed and one caller's result cannot change what later callers see.
 */
package com.velvafen.mobile.delivery.common.network.color

import com.velvafen.mobile.delivery.pojo.entity.ColorUrlEntry

/**
 * As a Kotlin object there is a single instance, and internal keeps it visible only within its own
 * module. Implementing the function type lets the same call site take either this table or
 * ExpressUrlMap, which has the same signature. Keys carry their version prefix, so
 * v1_0/pickup/again and v2_0/pickup/again are separate entries, as are v1_0/pickup/returnFinish
 * and v2_0/pickup/returnFinish. Code that moves an endpoint to a new version must add or edit the
 * key with the new prefix, because nothing here falls back from one version to another.
 */
internal object ExpUrlMap : () -> Map<String, ColorUrlEntry> {
    /**
     * mapOf allocates a new map on each call and keeps the pairs in the order written, from
     * v1_0/task/batchFinish/list to v1_0/self/order/recycle; if a key were written twice, only the
     * later pair would survive. Lookups match the whole string exactly: v1_0/homePage and
     * v1_0/homePage/tabs are distinct, and a path with a leading slash or a query string gets null
     * from get. The first argument mostly mirrors the path, so v1_0/order/detail gives
     * ddb_order_detail_v1, but some are shortened or differ, as ddb_pickup_order_batchAcpAsync_v1
     * and dd_exp_selfOrderRecycle_v1 show, so it cannot be derived mechanically from the key.
     */
    override fun invoke() = mapOf(
            "v1_0/task/batchFinish/list" to ColorUrlEntry("ddb_task_batchFinish_list_v1", "332"),
            "v1_0/task/batchFinish" to ColorUrlEntry("ddb_task_batchFinish_v1", "333"),
            "v1_0/task/batchFinish/queryStatus" to ColorUrlEntry("ddb_task_batchFinish_queryStatus_v1", "334"),
            "v1_0/order/operation/pre/validation" to ColorUrlEntry("ddb_order_operation_pre_validation_v1", "335"),
            "v1_0/cancel/orderSet" to ColorUrlEntry("ddb_cancel_orderSet_v1", "336"),
            "v1_0/jd/after_sale/fetch_detail" to ColorUrlEntry("ddb_jd_aftersale_fetchdetail_v1", "337"),
            "v1_0/homePage/activity" to ColorUrlEntry("ddb_homePage_activity_v1", "338"),
            "v1_0/delivering/order/list" to ColorUrlEntry("ddb_delivering_order_list_v1", "339"),
            "v1_0/verify/jdai/getToken" to ColorUrlEntry("ddb_verify_jdai_getToken_v1", "340"),
            "v1_0/pickup/fetchCode/send" to ColorUrlEntry("ddb_pickup_fetchCode_send_v1", "341"),
            "v1_0/esign/batchNotify" to ColorUrlEntry("ddb_esign_batchNotify_v1", "342"),
            "v1_0/order/check/accurate/fetch/time" to ColorUrlEntry("ddb_order_check_accurate_fetch_time_v1", "343"),
            "v1_0/cod/pay/status" to ColorUrlEntry("ddb_cod_pay_status_v1", "344"),
            "v1_0/jd/cod_pay" to ColorUrlEntry("ddb_jd_codpay_v1", "345"),
            "v1_0/jd/order_set/detail" to ColorUrlEntry("ddb_jd_orderset_detail_v1", "346"),
            "v1_0/jd/order_set/accept" to ColorUrlEntry("ddb_jd_orderset_accept_v1", "347"),
            "v1_0/newda/track/stop" to ColorUrlEntry("ddb_newda_track_stop_v1", "348"),
            "v1_0/newda/track/start" to ColorUrlEntry("ddb_newda_track_start_v1", "349"),
            "v1_0/newda/track/status/query" to ColorUrlEntry("ddb_newda_track_status_query_v1", "350"),
            "v1_0/pickup/again" to ColorUrlEntry("ddb_pickup_again_v1", "351"),
            "v1_0/sms/entrance" to ColorUrlEntry("ddb_sms_entrance_v1", "352"),
            "v1_0/cod/scanCode/payStatus" to ColorUrlEntry("ddb_cod_scanCode_payStatus_v1", "353"),
            "v1_0/cod/scanCode/pay" to ColorUrlEntry("ddb_cod_scanCode_pay_v1", "354"),
            "v1_0/codPay/cancel" to ColorUrlEntry("ddb_codPay_cancel_v1", "355"),
            "v1_0/order/forward" to ColorUrlEntry("ddb_order_forward_v1", "356"),
            "v1_0/forward/station/site/list" to ColorUrlEntry("ddb_forward_station_site_list_v1", "357"),
            "v1_0/jd/order/acceptAndFetch" to ColorUrlEntry("ddb_jd_order_acceptAndFetch_v1", "358"),
            "v1_0/selfie/dialog/beforeAcceptOrder" to ColorUrlEntry("ddb_selfie_dialog_beforeAcceptOrder_v1", "359"),
            "v1_0/jd/order/fetch_order_fail" to ColorUrlEntry("ddb_jd_order_fetchorderfail_v1", "360"),
            "v1_0/jd/order/fetch/fail_info" to ColorUrlEntry("ddb_jd_order_fetch_failinfo_v1", "361"),
            "v1_0/jd/order/accept" to ColorUrlEntry("ddb_jd_order_accept_v1", "362"),
            "v1_0/jd/order/arriveStation" to ColorUrlEntry("ddb_jd_order_arriveStation_v1", "363"),
            "v1_0/jd/order/batchArriveStation" to ColorUrlEntry("ddb_jd_order_batchArriveStation_v1", "364"),
            "v1_0/order/count" to ColorUrlEntry("ddb_order_count_v1", "365"),
            "v1_0/order/detail" to ColorUrlEntry("ddb_order_detail_v1", "366"),
            "v1_0/order/phone/finishChoices" to ColorUrlEntry("ddb_order_phone_finishChoices_v1", "367"),
            "v1_0/phoneCall/beforeCall" to ColorUrlEntry("ddb_phoneCall_beforeCall_v1", "368"),
            "v1_0/phoneCall/getRecords" to ColorUrlEntry("ddb_phoneCall_getRecords_v1", "369"),
            "v1_0/phoneCall/notifyCall" to ColorUrlEntry("ddb_phoneCall_notifyCall_v1", "370"),
            "v1_0/phoneCall/updateBindPhone" to ColorUrlEntry("ddb_phoneCall_updateBindPhone_v1", "371"),
            "v1_0/cod/payment_scan_code_activities" to ColorUrlEntry("ddb_cod_paymentscancodeactivities_v1", "372"),
            "v1_0/exp/direct/pull/list" to ColorUrlEntry("ddb_exp_direct_pull_list_v1", "373"),
            "v1_0/noContact/collectionOrderNum" to ColorUrlEntry("ddb_noContact_collectionOrderNum_v1", "374"),
            "v1_0/check/face/pre" to ColorUrlEntry("ddb_check_face_pre_v1", "375"),
            "v1_0/check/face" to ColorUrlEntry("ddb_check_face_v1", "376"),
            "v1_0/home/notice" to ColorUrlEntry("ddb_home_notice_v1", "377"),
            "v1_0/questionnaire/submit" to ColorUrlEntry("ddb_questionnaire_submit_v1", "378"),
            "v1_0/pickup/track/start" to ColorUrlEntry("ddb_pickup_track_start_v1", "379"),
            "v1_0/track/verifyFace" to ColorUrlEntry("ddb_track_verifyFace_v1", "380"),
            "v1_0/getAllNeedTrainingInfos" to ColorUrlEntry("ddb_getAllNeedTrainingInfos_v1", "381"),
            "v1_0/pickup/order/scan" to ColorUrlEntry("ddb_pickup_order_scan_v1", "382"),
            "v1_0/exp/direct/push/list" to ColorUrlEntry("ddb_exp_direct_push_list_v1", "383"),
            "v1_0/exp/notice" to ColorUrlEntry("ddb_exp_notice_v1", "384"),
            "v1_0/homePage/floatWindows" to ColorUrlEntry("ddb_homePage_floatWindows_v1", "385"),
            "v1_0/pickup/order/latest/num" to ColorUrlEntry("ddb_pickup_order_latest_num_v1", "386"),
            "v1_0/pickup/order/failEntrance" to ColorUrlEntry("ddb_pickup_order_failEntrance_v1", "387"),
            "v1_0/express/queryNeedShowExpressBox" to ColorUrlEntry("ddb_express_queryNeedShowExpressBox_v1", "388"),
            "v1_0/sms/otherSign/type/list" to ColorUrlEntry("ddb_sms_otherSign_type_list_v1", "389"),
            "v1_0/smsReply/process/result/details" to ColorUrlEntry("ddb_smsReply_process_result_details_v1", "390"),
            "v1_0/smsReply/process/result/save" to ColorUrlEntry("ddb_smsReply_process_result_save_v1", "391"),
            "v1_0/warehouse/track/start" to ColorUrlEntry("ddb_warehouse_track_start_v1", "392"),
            "v1_0/pickup/order/inventory/list" to ColorUrlEntry("ddb_pickup_order_inventory_list_v1", "393"),
            "v1_0/homePage/tabs" to ColorUrlEntry("ddb_homePage_tabs_v1", "394"),
            "v1_0/homePage" to ColorUrlEntry("ddb_homePage_v1", "395"),
            "v1_0/jd/order/redeliveryTime" to ColorUrlEntry("ddb_jd_order_redeliveryTime_v1", "396"),
            "v1_0/order/todayFinishedCount" to ColorUrlEntry("ddb_order_todayFinishedCount_v1", "397"),
            "v1_0/delivery_failed/apply" to ColorUrlEntry("ddb_delivery_failed_apply_v1", "398"),
            "v1_0/order_appoint/dada/reject" to ColorUrlEntry("ddb_order_appoint_dada_reject_v1", "399"),
            "v1_0/order/verification/send" to ColorUrlEntry("ddb_order_verification_send_v1", "400"),
            "v1_0/order/verification/validate" to ColorUrlEntry("ddb_order_verification_validate_v1", "401"),
            "v1_0/exp/new/knight/right/receive" to ColorUrlEntry("ddb_exp_new_knight_right_receive_v1", "402"),
            "v1_0/orderGroup/orderCount" to ColorUrlEntry("ddb_orderGroup_orderCount_v1", "403"),
            "v1_0/orderGroup/list" to ColorUrlEntry("ddb_orderGroup_list_v1", "404"),
            "v1_0/orderGroup/update" to ColorUrlEntry("ddb_orderGroup_update_v1", "405"),
            "v1_0/orderGroup/change" to ColorUrlEntry("ddb_orderGroup_change_v1", "406"),
            "v1_0/cod/cash_pay" to ColorUrlEntry("ddb_cod_cashpay_v1", "407"),
            "v2_0/newda/order/tabs" to ColorUrlEntry("ddb_newda_order_tabs_v2", "408"),
            "v2_0/newda/order/docking/list" to ColorUrlEntry("ddb_newda_order_docking_list_v2", "409"),
            "v2_0/task/didFetched" to ColorUrlEntry("ddb_task_didFetched_v2", "410"),
            "v2_0/newda/order/detail" to ColorUrlEntry("ddb_newda_order_detail_v2", "411"),
            "v2_0/newda/order/list" to ColorUrlEntry("ddb_newda_order_list_v2", "412"),
            "v2_0/pickup/returnFinish" to ColorUrlEntry("ddb_pickup_returnFinish_v2", "413"),
            "v2_0/jd/codPayStatus" to ColorUrlEntry("ddb_jd_codPayStatus_v2", "414"),
            "v2_0/track/detail" to ColorUrlEntry("ddb_track_detail_v2", "415"),
            "v2_0/track/start" to ColorUrlEntry("ddb_track_start_v2", "416"),
            "v2_0/track/status/list" to ColorUrlEntry("ddb_track_status_list_v2", "417"),
            "v2_0/track/stop" to ColorUrlEntry("ddb_track_stop_v2", "418"),
            "v2_0/pickup/order/listen/detail" to ColorUrlEntry("ddb_pickup_order_listen_detail_v2", "419"),
            "v2_0/pickup/order/listen/notify" to ColorUrlEntry("ddb_pickup_order_listen_notify_v2", "420"),
            "v2_0/pickup/again" to ColorUrlEntry("ddb_pickup_again_v2", "421"),
            "v2_0/task/list" to ColorUrlEntry("ddb_task_list_v2", "422"),
            "v2_0/order/earning/detail" to ColorUrlEntry("ddb_order_earning_detail_v2", "423"),
            "v2_0/order_appoint/dada/accept" to ColorUrlEntry("ddb_orderappoint_dada_accept_v2", "424"),
            "v3_0/task/didFinished" to ColorUrlEntry("ddb_task_didFinished_v3", "425"),
            "v3_0/task/pics/upload" to ColorUrlEntry("ddb_task_pics_upload_v3", "426"),
            "v4_0/jd/task/detail" to ColorUrlEntry("ddb_jd_task_detail_v4", "427"),
            "v1_0/pickup/order/batchAcceptAsync" to ColorUrlEntry("ddb_pickup_order_batchAcpAsync_v1", "428"),
            "v1_0/exp/notice/receive/upload" to ColorUrlEntry("ddb_exp_notice_receive_upload_v1", "429"),
            "v1_0/simcard/verifyStatus" to ColorUrlEntry("ddb_simcard_verifyStatus_v1", "430"),
            "v1_0/transporter/selfie/dialog/beforeAcceptOrder" to ColorUrlEntry("ddb_tp_selfie_dialog_beforeAcpOrder_v1", "431"),
            "v1_0/pickup/express/print_info" to ColorUrlEntry("ddb_pickup_express_print_info_v1", "433"),
            "v1_0/pickup/cPrintOrderList" to ColorUrlEntry("ddb_pickup_cPrintOrderList_v1", "434"),
            "v1_0/pickup/bAggreOrderList" to ColorUrlEntry("ddb_pickup_bAggreOrderList_v1", "435"),
            "v1_0/pickup/cAggreOrderList" to ColorUrlEntry("ddb_pickup_cAggreOrderList_v1", "436"),
            "v1_0/noContact/finishOrderList" to ColorUrlEntry("ddb_noContact_finishOrderList_v1", "437"),
            "v1_0/noContact/smsReply/orderList" to ColorUrlEntry("ddb_noContact_smsReply_orderList_v1", "438"),
            "v1_0/finishOrderList" to ColorUrlEntry("ddb_finishOrderList_v1", "439"),
            "v1_0/pickup/order/finish/num" to ColorUrlEntry("ddb_pickup_order_finish_num_v1", "440"),
            "v1_0/transporter/verifyFace" to ColorUrlEntry("ddb_transporter_verifyFace_v1", "441"),
            "v1_0/pickup/order/batchAcceptAsync/queryStatus" to ColorUrlEntry("ddb_pickup_order_batch_status_v1", "442"),
            "v1_0/pickup/b/work/permission" to ColorUrlEntry("ddb_pickup_b_work_permission_v1", "443"),
            "v1_0/pickup/batch/work/permission" to ColorUrlEntry("ddb_pickup_batch_work_permission_v1", "444"),
            "v1_0/pickup/validate/code" to ColorUrlEntry("ddb_pickup_validate_code_v1", "445"),
            "v1_0/pickup/order/unlock" to ColorUrlEntry("ddb_pickup_order_unlock_v1", "446"),
            "v1_0/pickup/b/order/status" to ColorUrlEntry("ddb_pickup_b_order_status_v1", "447"),
            "v1_0/pickup/bPrintOrderList" to ColorUrlEntry("ddb_pickup_bPrintOrderList_v1", "448"),
            "v1_0/pickup/op/batch/edit" to ColorUrlEntry("ddb_pickup_op_batch_edit_v1", "449"),
            "v1_0/pickup/op/print/count/plus" to ColorUrlEntry("ddb_pickup_op_print_count_plus_v1", "450"),
            "v1_0/pickup/returnFinish" to ColorUrlEntry("ddb_pickup_returnFinish_v1", "451"),
            "v1_0/self/order/recycle" to ColorUrlEntry("dd_exp_selfOrderRecycle_v1", "652")
    )
}
