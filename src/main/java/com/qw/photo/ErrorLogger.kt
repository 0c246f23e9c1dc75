package com.qw.photo

import android.util.Log

object ErrorLogger {

    fun log(tag: String, msg: String?) {
        Log.e(tag, msg ?: "")
    }
}
