/*
 * Tells whether a URL is an app-store detail link for one specific app package. The link must
 * start with one of a fixed list of store schemes and contain that package name.
 */
package app.config

object MarketLinkChecker {
    val marketSchemes = arrayOf(
        "samsungapps://productDetail",
        "appmarket://details",
        "vivomarket://details",
        "appmarket://details",
        "mstore://details",
        "mimarket://details",
        "market://details"
    )

    fun isJingdongMarketUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false

        for (scheme in marketSchemes) {
            if (url.startsWith(scheme)) {
                if (url.contains("com.weltetia.app.mall")) {
                    return true
                }
            }
        }
        return false
    }
}
