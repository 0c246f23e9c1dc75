/*
 * JSON API subscriber whose success, error and failure callbacks all do nothing, so a request can
 * run without handling its outcome.
 */
package com.velvafen.mobile.delivery.view

import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.pojo.network.ApiResponse

import app.net.subscriber.DadaApiSubscriber

class NoopJsonCallback : DadaApiSubscriber<JSONObject>() {
    override fun onDadaSuccess(obj: JSONObject?) {

    }

    override fun onDadaError(e1: Throwable?) {

    }

    override fun onDadaFailure(response: ApiResponse<*>?) {

    }
}
