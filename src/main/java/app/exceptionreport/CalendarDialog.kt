/*
 * Dialog for choosing a date in a range of dayOffset days that ends today, with selectedDate
 * preselected. Confirm passes the calendar view's selection to the listener and then dismisses.
 * Close, cancel and confirm each ignore clicks that ClickGuard reports as too fast.
 */
package app.exceptionreport

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.click.ClickGuard
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.view.DadaCalendarView
import java.util.Calendar

class CalendarDialog(
    private val context: Context,
    private var dayOffset: Int,
    private var selectedDate: Calendar,
    private val listener: CalendarListener?
) : BaseDialog(context) {

    override fun createView(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.view_calendar, null)
        val dadaCalendarView = view.findViewById<DadaCalendarView>(R.id.dada_calendar)
        view.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            val calendar = dadaCalendarView.selectedCalendar
            listener?.onDateSelected(calendar)
            dismiss()
        }
        val mEndCalendar = Calendar.getInstance()
        // The range includes both ends: dayOffset 7 starts six days before today, giving seven
        // days in total.
        val mStartCalendar = Calendar.getInstance().apply {
            time = mEndCalendar.time
            add(Calendar.DAY_OF_MONTH, -dayOffset + 1)
        }
        dadaCalendarView.setDateRange(mStartCalendar, mEndCalendar, selectedDate)
        return view
    }

    /**
     * onDismiss runs after onDateSelected when the user confirms, and also on close and cancel, so
     * listeners get it on every path through dismiss.
     */
    override fun dismiss() {
        super.dismiss()
        listener?.onDismiss()
    }

}
