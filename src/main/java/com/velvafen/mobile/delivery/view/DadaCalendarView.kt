package com.velvafen.mobile.delivery.view

import android.content.Context
import android.util.AttributeSet
import android.widget.CalendarView
import android.widget.FrameLayout
import java.util.Calendar

/**
 * A month calendar limited to a date range; the picked day is read from [selectedCalendar].
 */
class DadaCalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val calendarView = CalendarView(context)

    var selectedCalendar: Calendar = Calendar.getInstance()
        private set

    init {
        addView(calendarView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        calendarView.setOnDateChangeListener { _, year, month, dayOfMonth ->
            selectedCalendar = Calendar.getInstance().apply { set(year, month, dayOfMonth) }
        }
    }

    /**
     * Days before [start] or after [end] cannot be picked; [selected] is shown picked, kept inside
     * the range.
     */
    fun setDateRange(start: Calendar, end: Calendar, selected: Calendar) {
        calendarView.minDate = start.timeInMillis
        calendarView.maxDate = end.timeInMillis
        val millis = selected.timeInMillis.coerceIn(start.timeInMillis, end.timeInMillis)
        selectedCalendar = Calendar.getInstance().apply { timeInMillis = millis }
        calendarView.date = millis
    }
}
