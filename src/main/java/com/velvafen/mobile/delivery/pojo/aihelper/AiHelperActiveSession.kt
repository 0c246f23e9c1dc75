/*
 * Holds session state read from JSON through fastjson field names.
 */
package com.velvafen.mobile.delivery.pojo.aihelper

import com.alibaba.fastjson.annotation.JSONField

class AiHelperActiveSession {
    @JSONField(name = "sessionId")
    @JvmField
    var sessionId: String = ""

    @JSONField(name = "newSession")
    @JvmField
    var isNewSession: Boolean = false

    /**
     * Returns false for the default empty id or for an id that is only whitespace.
     */
    fun hasValidSession(): Boolean {
        return sessionId.isNotBlank()
    }
}
