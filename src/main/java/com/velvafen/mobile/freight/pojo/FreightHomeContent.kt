/*
 * Serializable wrapper around a nullable list of tab entries, which starts as an empty list.
 */
package com.velvafen.mobile.freight.pojo

import android.annotation.SuppressLint
import java.io.Serializable

@SuppressLint("NormalApiUseDetector")
data class FreightHomeContent(
    /**
     * 原始数据
     */
    var tabInfoOutputV2List: List<FreightHomeTabInfoV2>? = emptyList()
) : Serializable {
    companion object {
        /**
         * A fixed id is used instead of the computed one for Java deserialization.
         */
        private const val serialVersionUID = 5136552409553233297L
    }


}
