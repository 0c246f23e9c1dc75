/*
 * Progress subscriber for string API results whose success, error and failure callbacks all do
 * nothing, so the response is ignored.
 */
package com.velvafen.mobile.delivery.view

import com.velvafen.basic.module.pojo.network.ApiResponse

import app.net.subscriber.DadaProgressSubscriber

class NoopStringCallback : DadaProgressSubscriber<String>() {
    override fun onDadaSuccess(s: String?) {

    }

    override fun onDadaError(e: Throwable?) {

    }

    override fun onDadaFailure(response: ApiResponse<*>?) {

    }

}
