/*
 * Null-tolerant helpers for view visibility, enabled state, bold text and lifecycle checks on
 * activities, fragments and contexts. Most operations live on the ViewVisibilityHelper instance in
 * helper, and the ViewUtils statics, aliases, member extensions and the helper's companion forward
 * to it, so changing a helper method changes every alias at once. Hiding uses GONE and showing
 * uses VISIBLE; INVISIBLE appears only in makeInvisible and its aliases, where the view keeps its
 * layout space.
 */
package app.util3

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment

object ViewUtils {
    class ViewVisibilityHelper {
        fun refreshProgressBar(bar: android.widget.ProgressBar) = bar.invalidate()
        /**
         * Makes the text fake-bold while a finger is down or moving, and plain on any other
         * action, such as up or cancel.
         */
        private class BoldTouchListener(private val textView: TextView) :
            View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN ||
                    event.action == MotionEvent.ACTION_MOVE
                ) {
                    // While pressed, show bold text
                    val textPaint = textView.paint
                    textPaint.isFakeBoldText = true
                } else {
                    // Once released, show normal text
                    val textPaint = textView.paint
                    textPaint.isFakeBoldText = false
                }
                // Redraws the view so the paint flag change shows at once.
                view.invalidate()
                // Returning false leaves the event unconsumed, so the view's own touch and click
                // handling still runs.
                return false
            }
        }

        fun hide(view: View?) {
            if (view != null) {
                view.visibility = View.GONE
            }
        }

        fun makeInvisible(view: View?) {
            if (view != null) {
                view.visibility = View.INVISIBLE
            }
        }

        /**
         * Null, finishing and destroyed activities all count as gone, so callers can skip UI work
         * on them.
         */
        fun isActivityGone(activity: Activity?): Boolean {
            if (activity == null || activity.isDestroyed || activity.isFinishing) {
                return true
            }
            return false
        }

        /**
         * Only an Activity has its state checked; any other non-null context, such as the
         * application context or a wrapper around an Activity, counts as alive.
         */
        fun isContextGone(context: Context?): Boolean {
            if (context == null) {
                return true
            }
            if (context is Activity) {
                if (context.isDestroyed || context.isFinishing) {
                    return true
                }
            }
            return false
        }

        /**
         * A fragment with no host activity passes null to isActivityGone and so counts as gone, as
         * does a detached one.
         */
        fun isFragmentGone(fragment: Fragment?): Boolean {
            return (fragment == null || isActivityGone(fragment.activity)
                    || fragment.isDetached)
        }

        fun isVisible(view: View?): Boolean {
            return view != null && view.visibility == View.VISIBLE
        }

        /**
         * With the flag off the text becomes bold for good; with it on, a BoldTouchListener
         * replaces any touch listener already set on the view, and the text is bold only while
         * pressed.
         */
        @SuppressLint("ClickableViewAccessibility")
        @JvmOverloads
        fun applyBoldTextWithTouch(view: TextView, changeWeightOnTouch: Boolean = false) {
            if (changeWeightOnTouch) {
                view.setOnTouchListener(BoldTouchListener(view))
            } else {
                val textPaint = view.paint
                textPaint.isFakeBoldText = true
            }
        }

        /**
         * Counts above 99 show "99", so 150 shows "99" and 7 shows "7"; zero or a negative count
         * hides the view with GONE, and a null view is ignored.
         */
        fun setBadgeCount(view: TextView?, count: Int) {
            if (count > 0) {
                view?.visibility = View.VISIBLE
                if (count > 99) {
                    view?.text = "99"
                } else {
                    view?.text = count.toString()
                }
            } else {
                view?.visibility = View.GONE
            }
        }

        fun setEnabled(view: View?, isEnabled: Boolean) {
            if (view != null) {
                view.isEnabled = isEnabled
            }
        }

        /**
         * Hides every view for null, an empty String or false, and shows them for anything else,
         * including 0, true, an empty list or an empty CharSequence that is not a String. Null
         * entries in views are skipped.
         */
        fun setVisibilityByValue(target: Any?, vararg views: View?) {
            if (target == null) {
                for (v in views) {
                    v?.visibility = View.GONE
                }
            } else if (target is String && TextUtils.isEmpty(target)) {
                for (v in views) {
                    v?.visibility = View.GONE
                }
            } else if (target is Boolean && !target) {
                for (v in views) {
                    v?.visibility = View.GONE
                }
            } else {
                for (v in views) {
                    v?.visibility = View.VISIBLE
                }
            }
        }

        fun show(view: View?) {
            if (view != null) {
                view.visibility = View.VISIBLE
            }
        }

        fun setVisibilityFlag(view: View?, isEnabled: Boolean) {
            if (view != null) {
                view.visibility = if (isEnabled) View.VISIBLE else View.GONE
            }
        }

        // The same operations under the names the callers use.
        fun hideView(view: View?) = hide(view)

        fun showView(view: View?) = show(view)

        @JvmName("setVisibleValue")
        fun setVisible(view: View?, isVisible: Boolean) = setVisibilityFlag(view, isVisible)

        fun isHidden(view: View?): Boolean = !isVisible(view)

        fun isDestroyed(context: Context?): Boolean = isContextGone(context)

        fun setSelectedState(view: View?, selected: Boolean) {
            view?.isSelected = selected
        }

        /**
         * Statics on ViewVisibilityHelper that forward to the shared ViewUtils.helper.
         */
        companion object {
            @JvmStatic
            fun bindOrHide(target: Any?, vararg views: View?) = helper.setVisibilityByValue(target, *views)

            @JvmStatic
            fun setVisible(view: View?, isVisible: Boolean) = helper.setVisibilityFlag(view, isVisible)

            @JvmStatic
            fun setViewVisible(view: View?, isVisible: Boolean) = helper.setVisibilityFlag(view, isVisible)
        }
    }

    /**
     * The single helper behind every static and alias; it has no fields, so sharing one instance
     * keeps no per-caller state.
     */
    @JvmField
    val helper = ViewVisibilityHelper()

    @JvmStatic
    fun hide(view: View?) {
        helper.hide(view)
    }

    @JvmStatic
    fun makeInvisible(view: View?) {
        helper.makeInvisible(view)
    }

    @JvmStatic
    fun isActivityGone(activity: Activity?): Boolean {
        return helper.isActivityGone(activity)
    }

    @JvmStatic
    fun isViewVisible(view: View?): Boolean {
        return helper.isVisible(view)
    }

    @JvmStatic
    @SuppressLint("ClickableViewAccessibility")
    fun applyBoldText(view: TextView) {
        helper.applyBoldTextWithTouch(view)
    }

    @JvmStatic
    @SuppressLint("ClickableViewAccessibility")
    fun applyBoldTextWithTouch(view: TextView, changeWeightOnTouch: Boolean) {
        helper.applyBoldTextWithTouch(view, changeWeightOnTouch)
    }

    @JvmStatic
    fun setEnabledFlag(view: View?, isEnabled: Boolean) {
        helper.setEnabled(view, isEnabled)
    }

    @JvmStatic
    fun setVisibilityByValue(target: Any?, vararg views: View?) {
        helper.setVisibilityByValue(target, *views)
    }

    @JvmStatic
    fun show(view: View?) {
        helper.show(view)
    }

    // Sets the text and shows the view; an empty text hides it.
    @JvmStatic
    fun bindText(text: String?, view: TextView?) {
        // A null view ends the call. Otherwise the text is set even when null, and then a null or
        // empty string hides the view with GONE while any other text shows it.
        view ?: return
        view.text = text
        helper.setVisibilityByValue(text, view)
    }

    @JvmStatic
    fun setVisibilityFlag(view: View?, isEnabled: Boolean) {
        helper.setVisibilityFlag(view, isEnabled)
    }

    // The same helper and operations under the names the callers use.
    @JvmField
    val ActivityStateChecker = helper

    @JvmField
    val activityStateChecker = helper

    @JvmField
    val visibilityHelper = helper

    @JvmField
    val Companion = helper

    @JvmStatic
    fun getVisibilityHelper(): ViewVisibilityHelper = helper

    @JvmStatic
    fun gone(view: View?) = helper.hide(view)

    @JvmStatic
    fun setGone(view: View?) = helper.hide(view)

    @JvmStatic
    fun hideView(view: View?) = helper.hide(view)

    /** Hides the view, as after its content is cleared. */
    @JvmStatic
    fun clear(view: View?) = helper.hide(view)

    @JvmStatic
    fun visible(view: View?) = helper.show(view)

    @JvmStatic
    fun showView(view: View?) = helper.show(view)

    @JvmStatic
    fun setVisible(view: View?) = helper.show(view)

    @JvmStatic
    fun watch(view: View?) = helper.show(view)

    /** Shows the view again, as before a new state is applied. */
    @JvmStatic
    fun reset(view: View?) = helper.show(view)

    @JvmStatic
    fun clearViewState(view: View?) = helper.show(view)

    @JvmStatic
    fun invisible(view: View?) = helper.makeInvisible(view)

    @JvmStatic
    fun setVisible(view: View?, isVisible: Boolean) = helper.setVisibilityFlag(view, isVisible)

    /**
     * Applies the same flag to each view in turn, and setVisibilityFlag skips null entries.
     */
    @JvmStatic
    fun setVisible(isVisible: Boolean, vararg views: View?) {
        for (v in views) {
            helper.setVisibilityFlag(v, isVisible)
        }
    }

    @JvmStatic
    fun setEmptyFallbackVisible(isVisible: Boolean, vararg views: View?) = setVisible(isVisible, *views)

    @JvmStatic
    fun setVisibleIf(view: View?, isVisible: Boolean) = helper.setVisibilityFlag(view, isVisible)

    @JvmStatic
    fun showIf(view: View?, isVisible: Boolean) = helper.setVisibilityFlag(view, isVisible)

    @JvmStatic
    fun watchIf(view: View?, isVisible: Boolean) = helper.setVisibilityFlag(view, isVisible)

    @JvmStatic
    fun isVisible(view: View?): Boolean = helper.isVisible(view)

    @JvmStatic
    fun setVisibleIfPresent(target: Any?, vararg views: View?) = helper.setVisibilityByValue(target, *views)

    @JvmStatic
    fun bindMemo(target: Any?, vararg views: View?) = helper.setVisibilityByValue(target, *views)

    @JvmStatic
    fun bindNameToggle(target: Any?, vararg views: View?) = helper.setVisibilityByValue(target, *views)

    @JvmStatic
    fun setViewEnabled(view: View?, isEnabled: Boolean) = helper.setEnabled(view, isEnabled)

    @JvmStatic
    fun applyState(view: View?, isEnabled: Boolean) = helper.setEnabled(view, isEnabled)

    @JvmStatic
    fun setEnabledState(isEnabled: Boolean, view: View?) = helper.setEnabled(view, isEnabled)

    @JvmStatic
    fun enable(view: View?) = helper.setEnabled(view, true)

    @JvmStatic
    fun disable(view: View?) = helper.setEnabled(view, false)

    @JvmStatic
    fun isActivityInvalid(activity: Activity?): Boolean = helper.isActivityGone(activity)

    @JvmStatic
    fun isActivityUnavailable(activity: Activity?): Boolean = helper.isActivityGone(activity)

    /**
     * The negation of isActivityGone, so it is false for a null activity.
     */
    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean = !helper.isActivityGone(activity)

    /**
     * Takes any Context, and a context that is not an Activity is never reported as destroyed.
     */
    @JvmStatic
    fun isActivityDestroyed(context: Context?): Boolean = helper.isContextGone(context)

    // The same operations as extensions, for callers that write view.gone() / view.show().
    @JvmName("goneExtension")
    fun View?.gone() = helper.hide(this)

    /**
     * Renamed for the JVM because, compiled as methods taking one View, show and gone would share
     * the signature of the static show(View?) and gone(View?) in this object.
     */
    @JvmName("showExtension")
    fun View?.show() = helper.show(this)

    fun View?.isDisplayed(): Boolean = helper.isVisible(this)

    /** Shows the icon's bubble (set by setBubbleStyle) while [show] holds, hides it otherwise. */
    @JvmStatic
    fun updateBubble(show: Boolean, iconView: com.velvafen.mobile.delivery.view.DadaIconView?) {
        // A null icon view or a null bubble leaves nothing to change.
        iconView?.bubbleView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** Shows a row's right arrow, the mark of a row that opens more. */
    @JvmStatic
    fun bindArrow(view: android.widget.ImageView?) {
        view?.setImageResource(com.velvafen.mobile.delivery.R.drawable.arrow_right_gray)
        helper.show(view)
    }

    /** The check mark of a choice list: shown on the chosen row only, keeping the row's width. */
    @JvmStatic
    fun setChecked(view: android.widget.ImageView?, checked: Boolean) {
        view?.setImageResource(com.velvafen.mobile.delivery.R.drawable.ic_blue_check)
        if (checked) helper.show(view) else helper.makeInvisible(view)
    }
}
