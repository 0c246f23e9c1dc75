package com.velvafen.mobile.delivery.utils

import android.content.Intent

/**
 * Receives the data an activity started through LaunchActivityForResultUtil returns for the
 * request code it was launched with.
 */
interface OnResultListener {
    fun onGetResult(data: Intent)
}
