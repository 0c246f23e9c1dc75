/*
 * Serializable record of one supplier's address, distance, contact, bind status, report code and
 * plate text. Every property is nullable and defaults to an empty string or zero.
 */
package com.velvafen.mobile.freight.pojo

import android.annotation.SuppressLint
import java.io.Serializable

@SuppressLint("NormalApiUseDetector")
data class FreightHomeSupplierInfo(
    var supplierAddress: String? = "",
    var supplierBindStatus: Int? = 0,
    var supplierDistance: String? = "",
    var supplierId: String? = "",
    var supplierName: String? = "",
    var supplierPhone: String? = "",
    var reportCode: String? = "",
    var plateNumberDesc: String? = ""
) : Serializable {
    companion object {
        /**
         * An explicit id keeps previously serialized instances readable after compatible edits.
         */
        private const val serialVersionUID = -4969137793608996700L
    }
}
