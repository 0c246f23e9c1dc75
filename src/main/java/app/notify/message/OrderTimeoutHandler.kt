/*
 * Posts every order-timeout message to the main looper as an OrderTimeoutDispatchTask, without
 * filtering.
 */
package app.notify.message

import android.os.Handler
import android.os.Looper
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage

class OrderTimeoutHandler:MessageHandler {

    override fun handle(message: NotificationMessage) {
        Handler(Looper.getMainLooper()).post(OrderTimeoutDispatchTask(message))
    }

}
