package com.velvafen.liblog.base.utils

import android.content.Context
import android.net.ConnectivityManager

/**
 * Network state checks for the log uploader.
 */
object NetworkUtil {

    /**
     * True when the device has a connected network; a null context or a failing lookup counts as
     * no network, so uploads wait.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context?): Boolean {
        if (context == null) return false
        return try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            manager?.activeNetworkInfo?.isConnected == true
        } catch (e: Exception) {
            false
        }
    }
}
