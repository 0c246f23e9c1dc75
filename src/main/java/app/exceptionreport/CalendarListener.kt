package app.exceptionreport

import java.util.Calendar

/**
 * Told by [CalendarDialog] of the picked date, and of every dismissal.
 */
interface CalendarListener {
    fun onDateSelected(calendar: Calendar)

    fun onDismiss()
}
