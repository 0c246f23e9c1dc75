package com.qw.photo

import android.util.Log

object LogHelper {

    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
