/*
 * Shared Runnable that shows the network-check toast for Tencent geocode errors.
 */
package com.velvafen.mobile.delivery.order.exception

import com.pelbeza.commons.view.DDToast

object NetworkErrorToastRunnable : Runnable {
        override fun run() {
            DDToast.showToast("请检查网络是否畅通")
        }
    }
