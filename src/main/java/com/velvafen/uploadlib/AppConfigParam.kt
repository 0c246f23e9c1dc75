/*
 * Holds mutable, nullable upload settings: each size field starts from its companion default, and
 * the timeout settings start as null.
 */
package com.velvafen.uploadlib

import org.json.JSONObject

class AppConfigParam {
    companion object {
        const val DEFAULT_COMPRESS_IMAGE_SIZE = 200
        /**
         * The limits are written as multiples of 1024, so the image default is 5120 and the video
         * and other defaults are 51200.
         */
        const val DEFAULT_LIMIT_IMAGE_SIZE = 5 * 1024
        const val DEFAULT_LIMIT_VIDEO_SIZE = 50 * 1024
        const val DEFAULT_LIMIT_RADIO_SIZE = 5 * 1024
        const val DEFAULT_LIMIT_OTHER_SIZE = 50 * 1024
    }

    var compressImageSize: Int? = DEFAULT_COMPRESS_IMAGE_SIZE
    var maxLimitSizeForImage: Int? = DEFAULT_LIMIT_IMAGE_SIZE
    var maxLimitSizeForRadio: Int? = DEFAULT_LIMIT_RADIO_SIZE
    var maxLimitSizeForVideo: Int? = DEFAULT_LIMIT_VIDEO_SIZE
    var maxLimitSizeForOther: Int? = DEFAULT_LIMIT_OTHER_SIZE

    var timeoutConfig: JSONObject? = null

}
