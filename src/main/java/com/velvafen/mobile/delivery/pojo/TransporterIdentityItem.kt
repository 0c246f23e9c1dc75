package com.velvafen.mobile.delivery.pojo

import androidx.annotation.Keep

/**
 * 协作方身份的子项
 */
@Keep
data class TransporterIdentityItem(
    var iconUrl: String? = null,
    var jumpLink: String? = null,
    var transporterIdentity: String? = null
)
