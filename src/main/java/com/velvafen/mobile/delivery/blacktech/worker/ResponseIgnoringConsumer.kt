package com.velvafen.mobile.delivery.blacktech.worker

import com.velvafen.basic.module.pojo.network.ResponseBody
import io.reactivex.functions.Consumer

/**
 * Used where the upload result is not needed. Each response is discarded.
 */
object ResponseIgnoringConsumer : Consumer<ResponseBody> {
    override fun accept(t: ResponseBody) {
        // no-op
    }
}
