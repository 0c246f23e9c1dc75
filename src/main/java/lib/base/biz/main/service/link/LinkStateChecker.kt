package lib.base.biz.main.service.link

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.util3.AppContextHolder

/**
 * Whether the device's traffic goes through a proxy or a VPN, for the cheat tag of the crash
 * reports (CheatTagProvider). Read from the system at each call.
 */
object LinkStateChecker {

    private val connectivity: ConnectivityManager?
        get() = AppContextHolder.instance.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    /** A system HTTP proxy is set. */
    val isProxied: Boolean
        get() = !System.getProperty("http.proxyHost").isNullOrEmpty()

    /** The active network carries a VPN. */
    val isVpnActive: Boolean
        get() {
            val cm = connectivity ?: return false
            return cm.getNetworkCapabilities(cm.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        }

    /** The active network's type name (WIFI, MOBILE), or "" offline. */
    fun getLabel(): String = connectivity?.activeNetworkInfo?.typeName ?: ""
}
