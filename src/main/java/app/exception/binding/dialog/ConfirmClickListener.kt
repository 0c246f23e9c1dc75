/*
 * Turns the dialog's picker positions into a RedeliverTime when confirm is tapped, passes it to
 * the dialog's callback and closes the dialog. Which pickers are read depends on select.type:
 * type_1 reads the second and third pickers (a timeList entry and one of its nested times), type_2
 * reads only the first (a redeliverDateList entry), and type_3 joins all three. The chosen indexes
 * are written back into select, and the dialog uses them as the starting positions when it builds
 * its pickers.
 */
package app.exception.binding.dialog

import android.view.View
import app.core.click.ClickGuard
import com.velvafen.mobile.delivery.order.exception.enums.SelectType
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionTimeSelect
import com.velvafen.mobile.delivery.pojo.exceptionreport.RedeliverTime
import com.velvafen.mobile.delivery.view.NumberPickerView

class ConfirmClickListener(
    private val select: ExceptionTimeSelect,
    private val dialog: ExceptionTimeSelectDialog,
    private val first: NumberPickerView,
    private val second: NumberPickerView,
    private val third: NumberPickerView,
    private val root: View
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Clicks that ClickGuard flags are dropped, so no time is reported and the dialog stays
        // open for them.
        if (ClickGuard.isFastClick(v)) {
            return
        }
        val time = RedeliverTime()

        select.type.let {
            when {
                it == SelectType.type_1.type -> {
                    // Picker values are used directly as list indexes, so they must lie within
                    // timeList and the nested list; for example, entry time "14" with nested time
                    // "30" gives desc "14:30" and value "14:30:00".
                    time.desc =
                        select.timeList[second.value].time + ":" + select.timeList[second.value].timeList?.get(
                            third.value
                        )?.time
                    time.value =
                        select.timeList[second.value].time + ":" + select.timeList[second.value].timeList?.get(
                            third.value
                        )?.time + ":00"

                    select.selectSecondPosition = second.value
                    select.selectThirdPosition = third.value
                }
                it == SelectType.type_2.type -> {
                    // Both fields stay null when redeliverDateList is null, because of the safe
                    // calls.
                    time.desc = select.redeliverDateList?.get(first.value)?.desc
                    time.value = select.redeliverDateList?.get(first.value)?.value

                    select.selectFirstPosition = first.value
                }
                it == SelectType.type_3.type -> {
                    // The date and the clock time are joined by a single space, so date desc "D"
                    // with "14" and "30" gives "D 14:30", and the value likewise ends in ":00".
                    time.desc = select.redeliverDateList?.get(first.value)?.desc +
                            " "+select.timeList[second.value].time + ":" +
                            select.timeList[second.value].timeList?.get(third.value)?.time

                    time.value = select.redeliverDateList?.get(first.value)?.value +
                            " "+select.timeList[second.value].time + ":" +
                            select.timeList[second.value].timeList?.get(third.value)?.time + ":00"
                    select.selectFirstPosition = first.value
                    select.selectSecondPosition = second.value
                    select.selectThirdPosition = third.value
                }
                else -> {
                }
            }
        }
        // An unmatched type still sends an empty RedeliverTime. With no callback, the dialog still
        // closes.
        dialog.callback?.onRedeliverTimeSelected(time)
        dialog.dismiss()
    }

}
