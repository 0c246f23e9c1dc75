/*
 * Subscriber that ignores successful responses. The flag passed to the base class decides whether
 * errors show a message.
 */
package com.velvafen.mobile.timely.userprotect

import com.velvafen.basic.module.pojo.network.ResponseBody
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber

/**
 * 空的成功回调
 */
class EmptySuccessCallback(needErrorMsg: Boolean) : ApiSubscriber<ResponseBody>(needErrorMsg){
    override fun onDadaSuccess(t: ResponseBody?) {

    }
}
