/*
 * Supplies a second path-to-ColorUrlEntry table, for file signature, push, config, logging and
 * other endpoints, through the same Function0 shape as the other tables.
 */
package com.velvafen.mobile.delivery.common.network.color

import com.velvafen.mobile.delivery.pojo.entity.ColorUrlEntry

/**
 * Entries here use several key prefixes (ddl, ddi, ddj, ddk, ddg), and some paths have no version
 * prefix.
 */
object OtherUrlMap : Function0<Map<String, ColorUrlEntry>> {
    override fun invoke(): Map<String, ColorUrlEntry> {
        // Codes are not contiguous here: 549–551, 558–560, 566–575, then 653 and 600. mapOf keeps
        // insertion order when iterated, so 600 comes last.
        return mapOf(
            "file/signature/v3" to ColorUrlEntry("ddl_file_signature_v3", "549"),
            "file/signature/v2" to ColorUrlEntry("ddl_file_signature_v2", "550"),
            "file/pic/signature/v2" to ColorUrlEntry("ddl_file_pic_signature_v2", "551"),
            "v1_0/push/bind" to ColorUrlEntry("ddl_push_bind_v1", "558"),
            "v1_0/push/unbind" to ColorUrlEntry("ddl_push_unbind_v1", "559"),
            "v2_0/push/click/callback" to ColorUrlEntry("ddl_push_click_callback_v2", "560"),
            "config/get" to ColorUrlEntry("ddi_config_get", "566"),
            "config/delta/update" to ColorUrlEntry("ddi_config_delta_update", "567"),
            "config/encryption/all/percent" to ColorUrlEntry(
                "ddi_config_encryption_all_percent",
                "568"
            ),
            "mconfig/portal/api/commonConfig/rideSwitch" to ColorUrlEntry(
                "ddi_mconfig_portal_api_commonCon_rs",
                "569"
            ),
            "accident/transporter/activity/v2" to ColorUrlEntry(
                "ddj_accident_transporter_activity_v2",
                "570"
            ),
            "v1_0/transporterinfo/updateCoordinator" to ColorUrlEntry(
                "ddk_transporterinfo_updateCoordinator_v1",
                "571"
            ),
            "v1_0/transporter/picking/certification/comparison" to ColorUrlEntry(
                "ddg_tp_picking_certi_comparison_v1",
                "572"
            ),
            "v1_0/transporter/picking/signup" to ColorUrlEntry(
                "ddg_transporter_picking_signup_v1",
                "573"
            ),
            "v1_0/picking/direct/picker/work/clock" to ColorUrlEntry(
                "ddg_picking_direct_picker_work_clock_v1",
                "574"
            ),
            "v1/dada/logging" to ColorUrlEntry("ddl_dada_logging_v1", "575"),
            "file/signature/v4" to ColorUrlEntry("ddl_file_signature_v4", "653"),
            "v1_0/batch/uploadCoord" to ColorUrlEntry("ddk_v1_batch_upload_coord", "600")
        )
    }
}
