/*
 * Six nullable dialog strings defaulting to null; as a data class it gets equals, hashCode, copy
 * and toString over all six.
 */
package com.velvafen.mobile.delivery.pojo

data class VoiceBeforeRequestDialog (
        var btnMsg: String? = null,
        var contentDetail: String? = null,
        var contentTitle: String? = null,
        var title: String? = null,
        var voiceGuideMsg: String? = null,
        var receiptDesc: String? = null
)
