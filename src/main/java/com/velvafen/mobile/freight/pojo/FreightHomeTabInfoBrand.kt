/*
 * Serializable brand tab state that holds bind and signup flags, a signup status code, nested
 * supplier records, signup URLs and order counts.
 */
package com.velvafen.mobile.freight.pojo

import android.annotation.SuppressLint
import java.io.Serializable

@SuppressLint("NormalApiUseDetector")
data class FreightHomeTabInfoBrand(
    var hasBindStation: Boolean? = false,
    var hasSignRecord: Boolean? = false,
    var signupStatus: Int? = 0,
    var supplierInfos: List<FreightHomeSupplierInfo>? = emptyList(),
    var signUpVerifyUrl: String? = "",
    var signUpUrl: String? = "",
    var orderStatusAmountOutput: OrderStatusAmountOutput? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 4551214425863815522L
    }


}
