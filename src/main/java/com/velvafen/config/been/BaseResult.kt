/*
 * Generic mutable envelope pairing status and error fields with a payload of type T; every field
 * starts null.
 */
package com.velvafen.config.been

class BaseResult<T> {
    var status: String? = null
    var content: T? = null
    var errorCode: String? = null
    var errorMsg: String? = null

    override fun toString(): String {
        // Quotes the string fields but not content.
        return "BaseResult{" +
                "status='" + status + '\''.toString() +
                ", content=" + content +
                ", errorCode='" + errorCode + '\''.toString() +
                ", errorMsg='" + errorMsg + '\''.toString() +
                '}'.toString()
    }
}
