/*
 * Receives a code and a message when init fails, when a call is made before init, or when an
 * upload fails.
 */
package com.velvafen.liblog.jd

interface JDLogFailedMonitor {
    fun onFailed(clickId : String?, errorMsg : String?)
}
