/*
 * Holds the push provider id and token and stores them as one object under "client_id" in the
 * "spf_push" preferences. save() overwrites the stored copy. load() reads it back or returns a
 * blank instance (provider -1, empty token) when nothing is stored, and get() simply delegates to
 * load().
 */
package com.velvafen.mobile.delivery.push

import android.text.TextUtils
import web.urls.DadaApi
import app.util3.SharedPrefs
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import java.io.Serializable

class PushClientInfo private constructor() : Serializable {

    var provider = -1

    var token: String? = ""

    var name: String? = ""

    constructor(provider: Int, token: String) : this() {
        this.provider = provider
        this.token = token
        // Provider 5 gets a fixed display name; every other provider gets an empty name.
        this.name = if (provider == 5) "个推" else ""
    }

    fun save() {
        SharedPrefs.of("spf_push").putObject("client_id", this)
    }

    /**
     * 获取服务器上的accountId，格式：online_用户id 或 dev_用户id，未登录时为空
     */
    val accountId: String
        get() {
            // Returns an empty string when logged out. Otherwise the prefix follows
            // DadaApi.isOnline(); for example, user 42 gives "online_42" or "dev_42".
            if (!Transporter.isLogin()) return ""
            val userId = Transporter.getUserId()
            return if (DadaApi.isOnline()) "online_$userId" else "dev_$userId"
        }

    /** 是否成功获取pushToken  */
    val isAvailable: Boolean
        get() {
            // A null or empty token counts as unavailable.
            return !TextUtils.isEmpty(token)
        }

    override fun toString(): String {
        return "name $name provider: $provider token: $token"
    }

    companion object {

        /**
         * A fixed serialVersionUID keeps Java-serialized copies readable as long as class changes
         * stay compatible.
         */
        private const val serialVersionUID = 1L

        @JvmStatic
        fun load(): PushClientInfo {
            val info = SharedPrefs.of("spf_push").getObject<PushClientInfo>("client_id")
            return info ?: PushClientInfo()
        }

        @JvmStatic
        fun get(): PushClientInfo {
            return load()
        }
    }
}
