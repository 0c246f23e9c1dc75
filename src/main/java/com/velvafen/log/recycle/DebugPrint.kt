package com.velvafen.log.recycle

import android.util.Log

/**
 * Prints a line of the log-recycle library's own progress to logcat under Constant.TAG.
 */
internal fun String.debugPrint() {
    Log.d(Constant.TAG, this)
}
