/*
 * Shows a strong-reminder dialog for finish-timeout orders, delivered as EventBus events, on top
 * of an eligible host screen. register wires this singleton into EventBus and app-wide activity
 * callbacks. Those callbacks track the current host in a weak reference and count started
 * activities; a zero count means background and triggers reset. onStrongNoticeEvent asks the
 * policy whether to act, keeps the notice pending and calls showPendingNotice, which is also
 * retried after each eligible resume. All state lives here and is touched from main-thread
 * callbacks.
 */
package k.i.g.f.w.timeoutcomfort

import android.app.Activity
import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import app.lifecycle3.LifecycleCallbacksAdapter
import app.navigation.ActivityStack
import app.selvirio.model.FinishTimeoutOrder
import com.velvafen.mobile.delivery.common.base.BaseBottomDialogActivity
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.event.FinishTimeoutStrongNoticeEvent
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail
import com.velvafen.mobile.delivery.order.timeoutcomfort.FinishTimeoutContactCoordinator
import com.velvafen.mobile.delivery.order.timeoutcomfort.FinishSelviRioDecision
import com.velvafen.mobile.delivery.order.timeoutcomfort.FinishSelviRioStore
import com.velvafen.mobile.delivery.order.timeoutcomfort.view.FinishTimeoutStrongNoticeDialog
import com.velvafen.mobile.delivery.push.ActivityAlert
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

internal object TrackingInit {

    /**
     * Decides per notice whether it shows; setPendingOrder and consumePendingOrder receive the
     * order id as a dialog opens and closes.
     */
    private val store = FinishNoticePolicy()
    /**
     * Waits for a host until an ineligible screen resumes, the app goes to background, the switch
     * is off or clearIfExpired accepts its order.
     */
    private var pendingNotice: FinishTimeoutOrder? = null
    private var currentDialog: FinishTimeoutStrongNoticeDialog? = null
    /**
     * Weak so a finished activity is not kept alive; only set in onActivityResumed, and only for
     * eligible hosts.
     */
    private var hostReference = WeakReference<FragmentActivity>(null)

    private var registered = false

    private var resumedCount : Int = 0 // 已启动的页面数量，为 0 时视为应用在后台

    @JvmStatic
    fun register(application: Application) {
        // Guards against double registration, which would deliver each event and lifecycle
        // callback twice.
        if (registered) return
        registered = true
        EventBus.getDefault().register(this)
        application.registerActivityLifecycleCallbacks(object : LifecycleCallbacksAdapter() {
            override fun onActivityResumed(activity: Activity) {
                // Every resume closes the old dialog and drops the old host; an ineligible screen
                // also discards the pending notice.
                dismissDialog()
                hostReference.clear()
                if (!isEligibleHost(activity)) {
                    pendingNotice = null
                    return
                }
                val resumedActivity = activity as FragmentActivity
                hostReference = WeakReference(resumedActivity)
                // Posted so showing waits for the resumed window; the identity check skips it if
                // another activity resumed or this one paused meanwhile.
                resumedActivity.window.decorView.post {
                    if (hostReference.get() === activity) {
                        showPendingNotice()
                    }
                }
            }

            override fun onActivityStarted(activity: Activity) {
                resumedCount++
            }

            override fun onActivityStopped(activity: Activity) {
                // Clamped so an unmatched stop cannot go negative; zero means nothing is started,
                // treated as background.
                resumedCount = (resumedCount - 1).coerceAtLeast(0)
                if (resumedCount == 0) {
                    reset()
                }
            }

            override fun onActivityPaused(activity: Activity) {
                // Pauses of activities other than the host leave the dialog alone.
                if (hostReference.get() !== activity) return
                dismissDialog()
                hostReference.clear()
            }
        })
    }

    @JvmStatic
    fun reset() {
        pendingNotice = null
        dismissDialog()
    }

    /**
     * Also runs before each new dialog, on every resume, on host pause and on reset.
     */
    private fun dismissDialog() {
        currentDialog?.dismissSafely()
        currentDialog = null
        store.consumePendingOrder(null)
    }

    /**
     * Clears state only when consumePendingOrder returns true for this id; the dialog is not
     * dismissed here because these calls come from its own listener.
     */
    private fun clearIfExpired(orderId: Long) {
        if (!store.consumePendingOrder(orderId)) return
        pendingNotice = null
        currentDialog = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("unused")
    fun onStrongNoticeEvent(event: FinishTimeoutStrongNoticeEvent) {
        if (!ComfortSwitch.isEnabled()) {
            reset()
            return
        }
        val isInBackground = resumedCount == 0
        // Background events are dropped, not queued.
        if (isInBackground) return

        val decision = store.decideNotice(event.notice)
        if (decision == FinishSelviRioDecision.REJECT) return

        val host = ActivityStack.activities.lastOrNull() ?: return
        // Falls back to the top of ActivityStack when no host is tracked; showPendingNotice still
        // needs a tracked host, so the notice then waits for the next eligible resume.
        val eligibleHost = hostReference.get() ?: host
        if (!isEligibleHost(eligibleHost)) return
        pendingNotice = event.notice
        showPendingNotice()
    }

    private fun isEligibleHost(activity: Activity): Boolean {
        if (activity !is FragmentActivity || activity.isFinishing || activity.isDestroyed) return false
        // Main and order detail qualify directly; a dialog-like activity qualifies only if the
        // nearest live, non-dialog activity below it in the same task is one of those two.
        if (activity is ActivityMain || activity is ActivityNewOrderDetail) return true
        if (!isDialogLike(activity)) return false

        val stack = ActivityStack.activities
        val dialogIndex = stack.indexOf(activity).takeIf { it >= 0 } ?: return false
        // Example: stack [Main, Alert] walks back to Main and returns true; [Detail, Other, Alert]
        // stops at Other and returns false.
        for (index in dialogIndex - 1 downTo 0) {
            val candidate = stack[index]
            if (candidate.taskId != activity.taskId || candidate.isFinishing || candidate.isDestroyed) continue
            if (isDialogLike(candidate)) continue
            return candidate is ActivityMain || candidate is ActivityNewOrderDetail
        }
        return false
    }

    /**
     * Known dialog base classes, the alert screen, or any window with a floating theme.
     */
    private fun isDialogLike(activity: Activity): Boolean =
        activity is BaseDialogActivity ||
            activity is BaseBottomDialogActivity ||
            activity is ActivityAlert ||
            activity.window?.isFloating == true

    private fun showPendingNotice() {
        if (!ComfortSwitch.isEnabled()) {
            reset()
            return
        }
        val activity = hostReference.get() ?: return
        val notice = pendingNotice ?: return
        // Re-checked because this may run later from a post; after state is saved, fragment
        // transactions are not allowed, and the same order already showing is not shown twice.
        if (!isResumedHost(activity)) return
        if (!isEligibleHost(activity) || activity.supportFragmentManager.isStateSaved()) return
        if (currentDialog?.getOrderId() == notice.orderId) return

        // The dialog shows whatever this returns; only exposure logging depends on SHOW.
        val shouldLogExposure =
            store.decideNotice(notice) == FinishSelviRioDecision.SHOW

        val dialog = FinishTimeoutStrongNoticeDialog.newInstanceFromArgs(notice)

        // Closed before the new show so at most one dialog is tracked.
        dismissDialog()


        // Every action, including dismissal, ends in clearIfExpired; the call action also contacts
        // the receiver from this host.
        val listener = object : FinishTimeoutStrongNoticeDialog.ActionListener {
            override fun onConfirm(orderId: Long) {
                ComfortEventLogger.logCancelClick(orderId)
                clearIfExpired(orderId)
            }

            override fun onCallClick(orderId: Long) {
                ComfortEventLogger.logConfirmClick(orderId)
                clearIfExpired(orderId)
                FinishTimeoutContactCoordinator.contactReceiver(activity, orderId)
            }
            override fun onHelpClick(orderId: Long) {
                clearIfExpired(orderId)
            }
            override fun onDismiss(orderId: Long) {
                clearIfExpired(orderId)
            }
        }

        val shown = dialog.showSafely(activity, listener)
        // A failed show keeps the notice pending for the next resume and skips the store updates
        // and logging.
        if (!shown) return
        FinishSelviRioStore.markAndNotify(notice.orderId)
        currentDialog = dialog
        store.setPendingOrder(notice.orderId)
        if (shouldLogExposure) {
            ComfortEventLogger.logExposure(notice.orderId)
        }
    }

    /**
     * True only for the tracked host while it is alive and at least RESUMED.
     */
    @JvmStatic
    fun isResumedHost(activity: FragmentActivity): Boolean =
        hostReference.get() === activity &&
            !activity.isFinishing &&
            !activity.isDestroyed &&
            activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
}
