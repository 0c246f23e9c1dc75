/*
 * Throwable carrying a string error code and optional extra data; toString shows only code and
 * message.
 */
package com.velvafen.basic.module.network.exception

/**
 * 安全调用异常
 */
class NetSafeException(val code: String, message: String? = "", val extra: Any? = null) :
    Throwable(message) {
    override fun toString(): String {
        return "NetSafeException(code=$code, message=$message)"
    }
}
