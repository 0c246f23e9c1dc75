/*
 * Subscribes to a string API response and ignores both the success and the failure result.
 */
package app.common.permission

import com.velvafen.basic.module.pojo.network.ApiResponse

import app.net.subscriber.DadaApiSubscriber

class NoticeReadCallback : DadaApiSubscriber<String>() {
    override fun onDadaSuccess(o: String?) {
    }

    override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
    }
}
