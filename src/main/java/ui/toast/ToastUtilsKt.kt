/*
 * Context helpers. dpToPx scales by screen density and adds 0.5 to round, so 10 dp at density 2.75
 * gives 28, and toasts default to the long duration.
 */
package ui.toast

import android.content.Context
import android.widget.Toast

fun Context.dpToPx(dp : Int) : Int {
    return (dp * resources.displayMetrics.density + 0.5f).toInt()
}

fun Context.showToast(text : CharSequence, duration : Int) {
    Toast.makeText(this, text, duration).show()
}

fun Context.showToastDefault(text : CharSequence, duration : Int = Toast.LENGTH_LONG) {
    showToast(text, duration)
}
