/*
 * Shows an alert dialog to a new worker a limited number of times, counted by an integer kept in
 * SharedPrefs under countKey. The count is read once and then cached. Each show that passes the
 * zero check decrements the count and writes it back, so with the default of 2 the alert appears
 * twice and show then returns early.
 */
package land.alert

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import app.core.click.ClickGuard
import app.util3.SharedPrefs
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.land.R

class NewWorkerAlert private constructor() {
    companion object {
        @get:JvmName("lazyInstance")
        private var instance: NewWorkerAlert? = null
            get() {
                // Creates the instance on the first read, which is what lets getInstance apply !!
                // without getting null.
                if (field == null) {
                    instance = NewWorkerAlert()
                }
                return field
            }

        @JvmStatic
        fun getInstance(): NewWorkerAlert {
            return instance!!
        }
    }


    private var remainingCount = 0
    private var countLoaded = false
    private val defaultCount = 2
    private val countKey = "fw_count"

    fun getRemainingCount(): Int {
        if (countLoaded) {
            return remainingCount
        }
        remainingCount = SharedPrefs.getInstance().getInt(countKey, defaultCount)
        countLoaded = true
        return remainingCount
    }

    fun show(context: Context) {
        if (getRemainingCount() <= 0) {
            return
        }
        val rootView = LayoutInflater.from(context).inflate(R.layout.new_worker_alert, null)

        val dialog = MultiDialogView.Builder(context)
            .setCustomView(rootView)
            .setStyle(MultiDialogView.Style.Alert)
            .setIconType(0)
            .create()
            .setTouchOutsideCancel(true)

        rootView.findViewById<TextView>(R.id.btIKnow).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            dialog.dismiss()
        }

        dialog.show()

        // Counted as soon as the dialog is shown, whether or not the button is pressed.
        decrement()

    }

    fun decrement() {
        // Works on the cached value, so it only takes effect once getRemainingCount has loaded it.
        // The zero check keeps the stored count from going negative.
        if (remainingCount == 0) {
            return
        }
        remainingCount -= 1
        SharedPrefs.getInstance().putInt(countKey, remainingCount)
    }
}
