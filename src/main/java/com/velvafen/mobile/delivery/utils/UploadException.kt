/*
 * Throwable that carries a string code and an optional extra value alongside its message; toString
 * shows the code and message but not the extra.
 */
package com.velvafen.mobile.delivery.utils

class UploadException(val code: String, message: String? = "", val extra: Any? = null) : Throwable(message) {
    override fun toString(): String {
        return "UploadException(code=$code, message=$message)"
    }
}
