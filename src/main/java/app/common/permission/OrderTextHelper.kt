/*
 * Builds button labels for accepting or grabbing orders from string resources through the app
 * context. Each method picks a format by order count, round-trip flag or trip flag. In each when,
 * the first matching branch wins, so the single-order case beats the flags. The by-num formats
 * receive the count as a string, the others as an Int.
 */
package app.common.permission

import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.TaskBundle

object OrderTextHelper {

    @JvmStatic
    fun getAcceptOrderText(isTrip: Boolean, num: Int): String {
        val context = AppContextHolder.instance.context()
        return if (isTrip) {
            context.getString(R.string.accept_order_trip, num)
        } else {
            context.getString(R.string.weak_accept_order_by_num, num.toString())
        }
    }

    /**
     * With orderNum 3 and isRoundTripOrder true, this gives confirm_round_trip_order formatted
     * with 3; a null info skips both flag branches and falls to confirm_order_by_num with "3".
     */
    fun getConfirmGrabText(info: OrderTaskInfo?, orderNum: Int): String {
        val context = AppContextHolder.instance.context()
        return when {
            orderNum == 1 -> context.getString(R.string.confirm_grab_order)
            info?.isRoundTripOrder == true -> context.getString(R.string.confirm_round_trip_order, orderNum)
            info?.orderTrip == true -> context.getString(R.string.confirm_order_trip, orderNum)
            else -> context.getString(R.string.confirm_order_by_num, orderNum.toString())
        }
    }

    /**
     * Unlike the other grab methods, there is no single-order branch, so a count of 1 still uses
     * the round-trip, trip or by-num format.
     */
    fun getGrabBundleText(taskBundle: TaskBundle?, orderNum: Int): String {
        val context = AppContextHolder.instance.context()
        return when {
            taskBundle?.isRoundTripOrder == true -> context.getString(R.string.grab_round_trip_order, orderNum)
            taskBundle?.ordersTripSwitch == true -> context.getString(R.string.grab_order_trip, orderNum)
            else -> context.getString(R.string.grab_order_by_num, orderNum.toString())
        }
    }

    fun getGrabOrderText(info: OrderTaskInfo?, orderNum: Int): String {
        val context = AppContextHolder.instance.context()
        return when {
            orderNum == 1 -> context.getString(R.string.grab_order)
            info?.isRoundTripOrder == true -> context.getString(R.string.grab_round_trip_order, orderNum)
            info?.orderTrip == true -> context.getString(R.string.grab_order_trip, orderNum)
            else -> context.getString(R.string.grab_order_by_num, orderNum.toString())
        }
    }

    /**
     * Same as getGrabOrderText but ignores the trip flag, so a non-round-trip order always gets
     * the by-num format.
     */
    fun getGrabSingleText(info: OrderTaskInfo?, orderNum: Int): String {
        val context = AppContextHolder.instance.context()
        return when {
            orderNum == 1 -> context.getString(R.string.grab_order)
            info?.isRoundTripOrder == true -> context.getString(R.string.grab_round_trip_order, orderNum)
            else -> context.getString(R.string.grab_order_by_num, orderNum.toString())
        }
    }
}
