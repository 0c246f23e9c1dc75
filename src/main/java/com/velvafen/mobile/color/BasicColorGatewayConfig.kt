/*
 * Holds the color gateway settings. In debug builds, the init block loads swimlane and gatewayType
 * from shared preferences on first use of the object, while release builds keep "" and COLOR.
 */
package com.velvafen.mobile.color

import app.util3.RemoteConfig
import app.util3.SharedPrefs
import com.pelbeza.commons.tools.DevUtil

object BasicColorGatewayConfig {
    @JvmStatic
    var swimlane: String = ""
    @JvmStatic
    var gatewayType: Int = RequestType.COLOR.value

    enum class RequestType(val value: Int) {
        DADA(0),
        COLOR(1)
    }

    @JvmStatic
    val isColorGatewayEnabled: Boolean
        get() = if (DevUtil.isDebug()) {
            gatewayType == RequestType.COLOR.value
        } else {
            RemoteConfig.getAccessor().getInt("a_color_close", 1) == 1
        }

    init {
        if (DevUtil.isDebug()) {
            swimlane = SharedPrefs.getFactory().getDefaultInstance()
                .getStringWithDefault("key_color_gateway_swimlane", "") ?: ""
            gatewayType = SharedPrefs.getFactory().getDefaultInstance().getInt(
                "key_one_click_switch_color",
                RequestType.COLOR.value
            )
        }
    }
}
