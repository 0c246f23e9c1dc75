/*
 * Logs a route-handling error with its message, or its simple class name when the message is null;
 * instance is shared.
 */
package com.velvafen.mobile.delivery.map.tencent

import com.pelbeza.commons.tools.DevUtil
import io.reactivex.functions.Consumer

class RouteErrorLogger : Consumer<Throwable> {
    companion object {
        val instance = RouteErrorLogger()
    }

    override fun accept(throwable: Throwable) {
        DevUtil.e("TencentMapPresenter", "parking route result handling failed: %s", throwable.message
                ?: throwable.javaClass.simpleName)
    }
}
