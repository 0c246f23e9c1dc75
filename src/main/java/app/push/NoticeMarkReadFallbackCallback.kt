/*
 * Callback for the delivery API's notice-read request that ignores both success and failure.
 */
package app.push

import com.velvafen.basic.module.pojo.network.ApiResponse
import app.net.subscriber.DadaApiSubscriber

internal class NoticeMarkReadFallbackCallback : DadaApiSubscriber<String?>() {
    override fun onDadaSuccess(entry: String?) {}
    override fun onDadaFailure(res: ApiResponse<*>?) {}
}
