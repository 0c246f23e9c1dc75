package kit.mobile.delivery.common.service.stat

import com.pelbeza.commons.tools.DevUtil

/** Stat events of the network layer: each response of a request with a functionId is reported here. */
object StatEvents {

    @JvmStatic
    fun report(httpUrl: String, tag: String) {
        DevUtil.d("StatEvents", "$tag $httpUrl")
    }
}
