/*
 * Keeps the push provider code and device token as one Serializable object that save() stores in a
 * key-value cache under "client_id" and get() reads back. get() never returns null: with nothing
 * stored it returns a fresh instance with provider -1 and an empty token, so isAvailable is false.
 * Changes to an instance persist only after save() is called.
 */
package com.velvafen.mobile.android.common.push

import android.text.TextUtils
import com.velvafen.mobile.android.common.env.EnvironmentChecker
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.pelbeza.commons.tools.KeyValueCache
import java.io.Serializable

class PushClientInfo private constructor() : Serializable {
    var provider = -1
    var token: String? = ""
    var name: String? = null
    /**
     * TextUtils.isEmpty treats null and an empty string alike, so the token must be non-empty to
     * count as available.
     */
    val isAvailable: Boolean
        get() = !TextUtils.isEmpty(token)

    /**
     * @return 格式<br></br> {环境标志}_{用户id}<br></br> online_123456<br></br> 未登录时为空串
     */
    val accountId: String
        get() {
            val prefix: String
            if (!Transporter.isLogin()) {
                prefix = ""
            } else {
                // For example, user 42 outside the online environment yields dev_42.
                val userId = Transporter.getUserId()
                prefix = if (EnvironmentChecker.isOnline()) "online_$userId" else "dev_$userId"
            }
            return prefix
        }

    constructor(provider: Int, token: String) : this() {
        this.provider = provider
        this.token = token
        when (provider) {
            2 -> name = ""
            5 -> name = ""
            else -> name = ""
        }
    }

    fun save() {
        KeyValueCache.open("").put("client_id", this)
    }

    override fun toString(): String {
        return "name $name provider: $provider token: $token"
    }

    companion object {

        private val serialVersionUID = 1L

        @JvmStatic
        fun get(): PushClientInfo {
            // A missing entry casts to null, which the branch below turns into a blank instance.
            var pci = KeyValueCache.open("").get("client_id") as PushClientInfo?
            if (pci == null) {
                pci = PushClientInfo()
            }
            return pci
        }
    }
}
