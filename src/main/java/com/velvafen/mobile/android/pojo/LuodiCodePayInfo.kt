/*
 * Payment info: an Activity, a payment defaulting to 0, and a ScanCode.
 */
package com.velvafen.mobile.android.pojo

data class LuodiCodePayInfo(
        var activity: Activity? = null,
        var payment: Float? = 0f,
        var scanCode: ScanCode?  = null
)
