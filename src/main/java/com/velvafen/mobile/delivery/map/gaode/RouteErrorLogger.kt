/*
 * Logs a failure while handling a parking route result under the AMapPresenter tag, using the
 * exception's simple class name when it carries no message.
 */
package com.velvafen.mobile.delivery.map.gaode

import com.pelbeza.commons.tools.DevUtil
import io.reactivex.functions.Consumer

object RouteErrorLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        val message = t.message
        DevUtil.e("AMapPresenter", "parking route result handling failed: %s", if (message == null) t.javaClass.simpleName else message)
    }
}
