package com.velvafen.liblog.base.log

object PrintLog {
    private const val TAG = "DadaLogMonitorManager"
    var isDebug = false

    /**
     * The lambda is only evaluated when isDebug is true, so building the message costs nothing
     * otherwise.
     */
    fun printDebug(msg: String = "", call: () -> Any?) {
        if (isDebug) {
            printDebug(msg, call())
        }
    }

    fun printError(msg: String = "", call: () -> Any?) {
        if (isDebug) {
            printError(msg, call())
        }
    }

    fun printDebug(msg: String) {
        printDebug(TAG, msg)
    }

    fun printError(msg: String) {
        printError(TAG, msg)
    }

    /**
     * Message and object are joined with one space, e.g. "load" and 3 give "load 3".
     */
    fun <T> printDebug(msg: String, obj: T) {
        if (isDebug) {
            printDebug((msg + " ") + obj)
        }
    }

    fun <T> printError(msg: String, obj: T) {
        if (isDebug) {
            printError((msg + " ") + obj)
        }
    }

    /**
     * Only reads the flag; no output is written.
     */
    private fun printDebug(tag: String, msg: String) {
        val debug = isDebug
    }

    private fun printError(tag: String, msg: String) {
        val debug = isDebug
    }
}
