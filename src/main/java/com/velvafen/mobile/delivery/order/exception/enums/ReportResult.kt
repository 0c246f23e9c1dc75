/*
 * Maps a numeric report status code to its state, with a background color and icon for each state.
 */
package com.velvafen.mobile.delivery.order.exception.enums

import com.velvafen.mobile.delivery.R

enum class ReportResult(val code: Int, val colorRes: Int, val iconRes: Int) {

    REPORTING(0, R.color.color_FFF6F0, R.drawable.report_result_pending),
    SUCCESS(1, R.color.color_F0FBF7, R.drawable.report_result_success),
    FAILED(2, R.color.color_F0F0F0, R.drawable.report_result_error);

    companion object {

        /**
         * Null or unknown codes fall back to REPORTING, so fromCode(5) and fromCode(null) both
         * return REPORTING.
         */
        fun fromCode (integer: Int?): ReportResult = values().firstOrNull { integer != null && it.code == integer } ?: REPORTING
    }
}
