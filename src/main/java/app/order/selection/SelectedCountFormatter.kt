/*
 * Shows the selected-order count in a TextView, wrapping the input in a fixed two-character prefix
 * and a one-character suffix and colouring the part before the last "/" in blue unless it is "0".
 */
package app.order.selection

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util3.AppContextHolder
import com.velvafen.mobile.resident.R

internal class SelectedCountFormatter {
    companion object

    fun showSelectedCount(selected: String, selectedCountTV: TextView) {
        val countStr = "已选${selected}单"
        val countSpanBuilder = SpannableStringBuilder(countStr)
        // Starts after the two-character prefix. For selected "3/10", countStr is "已选3/10单" and
        // num is "3". The input must contain "/", otherwise lastIndexOf returns -1 and substring
        // throws.
        val num =
            countStr.substring(2, countStr.lastIndexOf("/"))
        // A zero count is shown as plain text with no colour span.
        if ("0" == num) {
            selectedCountTV.text = countStr
        } else {
            countSpanBuilder.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(
                        AppContextHolder.instance.getContext(),
                        R.color.blue_2082f5
                    )
                ), 2, countStr.lastIndexOf("/"),
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
            )
            selectedCountTV.text = countSpanBuilder
        }
    }
}
