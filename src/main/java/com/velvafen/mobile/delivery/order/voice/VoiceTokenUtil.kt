/*
 * Keeps one cached bizToken and its expiry time in milliseconds. getBizToken passes back the
 * cached token until it expires; after that it calls the voice certificate API, and
 * BizTokenSubscriber stores the returned token and expiry before invoking the callback. An error
 * or failure response passes an empty string to the callback. The object also builds a lowercase
 * SHA-256 signature from the access token plus a fixed key, and gives the current user id.
 */
package com.velvafen.mobile.delivery.order.voice

import app.net.subscriber.DadaApiSubscriber
import app.net.api.ApiContainer
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.VoiceTokenResult
import com.velvafen.mobile.library.http.HttpInterceptor
import com.jd.aips.common.utils.EncryptUtils
import com.pelbeza.commons.pojo.PhoneInfo

object VoiceTokenUtil {
    // bizToken
    var bizToken: String = ""

    // bizToken的过期时间（毫秒时间戳）
    var tokenExpireTime: Long = System.currentTimeMillis()


    // 获取 bizToken 方法
    fun getBizToken(onTokenReceived: (String) -> Unit) {
        // The >= means a token counts as expired in the exact millisecond it reaches
        // tokenExpireTime.
        if (System.currentTimeMillis() >= tokenExpireTime) {
            // 如果 bizToken 过期，重新获取
            requestBizToken { token ->
                bizToken = token
                onTokenReceived(bizToken)
            }
        } else {
            // 否则直接返回当前的 bizToken
            onTokenReceived(bizToken)
        }
    }

    /**
     * 签名 SHA256(accessToken+saltKey)，结果转小写
     * saltKey 即开发者申请的 tmsAppId
     */
    fun getSignature(): String? {
       val encryptSHA256ToString: String = EncryptUtils.encryptSHA256ToString(
            HttpInterceptor.getAccessToken() + "YOUR_TMS_APP_ID"
        )
        return encryptSHA256ToString.lowercase()
    }

    /**
     * 用户ID
     */
    fun getUserId(): String? {
        return PhoneInfo.userId
    }


    // 请求 bizToken 的方法
    private fun requestBizToken(onTokenReceived: (String) -> Unit) {
        val params = EventParams.factory.create().params
        ApiContainer.getInstance().getRestClient().getVoiceCertificate(params).execute(BizTokenSubscriber(onTokenReceived))

    }


    // 自定义 Subscriber 类
    private class BizTokenSubscriber @JvmOverloads constructor(
        private val onTokenReceived: (String) -> Unit,
        isSilent: Boolean = false
    ) :
        DadaApiSubscriber<VoiceTokenResult>(isSilent) {

        override fun onDadaSuccess(result: VoiceTokenResult?) {
            // 更新 bizToken 和过期时间
            result?.let {
                // A null token keeps the previous bizToken, and a null expireTime keeps the old
                // expiry.
                it.bizToken?.let { token -> bizToken = token }
                // expireTime is read as seconds. For example, 7200 sets the expiry to now plus
                // 7,200,000 ms.
                it.expireTime?.toInt()?.let { expireInSeconds ->
                    tokenExpireTime =
                        System.currentTimeMillis() + (expireInSeconds * 1000L)// 设置新的过期时间
                }
            }
            // 返回新的 bizToken
            onTokenReceived(bizToken)
        }

        /**
         * Neither failure path changes tokenExpireTime, so the token stays expired and the next
         * getBizToken call requests again.
         */
        override fun onDadaError(e: Throwable?) {
            // 获取 bizToken 失败的处理
            onTokenReceived("")  // 返回空
        }

        override fun onDadaFailure(response: ApiResponse<*>?) {
            // 获取 bizToken 失败的处理
            onTokenReceived("")  // 返回空
        }
    }

    /**
     * 重置Token
     */
    fun reset() {
        bizToken = ""
        // Setting the expiry to the current time makes the next getBizToken call fetch a fresh
        // token.
        tokenExpireTime = System.currentTimeMillis()
    }
}
