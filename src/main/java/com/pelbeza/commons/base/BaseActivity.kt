/*
 * An abstract AppCompatActivity base that sets `started` to true in onStart and back to false in
 * onStop, and ignores back presses and key-down events while it is false. It keeps one extras
 * bundle. onCreate seeds it from the saved state, or from the launching intent's extras when there
 * is no saved state. onNewIntent merges later intents' extras into it, and onSaveInstanceState
 * copies it into the saved state so it comes back on recreation. extras2 hands out a non-null
 * bundle, and touch dispatch errors are printed instead of crashing the activity.
 */
package com.pelbeza.commons.base

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity() {

    @LayoutRes abstract fun getLayoutId(): Int

    protected var started = false
        private set

    @Suppress("NOTHING_TO_INLINE") inline fun getActivity(): AppCompatActivity = this

    private var extras: Bundle? = null

    /**
     * Creates an empty Bundle when nothing was seeded, so reads such as getBoolean return their
     * defaults; values put into it are carried over by onSaveInstanceState.
     */
    val extras2: Bundle
        get() {
            if (extras == null) {
                extras = Bundle()
            }
            return extras ?: throw NullPointerException()
        }

    open fun isFullScreen(): Boolean = false

    fun hideSystemUi() {
        val decorView = window.decorView
        decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
    }

    fun createIntent(clz: Class<*>): Intent {
        return Intent(this, clz)
    }

    /**
     * If dispatching throws, the exception is printed and the event is reported as not consumed.
     */
    public override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        return try {
            super.dispatchTouchEvent(event)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun onBackPressed() {
        // Back presses before onStart or after onStop are dropped.
        if (!started) {
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isFullScreen()) {
            hideSystemUi()
        }
        // A saved bundle wins over the intent extras because it already holds the extras that
        // onSaveInstanceState copied in.
        extras = savedInstanceState ?: intent.extras
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true marks the key as consumed, so nothing else handles it while the activity
        // is stopped.
        if (!started) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.extras == null) {
            return
        }
        // putAll overwrites matching keys, so a stored "use_toolbar" of false followed by a new
        // intent with true ends as true.
        if (extras == null) {
            extras = intent.extras
        } else extras!!.putAll(intent.extras)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (extras != null) {
            outState.putAll(extras)
        }
        // After the copy, so the fresh view and fragment state replaces the stale one a restored bundle holds.
        super.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        started = true
    }

    override fun onStop() {
        super.onStop()
        started = false
    }

    /**
     * Goes through onBackPressed, so it does nothing while stopped; exceptions are swallowed and
     * the result is always true.
     */
    override fun onSupportNavigateUp(): Boolean {
        try {
            onBackPressed()
        } catch (exe: Exception) {
        }
        return true
    }
}
