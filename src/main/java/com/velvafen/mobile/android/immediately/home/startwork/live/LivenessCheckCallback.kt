package com.velvafen.mobile.android.immediately.home.startwork.live

/**
 * What ImmediateLivenessCheckPresenter reports to the liveness check screen: the check's result
 * (source "net" for the server's answer, with the failure's error type) or a step back.
 */
interface LivenessCheckCallback {
    fun showResult(success: Boolean, source: String, errorType: String?, errorMessage: String?)

    fun goBack()
}
