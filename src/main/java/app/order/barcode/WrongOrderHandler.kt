/*
 * Matching compares exact strings, so null or any other code posts nothing, and the posted event
 * carries no copy of the code.
 */
package app.order.barcode

import com.velvafen.mobile.delivery.event.WrongOrderProcessEvent
import org.greenrobot.eventbus.EventBus

/**
 * 扫码错误码为 361 或 360 时发送错单处理事件，始终返回 false
 */
abstract class WrongOrderHandler {
    fun handleWrongOrderCode(code: String?): Boolean{
        if("361" == code || "360" == code) {
            EventBus.getDefault().post(WrongOrderProcessEvent())
        }
        return false
    }
}
