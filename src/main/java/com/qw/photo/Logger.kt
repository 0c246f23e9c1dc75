package com.qw.photo

import android.util.Log

object Logger {

    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }
}
