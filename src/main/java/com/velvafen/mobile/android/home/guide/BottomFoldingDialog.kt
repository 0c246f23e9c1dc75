/*
 * Overlays a foldable bottom panel on an activity: a persistent strip stays visible while a
 * folding area slides up and down under it, with a dim background and a rotating arrow. attach
 * picks the container, either the decor view or the anchor's parent, and reuses the handle stored
 * on an existing overlay or inflates a new hidden one. ViewHandle moves the caller's views into
 * the layout and tracks a removed, shown or hidden state. It expands and collapses the panel
 * through AnimatorSets whose start and end callbacks update clickability and state. Callers use
 * show, hideAfterLayout or setExpanded after attach, and detach to take the overlay out.
 */
package com.velvafen.mobile.android.home.guide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.pelbeza.commons.tools.DevUtil

class BottomFoldingDialog() {

    /**
     * Called from setExpanded's posted block as the panel starts to expand or collapse, before the
     * animation finishes.
     */
    interface FoldListener{
        fun onShow()

        fun onDismiss()
    }

    /**
     * Returns null when activity is null, or when no overlay exists yet and either view is null. A
     * bottomLineId of 0 makes the decor view the container and leaves the handle with no anchor to
     * move.
     */
    fun attach(activity: Activity?, persistView: View?, foldingView: View?, bottomLineId: Int = 0, listener: FoldListener? = null): ViewHandle? {
        if (activity == null)
            return null
        val container: ViewGroup = (if (bottomLineId == 0) {
            activity.window.decorView
        } else {
            activity.findViewById<View>(bottomLineId).parent
        }) as ViewGroup

        // A second attach to the same container returns the existing handle instead of adding
        // another overlay, refreshing the folding height from the anchor and replacing the
        // listener.
        container.findViewById<View>(R.id.llBottomFoldingDialog)?.let {dialogView->
            val handle = dialogView.tag as ViewHandle
            handle.setFoldingHeight(handle.measureHeight(activity.findViewById(bottomLineId)).toInt())
            handle.listener = listener
            return handle
        } ?: kotlin.run {
            if (null == foldingView || null == persistView)
                return null

            val rect = Rect()
            container.getWindowVisibleDisplayFrame(rect)
            // Height that the visible frame leaves out at the bottom. For example, a 1920 px
            // container with frame bottom 1800 gives a 120 px margin, so the overlay ends above
            // the navigation bar.
            val bottomBarHeight = container.height - rect.bottom
            val dialogView = createDialogView(activity, persistView, foldingView, bottomLineId, listener)
            dialogView.visibility = View.GONE
            val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            layoutParams.bottomMargin = bottomBarHeight
            container.addView(dialogView, layoutParams)
            // Keeps the anchor drawn above the overlay just added.
            container.bringChildToFront(activity.findViewById(bottomLineId))
            return dialogView.tag as ViewHandle
        }
    }

    private fun createDialogView(activity: Activity, persistView: View, foldingContent: View, bottomLineId: Int, listener: FoldListener?): View {
        // The decor view only supplies layout params; attachToRoot is false, so attach adds the
        // view itself.
        val dialog = LayoutInflater.from(activity).inflate(R.layout.layout_bottom_folding_dialog, activity.window.decorView as ViewGroup, false)
        var moveView:View? = null
        if (bottomLineId != 0)
            moveView = activity.findViewById(bottomLineId)
        // The handle is kept in the view's tag, which attach reads back on later calls.
        dialog.tag = ViewHandle(dialog, persistView, foldingContent, moveView, listener)
        return dialog
    }

    /**
     * Drives expand and collapse of one overlay, and acts as the click listener for the toggle and
     * dim area and as the listener of both animator sets.
     */
    class ViewHandle(var dialogView: View, var contentView: View, var foldingContent: View, var anchorView: View?, var listener: FoldListener?)
        : View.OnClickListener, Animator.AnimatorListener {

        private var shadowTop: View? = null
        private var dialogLayout: View? = null
        private var persistLayout: RelativeLayout? = null
        private var foldingLayout: FrameLayout? = null
        private var toggleView: ImageView? = null
        private var movingView: View? = null

        private var hideSet = AnimatorSet()
        private var showSet = AnimatorSet()

        /**
         * Each lazy animator is built on first use and reused by every new AnimatorSet; the !!
         * relies on init having found the view.
         */
        private val hideBackgroundAnimator: ObjectAnimator by lazy {
            // On collapse the background fades from dimColor to targetColor, which is 0, fully
            // transparent.
            return@lazy ObjectAnimator.ofArgb(dialogLayout!!, "BackgroundColor", dimColor, targetColor)
        }
        private val showBackgroundAnimator: ObjectAnimator by lazy {
            return@lazy ObjectAnimator.ofArgb(dialogLayout!!, "BackgroundColor", targetColor, dimColor)
        }
        private val showRotateArrowAnimator: ObjectAnimator by lazy {
            return@lazy ObjectAnimator.ofFloat(toggleView!!, "Rotation", 180f, 0f).apply { interpolator = AccelerateInterpolator() }
        }
        private val hideRotateArrowAnimator: ObjectAnimator by lazy {
            return@lazy ObjectAnimator.ofFloat(toggleView!!, "Rotation", 0f, 180f).apply { interpolator = AccelerateInterpolator() }
        }
        private val hideShadowTopAnimator:ObjectAnimator by lazy {
            return@lazy ObjectAnimator.ofFloat(shadowTop!!,"Alpha",0f,1f).apply { interpolator = AccelerateInterpolator() }
        }
        private val showShadowTopAnimator:ObjectAnimator by lazy {
            return@lazy ObjectAnimator.ofFloat(shadowTop!!,"Alpha",1f,0f).apply { interpolator = AccelerateInterpolator() }
        }

        /**
         * Pixel distance the anchor slides and the amount subtracted from the moving view's
         * travel. It comes from the anchor in init and can be reset by attach.
         */
        private var foldingHeight = 0

        private val animationDuration: Long = 150L
        private val dimColor: Int = Color.parseColor("#44000000")
        private var targetColor = 0

        private val stateRemoved = 1
        private val stateShown = 2
        private val stateHidden = 3

        private var state = stateRemoved

        init {
            shadowTop = dialogView.findViewById<View>(R.id.shadowTop)
            dialogLayout = dialogView.findViewById<View>(R.id.llBottomFoldingDialog)
            persistLayout = dialogView.findViewById<RelativeLayout>(R.id.persistView)
            foldingLayout = dialogView.findViewById<FrameLayout>(R.id.foldingView)
            toggleView = dialogView.findViewById<ImageView>(R.id.toggleView)
            movingView = dialogView.findViewById<View>(R.id.movingView)
            toggleView?.setOnClickListener(this)
            dialogLayout?.setOnClickListener(this)

            // A view can have only one parent, so each caller view is removed from its old parent
            // before being added here.
            contentView.parent?.let { (it as? ViewGroup)?.removeView(contentView) }
            persistLayout?.addView(contentView)
            foldingContent.parent?.let { (it as? ViewGroup)?.removeView(foldingContent) }
            foldingLayout?.addView(foldingContent)
            toggleView?.bringToFront()
            movingView?.visibility = View.GONE
            foldingHeight = measureHeight(anchorView).toInt()
        }

        /**
         * From removed or hidden, makes the overlay visible and posts an animated expand; does
         * nothing when already shown.
         */
        fun show() {
            if (state == stateShown)
                return
            if (state == stateRemoved) {
                dialogView?.visibility = View.VISIBLE
                setExpanded(true)
            }

            if (state == stateHidden) {
                dialogView?.visibility = View.VISIBLE
                setExpanded(true)
            }
        }

        /**
         * Folds the panel with no motion by posting a zero-duration collapse, so sizes are read
         * after the overlay is laid out. It is ignored when the panel is shown.
         */
        fun hideAfterLayout() {
            if (state == stateShown)
                return
            if (state == stateRemoved || state == stateHidden) {
                dialogView?.visibility = View.VISIBLE
                persistLayout?.visibility = View.VISIBLE
                foldingLayout?.post {
                    state = stateHidden
                    hideAnimatedNow()
                }
            }
        }


        /**
         * Pushes the anchor down by its own height while the panel expands. The 10 ms set here is
         * replaced by the set's setDuration.
         */
        private fun createSlideOutAnimator(): ObjectAnimator {
            return ObjectAnimator.ofFloat(anchorView, "TranslationY", 0f, foldingHeight.toFloat()).apply { setDuration(10L);interpolator = AccelerateInterpolator() }
        }
        private fun createMovingInAnimator(): ObjectAnimator {
            // The moving view starts shifted down by the folding layout height minus foldingHeight
            // (for example, 600 - 120 = 480 px) and rises to 0.
            return ObjectAnimator.ofFloat(movingView!!, "TranslationY", measureHeight(foldingLayout) - foldingHeight, 0f).apply {interpolator = AccelerateInterpolator() }
        }

        private fun createMovingOutAnimator(): ObjectAnimator {
            return ObjectAnimator.ofFloat(movingView!!, "TranslationY", 0f, measureHeight(foldingLayout) - foldingHeight).apply {interpolator = AccelerateInterpolator() }
        }

        fun createSlideInAnimator(): ObjectAnimator {
            return ObjectAnimator.ofFloat(anchorView, "TranslationY", foldingHeight.toFloat(), 0f).apply { setDuration(10L);interpolator = AccelerateInterpolator() }
        }

        /**
         * Any state other than shown, removed included, leads to an expand.
         */
        private fun toggle() {
            if (state == stateShown)
                setExpanded(false)
            else
                setExpanded(true)
        }

        /**
         * The state and listener are updated inside the post, before the animation runs.
         * onAnimationEnd sets the same state again when the set finishes.
         */
        fun setExpanded(expand: Boolean) {
            persistLayout?.visibility = View.VISIBLE
            foldingLayout?.post {
                if (expand) {
                    state = stateShown
                    animateShow()
                    listener?.onShow()
                } else {
                    state = stateHidden
                    hideAnimatedDefault()
                    listener?.onDismiss()
                }
            }
        }

        fun setFoldingHeight(height: Int) {
            foldingHeight = height
        }

        /**
         * Uses the laid-out height when there is one. Before layout (height 0) it measures with
         * UNSPECIFIED specs to get the view's natural height. A null or GONE view counts as 0.
         */
        fun measureHeight(view: View?): Float {
            if (view == null || view.visibility == View.GONE) return 0f
            val height = if (view.height > 0) {
                view.height
            } else {
                view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                view.measuredHeight
            }
            return height.toFloat()
        }

        private fun hideAnimatedDefault() {
            animateHide(animationDuration)
        }

        private fun hideAnimatedNow() {
            animateHide(0L)
        }


        /**
         * With duration 0 every animator jumps straight to its end value.
         */
        private fun animateHide(duration: Long) {
            DevUtil.e("FoldingDialog","animateHideWithDuration")
            if (persistLayout == null || foldingLayout == null)
                return

            // A fresh set has no listeners (getListeners returns null), so this handle is
            // registered on each one. onAnimationEnd compares against this same instance.
            hideSet = AnimatorSet()

            if (hideSet?.listeners == null || hideSet?.listeners?.isEmpty() == true) {
                hideSet?.addListener(this)
            }

            // Together these lighten the background, slide the moving view down, turn the arrow to
            // 180, bring the anchor back up and fade the top shadow in.
            hideSet?.playTogether(hideBackgroundAnimator, createMovingOutAnimator(), hideRotateArrowAnimator, createSlideInAnimator(),hideShadowTopAnimator)
            hideSet?.setDuration(duration)
            hideSet?.start()
        }

        fun animateShow() {
            DevUtil.e("FoldingDialog","animateShow")

            if (persistLayout == null || foldingLayout == null)
                return
            showSet = AnimatorSet()

            if (showSet?.listeners == null || showSet?.listeners?.isEmpty() == true) {
                showSet?.addListener(this)
            }
            // The mirror of the hide set: the background dims, the moving view rises, the arrow
            // turns back, the anchor is pushed down and the shadow fades out.
            showSet?.playTogether(showBackgroundAnimator, createMovingInAnimator(), showRotateArrowAnimator, createSlideOutAnimator(),showShadowTopAnimator)
            // AnimatorSet.setDuration applies to every child, so all five animators run for 150
            // ms.
            showSet?.setDuration(animationDuration)
            showSet?.start()
        }

        override fun onAnimationRepeat(animator: Animator?) {

        }

        /**
         * Identity checks against the current sets tell which animation ended. A finished show
         * makes the dim area tappable, and a finished hide lets taps pass through it.
         */
        override fun onAnimationEnd(animator: Animator?) {
            toggleView?.isClickable = true
            if (animator != null) {
                if (animator === showSet) {
                    state = stateShown
                    dialogLayout?.isClickable = true
                }
                if (animator === hideSet) {
                    dialogLayout?.isClickable = false
                    state = stateHidden
                }
            }
        }

        override fun onAnimationCancel(animator: Animator?) {
        }

        override fun onAnimationStart(animator: Animator?) {
            if (animator === showSet) {
                if (movingView != null) {
                    // Places the moving view at its folded offset before the first frame, using
                    // the laid-out height rather than measureHeight.
                    movingView!!.translationY = foldingLayout!!.height - foldingHeight.toFloat()
                }

                dialogLayout?.isClickable = true
            }
            if (animator === hideSet) {
                // Blocks toggle taps until the collapse ends; onAnimationEnd turns them back on.
                toggleView?.isClickable = false
            }
            movingView?.visibility = View.VISIBLE
        }

        override fun onClick(view: View?) {
            if (view === dialogLayout) {
                toggle()
            } else if (view === toggleView) {
                toggle()
            }
        }

        fun detach() {
            // Prevents a second detach from posting another hide. A handle that was never shown
            // still has its dialog taken out of the container, since state starts as stateRemoved.
            if (state == stateRemoved) {
                (dialogView.parent as? ViewGroup)?.removeView(dialogView)
                return
            }

            state = stateRemoved

            // Posts an animated collapse that also calls onDismiss, while the overlay itself is
            // removed right away below.
            setExpanded(false)

            val parent = dialogView.parent
            (parent as? ViewGroup)?.removeView(dialogView)
        }
    }

    companion object {
        @JvmStatic
        fun inflateTopActivityView(layoutResId: Int): View? {
            // Inflates against whichever activity the application's tracker reports as on top. The
            // decor view supplies layout params only, and the view is not attached.
            val topActivity = DadaApplication.getInstance().activityLifecycleTracker.topActivity
            return LayoutInflater.from(topActivity).inflate(layoutResId, topActivity.window.decorView as ViewGroup, false)
        }
    }
}
