/*
 * Holds the dialogShowing flag that the salary dialogs clear on dismissal. It also has label
 * checks that look for the value 1425 in order label lists, and formatMonth, which turns a yyyyMM
 * string into the month prefix used in dialog titles.
 */
package k.i.g.k.salary

import com.velvafen.mobile.delivery.pojo.v2.Order

object SalaryHelper {

    /**
     * Shared process-wide state; the dialogs in SalaryDialogs reset it to false when they close.
     */
    var dialogShowing = false

    /**
     * 是否包含 1425 订单标签
     */
    fun hasSpecialLabel(orderLabelList: List<Int>?): Boolean {
        if (orderLabelList == null || orderLabelList.isEmpty()) {
            return false
        }
        return orderLabelList.contains(1425)
    }

    /**
     * Stops at the first order whose order_label_ids contains 1425; an empty list, or orders whose
     * label lists are all null or empty, give false.
     */
    fun anyOrderHasSpecialLabel(orderList: List<Order>) : Boolean {
        if (orderList.isEmpty()) {
            return false
        }
        var hasSpecialLabel = false
        for(order in orderList) {
            hasSpecialLabel = hasSpecialLabel(order.order_label_ids)
            if(hasSpecialLabel) {
                break
            }
        }
        return hasSpecialLabel
    }

    /**
     * 取 yyyyMM 中的月份，非六位时只返回“月”
     */
    fun formatMonth(month : String) : String {
        // "202411" gives "11月"; "20241" (wrong length) or "202413" (no matching month) give just
        // "月".
        val monthNumber = if (month.length == 6) {
            when(month.subSequence(4..5)) {
                "01" -> "1"
                "02" -> "2"
                "03" -> "3"
                "04" -> "4"
                "05" -> "5"
                "06" -> "6"
                "07" -> "7"
                "08" -> "8"
                "09" -> "9"
                "10" -> "10"
                "11" -> "11"
                "12" -> "12"
                else -> ""
            }
        } else {
            ""
        }
        return monthNumber + "月"
    }

}
