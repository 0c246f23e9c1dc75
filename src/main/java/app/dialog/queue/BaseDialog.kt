/*
 * Defines queued dialogs whose identity is only their id: equals, hashCode and toString all use
 * it, and each subclass supplies show().
 */
package app.dialog.queue

import android.app.Activity
import com.velvafen.mobile.delivery.common.DadaApplication

abstract class BaseDialog(val id: String) {

    abstract fun show()

    // Activity currently on top of the app, if there is one
    val context: Activity?
        get() = DadaApplication.getInstance().activityLifecycleTracker.topActivity

    /**
     * Subclass is ignored, so two different dialog types built with the same id, such as "-1",
     * compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is BaseDialog) {
            return false
        }
        return other.id == id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return id
    }
}
