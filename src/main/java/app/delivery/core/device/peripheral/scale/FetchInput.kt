package app.delivery.core.device.peripheral.scale

import android.os.Bundle
import org.json.JSONObject

/**
 * The input settings that the fetch page gives for scanning with the scale: the multi-scan
 * intention (17) with the page's order limit, goods name and package mode, as the scan screens read them.
 */
class FetchInput {
    object Util {
        @JvmStatic
        fun buildFrom(config: JSONObject): Bundle {
            val bundle = Bundle()
            bundle.putInt("barcodeIntention", 17)
            bundle.putInt("maxLimitOrder", config.optInt("maxLimitOrder", 200))
            bundle.putString("goodsName", config.optString("goods", ""))
            bundle.putInt("packageMode", config.optInt("packageMode", -1))
            return bundle
        }
    }
}
