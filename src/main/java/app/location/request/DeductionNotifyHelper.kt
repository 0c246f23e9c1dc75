/*
 * Handles deduction push messages: it shows them as a head-up notification over the activity in
 * front, checks by class name whether the land delivery task list activity is alive, maps business
 * type codes to icons, and routes a message by its business type. insertMessageAtHead keeps a
 * caller's message list newest first, with at most one entry per businessType and deliveryType
 * pair. None of the methods read or write notifyCodes.
 */
package app.location.request

import app.freight.notify.DeductionNotifyHandler
import app.navigation.RouteNavigator
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.FetchDeductionsMessage
import com.velvafen.mobile.delivery.push.notification.HeadUpNotification
import com.velvafen.mobile.delivery.push.notification.HeadUpNotificationManager

object DeductionNotifyHelper {

    // 目前支持的扣款通知类型
    var notifyCodes = arrayOf("40", "90", "100", "110", "120", "130", "200", "210", "220", "240", "250", "260")

    @JvmStatic
    fun showHeadUpNotification(msg: FetchDeductionsMessage) {
        val currentActivity = DadaApplication.getInstance().activityLifecycleTracker.topContext
        // Returns without showing anything when there is no top activity or the manager lookup
        // gives null.
        val mHeadUpNotificationManager = HeadUpNotificationManager.getInstance(currentActivity ?: return) ?: return
        mHeadUpNotificationManager.showNotification(msg, object : HeadUpNotification.OnClickNotificationListener {
            override fun onClick() {
                // The top context is read again at click time, so messages are cleared on the
                // manager of the activity in front at that moment. If no activity is in front, the
                // click does nothing.
                DadaApplication.getInstance().activityLifecycleTracker.topContext?.let { HeadUpNotificationManager.getInstance(it) }?.clearMessages()
            }
        })
    }

    @JvmStatic
    fun isTaskListShowing(): Boolean {
        return try {
            // The class is resolved by name at runtime. If it cannot be loaded, or hasActivity
            // throws, the exception is caught and the answer is false.
            val activityLandDeliveryTaskList = Class.forName("com.velvafen.mobile.land.mytask.ActivityLandDeliveryTaskList")
            DadaApplication.getInstance().activityLifecycleTracker.hasActivity(activityLandDeliveryTaskList)
        } catch (e: Exception) {
            false
        }
    }

    @JvmStatic
    fun getIconByBusinessType(businessType: String): Int {
        // Codes not listed fall back to the new-order icon, the same as "90". For example, "110"
        // gives the cancel icon and "210" the timeout icon.
        return when (businessType) {
            "40" -> R.mipmap.land_notify_order_timeout
            "90" -> R.mipmap.land_notify_new_order
            "100" -> R.mipmap.land_notify_order_cancel
            "110" -> R.mipmap.land_notify_order_cancel
            "120" -> R.mipmap.land_notify_order_cancel
            "130" -> R.mipmap.land_notify_order_cancel
            "200" -> R.mipmap.land_notify_order_timeout
            "210" -> R.mipmap.land_notify_order_timeout
            "220" -> R.mipmap.land_notify_order_timeout
            "240" -> R.mipmap.land_notify_order_timeout
            "250" -> R.mipmap.land_notify_order_cancel
            "260" -> R.mipmap.land_notify_order_cancel
            else -> R.mipmap.land_notify_new_order
        }
    }

    fun insertMessageAtHead(msg: FetchDeductionsMessage,
                            msgList: MutableList<FetchDeductionsMessage>): MutableList<FetchDeductionsMessage> {
        // Only the first matching message is removed. The loop breaks right after removeAt, so the
        // shifted indices are never read. Example: [A(100,x), B(40,y)] plus C(100,x) becomes [C,
        // B]. The passed list itself is changed and then returned.
        val count = msgList.size
        for (i in 0 until count) {
            // 去掉相同消息扣款消息，插入到队首，保证未处理的扣款放在队列首部
            if (msg.businessType == msgList[i].businessType && msg.deliveryType == msgList[i].deliveryType) {
                msgList.removeAt(i)
                break
            }
        }
        msgList.add(0, msg)
        return msgList
    }

    fun dispatchMessage(originMessage: FetchDeductionsMessage) {
        // Type "40" opens the list screen with fixed arguments. Every other type is passed to
        // DeductionNotifyHandler with the top context, which may be null.
        if ("40" == originMessage.businessType) {
            RouteNavigator.openZalnoDorList(1, 9, 2, -1, null)
        } else {
            val activity = DadaApplication.getInstance().activityLifecycleTracker.topContext
            DeductionNotifyHandler.routeByAction(activity, originMessage, originMessage.businessType)
        }
    }
}
