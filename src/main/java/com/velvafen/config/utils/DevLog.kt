/*
 * Five log-level methods that share one shape. Each checks ConfigManager.instance.isDebug first,
 * then returns early on a null message.
 */
package com.velvafen.config.utils

import com.velvafen.config.ConfigManager

/**
 * In debug mode each method only formats the message; nothing is written out.
 */
object DevLog {

    fun i(tag: String?, msg: Any?) {
        // The flag is read on every call rather than cached, so a runtime change applies to the
        // next call.
        if (ConfigManager.instance.isDebug) {
            // A null message returns before toString is reached.
            if (msg == null) return
            msg.toString()
        }
    }

    fun e(tag: String?, msg: Any?) {
        if (ConfigManager.instance.isDebug) {
            if (msg == null) return
            msg.toString()
        }
    }

    fun w(tag: String?, msg: Any?) {
        if (ConfigManager.instance.isDebug) {
            if (msg == null) return
            msg.toString()
        }
    }

    fun d(tag: String?, msg: Any?) {
        if (ConfigManager.instance.isDebug) {
            if (msg == null) return
            msg.toString()
        }
    }

    fun v(tag: String?, msg: Any?) {
        if (ConfigManager.instance.isDebug) {
            if (msg == null) return
            msg.toString()
        }
    }
}
