/*
 * Forwards every Window.Callback method to the callback it wraps and adds work only to touch
 * dispatch. dispatchTouchEvent sets PhoneInfo.hasOperatePhone before passing the event on. Any
 * Throwable on that path goes to handleTouchError, which turns screen monitoring off, logs the
 * message and, if the activity is still alive, schedules the wrapped callback to be put back on
 * its window. The activity is held through a WeakReference so the wrapper does not keep it alive.
 */
package app.touch.monitor

import android.app.Activity
import android.view.ActionMode
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.SearchEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import app.safety.config.SafeMonitorConfig
import app.util3.EventParams
import app.util3.ViewUtils
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.pelbeza.commons.pojo.PhoneInfo
import java.lang.ref.WeakReference

class TouchWindowCallback(private val delegate: Window.Callback, private val activityRef: WeakReference<Activity>) :
    Window.Callback {
    /**
     * Holds the activity strongly only while queued; run puts the wrapped delegate back as the
     * window callback and does nothing if the window is null.
     */
    private class RestoreWindowCallbackRunnable(
        private val activity: Activity,
        private val touchCallback: TouchWindowCallback
    ) : Runnable {
        override fun run() {
            activity.window?.let { it.callback = touchCallback.delegate }
        }
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return try {
            // The flag is set on every touch before delegation, so it stays set even when the
            // delegate then throws.
            PhoneInfo.hasOperatePhone = 1
            delegate.dispatchTouchEvent(event)
        } catch (e: Throwable) {
            handleTouchError(event, e)
        }
    }

    /**
     * This and the remaining overrides pass arguments and results through unchanged.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        return delegate.dispatchKeyEvent(event)
    }

    override fun dispatchKeyShortcutEvent(event: KeyEvent?): Boolean {
        return delegate.dispatchKeyShortcutEvent(event)
    }

    override fun dispatchTrackballEvent(event: MotionEvent?): Boolean {
        return delegate.dispatchTrackballEvent(event)
    }

    override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean {
        return delegate.dispatchGenericMotionEvent(event)
    }

    override fun dispatchPopulateAccessibilityEvent(event: AccessibilityEvent?): Boolean {
        return delegate.dispatchPopulateAccessibilityEvent(event)
    }

    override fun onCreatePanelView(featureId: Int): View? {
        return delegate.onCreatePanelView(featureId)
    }

    override fun onCreatePanelMenu(featureId: Int, menu: Menu): Boolean {
        return delegate.onCreatePanelMenu(featureId, menu)
    }

    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
        return delegate.onPreparePanel(featureId, view, menu)
    }

    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        return delegate.onMenuOpened(featureId, menu)
    }

    override fun onMenuItemSelected(featureId: Int, item: MenuItem): Boolean {
        return delegate.onMenuItemSelected(featureId, item)
    }

    override fun onWindowAttributesChanged(attrs: WindowManager.LayoutParams?) {
        delegate.onWindowAttributesChanged(attrs)
    }

    override fun onContentChanged() {
        delegate.onContentChanged()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        delegate.onWindowFocusChanged(hasFocus)
    }

    override fun onAttachedToWindow() {
        delegate.onAttachedToWindow()
    }

    override fun onDetachedFromWindow() {
        delegate.onDetachedFromWindow()
    }

    override fun onPanelClosed(featureId: Int, menu: Menu) {
        delegate.onPanelClosed(featureId, menu)
    }

    override fun onSearchRequested(): Boolean {
        return delegate.onSearchRequested()
    }

    override fun onSearchRequested(searchEvent: SearchEvent?): Boolean {
        return delegate.onSearchRequested(searchEvent)
    }

    override fun onWindowStartingActionMode(callback: ActionMode.Callback?): ActionMode? {
        return delegate.onWindowStartingActionMode(callback)
    }

    override fun onWindowStartingActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? {
        return delegate.onWindowStartingActionMode(callback, type)
    }

    override fun onActionModeStarted(mode: ActionMode?) {
        delegate.onActionModeStarted(mode)
    }

    override fun onActionModeFinished(mode: ActionMode?) {
        delegate.onActionModeFinished(mode)
    }

    /**
     * Supplies dispatchTouchEvent's result for an event whose dispatch threw: true only when the
     * action is exactly ACTION_DOWN or ACTION_UP, and false for other actions or if the reporting
     * itself throws.
     */
    private fun handleTouchError(ev: MotionEvent, e: Throwable): Boolean {
        return try {
            SafeMonitorConfig.setForceCloseScreenMonitor()
            AppLogSender.sendLogNew(1106336, EventParams.factory.of("", e.message).getParams())
            val act = activityRef.get()
            // When the weak reference is cleared or isActivityGone reports true, nothing is
            // restored and the wrapper stays on the window.
            if (act != null && !ViewUtils.ActivityStateChecker.isActivityGone(act)) {
                // The callback swap runs on the UI thread; the lifecycle tracker still lists this
                // activity's hash code, so a later resume does not wrap it again.
                act.runOnUiThread(RestoreWindowCallbackRunnable(act, this))
            }
            // Comparing the raw action means a pointer down or up from a multi-touch gesture
            // yields false.
            ev.action == MotionEvent.ACTION_DOWN || ev.action == MotionEvent.ACTION_UP
        } catch (e: Throwable) {
            false
        }
    }
}
