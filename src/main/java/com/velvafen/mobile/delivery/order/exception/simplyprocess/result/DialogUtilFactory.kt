/*
 * Function object that builds a new OrderDialogs instance each time it is invoked.
 */
package com.velvafen.mobile.delivery.order.exception.simplyprocess.result

import app.common.permission.OrderDialogs

// dialogUtil 的懒加载初始化
object DialogUtilFactory : () -> OrderDialogs {
    override fun invoke(): OrderDialogs = OrderDialogs()
}
