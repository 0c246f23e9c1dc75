/*
 * Holds six nullable order counts, each defaulting to zero, and implements Serializable.
 */
package com.velvafen.mobile.freight.pojo

import android.annotation.SuppressLint
import java.io.Serializable

@SuppressLint("NormalApiUseDetector")
data class OrderStatusAmountOutput(
    var zhcAtShopAmount: Int? = 0,
    var zhcAtPickAmount: Int? = 0,
    var zhcDeliveringAmount: Int? = 0,
    var mszAtHandoverAmount: Int? = 0,
    var mszAtDeliveringAmount: Int? = 0,
    var mszAtBackAmount: Int? = 0
) : Serializable {

    companion object {
        /**
         * A fixed serial version keeps already serialized instances readable after compatible
         * class changes.
         */
        private const val serialVersionUID = 5653994867711035281L
    }
}
