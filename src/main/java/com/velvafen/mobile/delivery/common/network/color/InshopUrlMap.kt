/*
 * Builds, on each call, a new read-only map from relative API paths to ColorUrlEntry pairs, each
 * made of a text key and a numeric code kept as a string. Paths carry a version prefix such as
 * v1_0, v2_0 or v4_0, and the matching key ends in the same version. The codes run from 452 to 491
 * in listing order, one per path, 40 in all. Callers get the table by invoking the object, since
 * it implements Function0.
 */
package com.velvafen.mobile.delivery.common.network.color

import com.velvafen.mobile.delivery.pojo.entity.ColorUrlEntry

/**
 * Being a Function0, the object can be passed wherever a zero-argument supplier of this map is
 * expected, and other tables of the same shape can be used in the same place.
 */
object InshopUrlMap : Function0<Map<String, ColorUrlEntry>> {
    /**
     * mapOf runs on every invoke, so each call allocates a fresh map rather than returning a
     * cached one. Keys are exact strings, not prefixes. A get on
     * "v1_0/inshop/task/available/list/school" finds code 482, not the shorter path's 458.
     * Likewise "v1_0/inshop/task/available/list" (458) and "v2_0/inshop/task/available/list" (489)
     * are separate entries. A duplicate key added later would silently replace the earlier pair,
     * because mapOf keeps the last value. The second argument is sometimes a shortened form of the
     * path, so it can't be rebuilt mechanically from the key.
     */
    override fun invoke(): Map<String, ColorUrlEntry> = mapOf(
        "v1_0/transporter/invitation/validation/check" to ColorUrlEntry(
            "ddc_tp_invitation_validation_check_v1",
            "452"
        ),
        "v1_0/transporter/salary/confirm/detail" to ColorUrlEntry(
            "ddc_transporter_salary_confirm_detail_v1",
            "453"
        ),
        "v1_0/transporter/salary/confirm/ack" to ColorUrlEntry(
            "ddc_transporter_salary_confirm_ack_v1",
            "454"
        ),
        "v1_0/transporter/salary/confirm/commit" to ColorUrlEntry(
            "ddc_transporter_salary_confirm_commit_v1",
            "455"
        ),
        "v1_0/transporter/salary/confirm/filing" to ColorUrlEntry(
            "ddc_transporter_salary_confirm_filing_v1",
            "456"
        ),
        "v1_0/transporter/accept/task" to ColorUrlEntry("ddc_transporter_accept_task_v1", "457"),
        "v1_0/inshop/task/available/list" to ColorUrlEntry(
            "ddc_inshop_task_available_list_v1",
            "458"
        ),
        "v1_0/transporter/accept/order" to ColorUrlEntry("ddc_transporter_accept_order_v1", "459"),
        "v1_0/transporter/order/byLastReceiverPhone" to ColorUrlEntry(
            "ddc_tp_order_byLastReceiverPhone_v1",
            "460"
        ),
        "v1_0/transporter/acceptAndFetch/order" to ColorUrlEntry(
            "ddc_transporter_acceptAndFetch_order_v1",
            "461"
        ),
        "v1_0/transporter/scanAndAcceptAndFetch/order" to ColorUrlEntry(
            "ddc_tp_scanAndAcceptAndFetch_order_v1",
            "462"
        ),
        "v1_0/transporter/start/track/selfieInfo" to ColorUrlEntry(
            "ddc_tp_start_track_selfieInfo_v1",
            "463"
        ),
        "v1_0/unionInshop/card/show/confirm" to ColorUrlEntry(
            "ddc_unionInshop_card_show_confirm_v1",
            "464"
        ),
        "v1_0/track/verifyFace" to ColorUrlEntry("ddc_track_verifyFace_v1", "465"),
        "v1_0/transporter/track/verifyTraining" to ColorUrlEntry(
            "ddc_transporter_track_verifyTraining_v1",
            "466"
        ),
        "v1_0/transporter/arrive/shop" to ColorUrlEntry("ddc_transporter_arrive_shop_v1", "467"),
        "v1_0/workbench/transporter/in/shop/queue/ranking" to ColorUrlEntry(
            "ddc_wb_tp_in_shop_queue_ranking_v1",
            "468"
        ),
        "v1_0/transporter/ready/accepted" to ColorUrlEntry(
            "ddc_transporter_ready_accepted_v1",
            "469"
        ),
        "v1_0/transporter/leave/shop" to ColorUrlEntry("ddc_transporter_leave_shop_v1", "470"),
        "v1_0/transporter/ready/rest" to ColorUrlEntry("ddc_transporter_ready_rest_v1", "471"),
        "v1_0/socket/order/batchAck" to ColorUrlEntry("ddc_socket_order_batchAck_v1", "472"),
        "v1_0/socket/needAck/order/list" to ColorUrlEntry(
            "ddc_socket_needAck_order_list_v1",
            "473"
        ),
        "v1_0/list/transfer_transporters" to ColorUrlEntry(
            "ddc_list_transfertransporters_v1",
            "474"
        ),
        "v1_0/send/transfer_code" to ColorUrlEntry("ddc_send_transfercode_v1", "475"),
        "v1_0/transfer/order" to ColorUrlEntry("ddc_transfer_order_v1", "476"),
        "v1_0/transporter/finish/validate" to ColorUrlEntry(
            "ddc_transporter_finish_validate_v1",
            "477"
        ),
        "v1_0/order/pull/detail" to ColorUrlEntry("ddc_order_pull_detail_v1", "478"),
        "v1_0/unionInshop/transporter/accept/order" to ColorUrlEntry(
            "ddc_unionInshop_tp_accept_order_v1",
            "479"
        ),
        "v1_0/unionInshop/transporter/refuse/order" to ColorUrlEntry(
            "ddc_unionInshop_tp_refuse_order_v1",
            "480"
        ),
        "v1_0/inshop/recommended/task/list" to ColorUrlEntry(
            "ddc_inshop_recommended_task_list_v1",
            "481"
        ),
        "v1_0/inshop/task/available/list/school" to ColorUrlEntry(
            "ddc_inshop_task_available_list_school_v1",
            "482"
        ),
        "v1_0/inshop/task/available/list/school/supplier" to ColorUrlEntry(
            "ddc_inshop_task_avai_list_school_sup_v1",
            "483"
        ),
        "v1_0/transporter/acceptAndFetch/order/batch" to ColorUrlEntry(
            "ddc_tp_acceptAndFetch_order_batch_v1",
            "484"
        ),
        "v1_0/transporter/acceptAndFetch/order/batch/status" to ColorUrlEntry(
            "ddc_tp_acceptAndFetch_order_batch_sta_v1",
            "485"
        ),
        "v1_0/inshop/school/timeout/config" to ColorUrlEntry(
            "ddc_inshop_school_timeout_config_v1",
            "486"
        ),
        "v1_0/workbench/tip" to ColorUrlEntry("ddc_workbench_tip_v1", "487"),
        "v2_0/inshop/recommended/task/list" to ColorUrlEntry(
            "ddc_inshop_recommended_task_list_v2",
            "488"
        ),
        "v2_0/inshop/task/available/list" to ColorUrlEntry(
            "ddc_inshop_task_available_list_v2",
            "489"
        ),
        "v4_0/transporter/work/status" to ColorUrlEntry("ddc_transporter_work_status_v4", "490"),
        "v4_0/transporter/track/start" to ColorUrlEntry("ddc_transporter_track_start_v4", "491")
    )
}
