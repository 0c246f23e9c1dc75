/*
 * Subscriber that discards successful response bodies; triggerFetch uses it to fire requests whose
 * results are not used.
 */
package com.velvafen.mobile.delivery.home.debug

import com.velvafen.basic.module.pojo.network.ResponseBody
import app.net.subscriber.DadaApiSubscriber as ResponseSubscriber

class NoopResponseCallback : ResponseSubscriber<ResponseBody>() {
    override fun onDadaSuccess(body: ResponseBody?) = Unit
}
