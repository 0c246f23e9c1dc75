/*
 * Turns deduction push notifications into navigation. handle parses the message content into a
 * FetchDeductionsMessage and passes it to routeByAction. That method picks a list, detail, collect
 * list or web page from the action code, dataType, isCollect and deliveryType. For some collect
 * cases jumpByDeliveryType works out the step, business type and intent flags, then opens the list
 * from the app's tracked top activity.
 */
package app.freight.notify

import android.app.Activity
import android.content.Intent
import app.navigation.RouteNavigator
import app.util3.JsonUtil2
import app.util3.SharedPrefs
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.FetchDeductionsMessage
import com.velvafen.mobile.delivery.pojo.message.NotificationMessage
import web.urls.WebUrls

class DeductionNotifyHandler(activity: Activity) : NotificationHandler(activity) {
    override fun getSupportedTypes(): Set<Any> {
        return setOf("40", "200", "210", "220", "90", "100", "110", "120", "130", "230")
    }

    override fun handle(type: Int, action: String, message: NotificationMessage) {
        // When parsing yields null, nothing is opened.
        val content = JsonUtil2.parseObject(message.content, FetchDeductionsMessage::class.java)
        if (content != null) {
            routeByAction(activity, content, action)
        }
    }

    companion object DeductionRouter {
        /**
         * The when branches are tested top to bottom and the first match wins, so action codes 40
         * and 200 to 260 are routed by action before dataType is looked at.
         */
        fun routeByAction(activity: Activity, message: FetchDeductionsMessage, action: String) {
            val d3 = message.deliveryType
            // deliveryType 10003 picks business type 22, or 23 for action 220, and any other type
            // passes -1. For example, action 220 with type 10003 opens the typed list with 23 at
            // step 0.
            val isDD = d3 == 10003
            when {
                action == "240" || action == "250" || action == "260" -> {
                    RouteNavigator.openZalnoDorListByType(message.deliveryType, if (isDD) 22 else -1, 2, 603979776, activity)
                }
                action == "230" -> {
                    RouteNavigator.openZalnoDorList(1, 9, 2, -1, null)
                }
                action == "40" -> {
                    RouteNavigator.openZalnoDorList(1, 9, 2, -1, null)
                }
                action == "200" -> {
                    RouteNavigator.openZalnoDorListByType(message.deliveryType, if (isDD) 22 else -1, 1, 603979776, activity)
                }
                action == "210" -> {
                    RouteNavigator.openZalnoDorListByType(message.deliveryType, if (isDD) 22 else -1, 2, 603979776, activity)
                }
                action == "220" -> {
                    RouteNavigator.openZalnoDorListByType(message.deliveryType, if (isDD) 23 else -1, 0, 603979776, activity)
                }
                // From here on, routing falls back to dataType: 1 opens the land order detail, and
                // anything no branch matches opens the land collect detail.
                message.dataType == 1 -> {
                    RouteNavigator.openLandOrderDetailById(activity, message.orderId, 0)
                }
                (message.dataType == 2) && (message.isCollect == 1) && (action == "120") && (message.deliveryType == 22) -> {
                    RouteNavigator.openCollectMoreList(1)
                }
                (message.dataType == 2) && (message.isCollect == 1) && (action == "120") && (message.deliveryType == 10003) -> {
                    // The URL is built from the supplier id saved under luodi_current_supplier_id,
                    // or from -1 when none is saved.
                    RouteNavigator.openWebViewSimple(WebUrls.getCancelUrl(SharedPrefs.getInstance().getInt("luodi_current_supplier_id", -1)))
                }
                (message.dataType == 2) && (message.isCollect == 1) && (action == "100" || action == "210") -> {
                    jumpByDeliveryType(message, 1)
                }
                (message.dataType == 2) && (message.isCollect == 1) && (action == "90" || action == "200" || action == "220") -> {
                    jumpByDeliveryType(message, 0)
                }
                else -> {
                    RouteNavigator.openLandCollectDetailById(activity, message.orderId)
                }
            }
        }

        fun jumpByDeliveryType(message: FetchDeductionsMessage, baseStep: Int) {
            // For deliveryType 10003 the step stays at baseStep and bizType is 23. Any other type
            // adds one to the step and gets -1, because the inner check then fails. For example,
            // baseStep 1 with type 22 opens step 2 with bizType -1.
            var step = baseStep
            val deliveryType = message.deliveryType
            val bizType = if (message.deliveryType == 10003) {
                if (deliveryType == 10003) 23 else -1
            } else {
                step++
                if (deliveryType == 10003) 22 else -1
            }
            // Clear-top and single-top flags are used only when the saved luodi_biz_type equals
            // this delivery type; otherwise -1 is passed.
            val flags = if (SharedPrefs.getInstance().getInt("luodi_biz_type", -1) == deliveryType) {
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            } else {
                -1
            }
            val lifecycleTracker = DadaApplication.getInstance().activityLifecycleTracker
            RouteNavigator.openZalnoDorListByType(deliveryType, bizType, step, flags, lifecycleTracker.topActivity)
        }
    }
}
