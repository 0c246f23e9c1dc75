/*
 * Records which push provider issued the device token, keeps that record in shared preferences and
 * derives an environment-prefixed account id for the logged-in user. A record made with the
 * two-argument constructor is written by save() under key client_id, and get() reads the same key
 * back. When nothing is stored, get() returns a blank instance with provider -1 and an empty
 * token.
 */
package com.velvafen.mobile.android.push

import android.text.TextUtils

import com.velvafen.mobile.android.common.env.AppEnvironment
import com.velvafen.mobile.android.pojo.netty.Transporter
import app.util3.SharedPrefs

import java.io.Serializable

class PushClientInfo private constructor() : Serializable {
    var provider: Int = -1
    var token: String? = ""
    var name: String? = ""

    constructor(provider: Int, token: String) : this() {
        this.provider = provider
        this.token = token
        // 2: Xg, 5: Getui
        this.name = when (provider) {
            2 -> "信鸽"
            5 -> "个推"
            else -> ""
        }
    }

    fun isAvailable(): Boolean {
        // A blank instance from get() reports false here, because its token is empty.
        return !TextUtils.isEmpty(token)
    }

    fun getAccountId(): String {
        if (!Transporter.isLogin()) {
            return ""
        }

        // For example, user 42 gives online_42 in the online environment and dev_42 otherwise.
        return if (AppEnvironment.isOnline()) {
            "online_" + Transporter.getUserId()
        } else {
            "dev_" + Transporter.getUserId()
        }
    }

    fun save() {
        SharedPrefs.of(P_CLIENT_INFO).putObject("client_id", this)
    }

    override fun toString(): String {
        return "name $name provider: $provider token: $token"
    }

    companion object {
        private const val P_CLIENT_INFO = "spf_push"
        /**
         * A fixed serialization version keeps serialized instances readable after compatible
         * changes to the class.
         */
        private const val serialVersionUID = 1L

        @JvmStatic
        fun get(): PushClientInfo {
            // The nullable cast lets a missing entry fall back to a blank instance instead of
            // throwing.
            return SharedPrefs.of(P_CLIENT_INFO).getObject("client_id") as PushClientInfo? ?: PushClientInfo()
        }
    }

}
