/*
 * Builds and drives a bottom sheet laid over an activity: a fixed strip always shows, and a
 * folding area below it slides up to expand and down to collapse. attach() finds or creates the
 * sheet in the anchor's parent or the window decor, and keeps a ViewHandle in the sheet's tag so
 * later calls reuse it. The handle moves the caller's two content views into the sheet and tracks
 * INIT, EXPANDED and COLLAPSED. For each toggle it builds a fresh AnimatorSet that together moves
 * the sheet, fades the backdrop and shadow, turns the arrow and shifts the bottom line. Its own
 * animator callbacks settle the final state and clickability, and a global layout listener
 * re-snaps a collapsed sheet when the container's height changes.
 */
package com.velvafen.mobile.delivery.home.guide

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.view.animation.AccelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.view.RoundedLayout
import com.velvafen.mobile.ui.view.LockableNestedScrollView
import com.pelbeza.commons.tools.DevUtil

import app.common.permission.WorkModeUtils
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.ToolbarLayout
import app.core.click.ClickGuard

class BottomFoldingDialog {
    companion object {
        // Inflates the given layout against the decor view of the current top activity
        @JvmStatic
        fun inflateOnTopActivity(layoutId: Int): View? {
            val app = DadaApplication.getInstance()
            val activity = app.activityLifecycleTracker.topActivity
            val inflater = LayoutInflater.from(activity)
            val decorView = activity.window.decorView as ViewGroup
            // attachToRoot is false, so the view comes back unattached and the caller must add it.
            return inflater.inflate(layoutId, decorView, false)
        }
    }

    /**
     * Owns one sheet: persistContent and foldingContent are moved into it, and rootView is the
     * container whose height bounds how far the sheet slides.
     */
    class ViewHandle(
            private val activity: Activity,
            private val rootView: View,
            private val dialogView: View,
            private val persistContent: View,
            private val foldingContent: View,
            private val bottomLineView: View?,
            private var listener: FoldingListener?
    ) : View.OnClickListener, Animator.AnimatorListener {

        private var scrollView: LockableNestedScrollView? = null
        private var shadowTopView: View? = null
        private var cornerView: RoundedLayout? = null
        private var foldingDialogView: View? = null
        private var persistView: RelativeLayout? = null
        private var foldingView: FrameLayout? = null
        private var toggleView: ImageView? = null
        private var movingView: RelativeLayout? = null
        private var bottomLineHeight = 0
        private var persistHeight = 0
        private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
        private var targetColor: Int = 0


        /**
         * Backdrop colour while expanded, a translucent black.
         */
        private val dimColor: Int = Color.parseColor("#44000000")
        private val animDuration: Long = 150

        /**
         * Both backdrop animators are created once on first use and reused by every new set;
         * targetColor is 0, which as ARGB is fully transparent, so hiding fades the dim to clear
         * and showing fades it back.
         */
        private val hideBackgroundAnimator by lazy { ObjectAnimator.ofArgb(foldingDialogView!!, "BackgroundColor", dimColor, targetColor) }
        private val showBackgroundAnimator by lazy { ObjectAnimator.ofArgb(foldingDialogView!!, "BackgroundColor", targetColor, dimColor) }


        /**
         * The arrow turns from 180 to 0 degrees on show and back to 180 on hide.
         */
        val showRotateArrowAnimator by lazy {
            val animator = ObjectAnimator.ofFloat(toggleView!!, "Rotation", 180f, 0f)
            animator.setInterpolator(AccelerateInterpolator())
            animator
        }

        val hideRotateArrowAnimator by lazy {
            val animator = ObjectAnimator.ofFloat(toggleView!!, "Rotation", 0f, 180f)
            animator.setInterpolator(AccelerateInterpolator())
            animator
        }

        /**
         * The hide set plays this one, raising the top shadow's alpha from 0 to 1; the show set
         * plays the one below, which fades it out.
         */
        val hideShadowTopAnimator by lazy {
            val animator = ObjectAnimator.ofFloat(shadowTopView!!, "Alpha", 0f, 1f)
            animator.interpolator = AccelerateInterpolator()
            animator
        }

        val showShadowTopAnimator by lazy {
            val animator = ObjectAnimator.ofFloat(shadowTopView!!, "Alpha", 1f, 0f)
            animator.interpolator = AccelerateInterpolator()
            animator
        }

        /**
         * Rebuilt on each read, so it uses the current bottomLineHeight; the show set plays it to
         * push the bottom line down by its own height, and the 10 ms is replaced by the set's
         * duration once it joins the set.
         */
        val buildBottomLineHideAnimator: ObjectAnimator
            get() {
                val animator = ObjectAnimator.ofFloat(bottomLineView, "TranslationY", 0f, bottomLineHeight.toFloat())
                animator.setDuration(10)
                animator.interpolator = AccelerateInterpolator()
                return animator
            }

        // Outside freight mode the travel is also cut by the action bar height, matching the top
        // margin given to the moving view in init. Hide and show use the same room.
        private fun roomForMovingView(): Float = if (WorkModeUtils.isFreightMode()) {
            heightOf(rootView) - bottomLineHeight - persistHeight
        } else {
            heightOf(rootView) - bottomLineHeight - persistHeight - ToolbarLayout.readActionBarHeight(activity)
        }

        private fun buildMovingViewHideAnimator(): ObjectAnimator {
            val maxTranslation = roomForMovingView()
            val foldingHeight = heightOf(foldingView) - bottomLineHeight
            val max = if (foldingHeight < maxTranslation) foldingHeight else maxTranslation
            val animator = ObjectAnimator.ofFloat(movingView!!, "TranslationY", 0f, max)
            animator.interpolator = AccelerateInterpolator()
            return animator
        }

        /**
         * The hide set plays this one, bringing the bottom line back from bottomLineHeight to its
         * resting place.
         */
        val buildBottomLineShowAnimator: ObjectAnimator
            get() {
                val animator = ObjectAnimator.ofFloat(bottomLineView, "TranslationY", bottomLineHeight.toFloat(), 0f)
                animator.setDuration(10)
                animator.interpolator = AccelerateInterpolator()
                return animator
            }

        private val buildMovingViewShowAnimator: ObjectAnimator
            get() {
                // The show distance matches the hide path, so the show starts where the hide
                // ended.
                val maxTranslation = roomForMovingView()
                val foldingHeight = heightOf(foldingView) - bottomLineHeight
                val max = if (foldingHeight < maxTranslation) foldingHeight else maxTranslation
                val animator = ObjectAnimator.ofFloat(movingView!!, "TranslationY", max, 0f)
                animator.interpolator = AccelerateInterpolator()
                return animator
            }

        /**
         * Replaced by a new set on each hide or show; the animator callbacks compare against these
         * fields, so only the latest set of each kind changes the state.
         */
        private var hideAnimatorSet: AnimatorSet = AnimatorSet()
        private var showAnimatorSet: AnimatorSet = AnimatorSet()

        private val STATE_INIT = 1
        private val STATE_EXPANDED = 2
        private val STATE_COLLAPSED = 3
        /**
         * INIT until the first expand or collapse, and set back to INIT by detach.
         */
        private var state = STATE_INIT

        init {
            scrollView = dialogView.findViewById(R.id.svTaskChainContent)
            shadowTopView = dialogView.findViewById(R.id.shadowTop)
            cornerView = dialogView.findViewById(R.id.cornerView)
            foldingDialogView = dialogView.findViewById(R.id.llBottomFoldingDialog)
            persistView = dialogView.findViewById(R.id.persistView)
            foldingView = dialogView.findViewById(R.id.foldingView)
            toggleView = dialogView.findViewById(R.id.toggleView)
            movingView = dialogView.findViewById(R.id.movingView)
            toggleView?.setOnClickListener(this)
            foldingDialogView?.setOnClickListener(this)

            // A view that still has a parent can't be added to another, so each content view is
            // first taken out of its old parent.
            val pc: ViewParent? = persistContent.parent
            (pc as? ViewGroup)?.removeView(persistContent)
            persistView?.addView(persistContent)

            val fc: ViewParent? = foldingContent.parent
            (fc as? ViewGroup)?.removeView(foldingContent)
            foldingView?.addView(foldingContent)
            // Keeps the arrow drawn above the folding content just added.
            toggleView?.bringToFront()
            // Stays GONE until the first animation starts; onAnimationStart makes it visible.
            movingView?.visibility = View.GONE

            // bottomLineView is the anchor view; heightOf gives 0 when there is none.
            bottomLineHeight = heightOf(bottomLineView).toInt()
            // Fixed 58 dp height of the always-shown strip, in pixels; at density 3 this is 174.
            persistHeight = DisplayUtils.DensityConverter2.dpToPx(AppContextHolder.getContext(), 58f)
            // Outside freight mode the moving view is pushed below the action bar, less the corner
            // view's own top margin: a 144 px bar and a 24 px margin give 120.
            if (WorkModeUtils.isFreightMode()) {
                (movingView?.layoutParams as? LinearLayout.LayoutParams)?.topMargin = 0
            } else {
                (movingView?.layoutParams as? LinearLayout.LayoutParams)?.topMargin = ToolbarLayout.readActionBarHeight(activity) - ((cornerView?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin
                        ?: 0)
            }

            // Read and updated by the listener below, which re-snaps the sheet only while
            // collapsed, because the collapsed offset depends on the container height.
            var lastAnchorHeight = heightOf(rootView)
            if (layoutListener == null) {
                layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        val f = heightOf(rootView)
                        if (state == STATE_COLLAPSED && lastAnchorHeight != f) {
                            animateHideImmediately()
                            lastAnchorHeight = f
                        }
                    }
                }
                rootView.viewTreeObserver?.addOnGlobalLayoutListener(layoutListener)
            }
        }

        /**
         * Only the stored value changes; it takes effect at the next hide or show, when the
         * moving-view and bottom-line animators are rebuilt.
         */
        fun updateBottomLineHeight(bottomLineHeight: Int) {
            this.bottomLineHeight = bottomLineHeight
        }

        /**
         * Uses INVISIBLE rather than GONE, so heightOf still measures these views instead of
         * returning 0.
         */
        fun setDialogVisible(visible: Boolean) {
            if (visible) {
                dialogView.visibility = View.VISIBLE
                persistView?.visibility = View.VISIBLE
            } else {
                dialogView.visibility = View.INVISIBLE
                persistView?.visibility = View.INVISIBLE
            }
        }

        fun setListener(listener: FoldingListener?) {
            this.listener = listener
        }

        /**
         * From INIT or COLLAPSED the sheet is made visible and expanded; an expanded sheet is left
         * alone.
         */
        fun showIfHidden() {
            if (state == STATE_EXPANDED) {
                return
            }
            if (state == STATE_INIT) {
                dialogView.visibility = View.VISIBLE
                animateFolding(true)
            }
            if (state == STATE_COLLAPSED) {
                dialogView.visibility = View.VISIBLE
                animateFolding(true)
            }
        }

        /**
         * Shows the sheet and strip at once, then 100 ms later snaps the sheet to the collapsed
         * position with a zero-duration hide; an expanded sheet is left as is.
         */
        fun resetWithDelay() {
            if (state == STATE_EXPANDED) {
                return
            }

            if (state == STATE_INIT || state == STATE_COLLAPSED) {
                dialogView.visibility = View.VISIBLE
                persistView?.visibility = View.VISIBLE
                foldingView?.postDelayed({
                    // 强制同步为折叠状态
                    state = STATE_COLLAPSED
                    animateHideImmediately()
                }, 100)
            }

        }

        /**
         * Any state other than EXPANDED, INIT included, leads to an expand.
         */
        fun toggle() {
            if (state == STATE_EXPANDED) {
                animateFolding(false)
            } else {
                animateFolding(true)
            }
        }

        fun animateFolding(expand: Boolean) {
            persistView?.visibility = View.VISIBLE
            // The state change, animation and listener call run in a block posted to the folding
            // area, so pending layout is done before heights are read. The state is set before the
            // animation, and the listener fires right after the animation starts, not when it
            // ends.
            foldingView?.post {
                if (expand) {
                    state = STATE_EXPANDED
                    animateShow()
                    if (currentListener != null) {
                        currentListener!!.onExpand()
                    }
                } else {
                    state = STATE_COLLAPSED
                    animateHide()

                    if (currentListener != null) {
                        currentListener!!.onDismiss()
                    }
                }
            }
        }

        /**
         * Uses the laid-out height when there is one, otherwise measures the view with spec 0, an
         * unspecified size, to get its natural height; null or GONE views count as 0.
         */
        fun heightOf(view: View?): Float {
            if (view == null || view.visibility == View.GONE) return 0f
            var viewHeightMeasureSpec = 0
            var viewHeight = 0f
            if (view.height > 0) {
                viewHeight = view.height.toFloat()
            } else {
                view.measure(viewHeightMeasureSpec, viewHeightMeasureSpec)
                viewHeight = view.measuredHeight.toFloat()
            }
            return viewHeight
        }

        fun animateHide() {
            animateHideWithDuration(animDuration)
        }

        fun animateHideImmediately() {
            animateHideWithDuration(0)
        }

        fun animateHideWithDuration(duration: Long) {
            DevUtil.e("FoldingDialog", "animateHideWithDuration")
            if (persistView == null || foldingView == null) {
                return
            }
            // A new set has no listeners, so the check always passes and this handle is added.
            hideAnimatorSet = AnimatorSet()
            if (hideAnimatorSet!!.listeners == null || hideAnimatorSet!!.listeners.isEmpty()) {
                hideAnimatorSet!!.addListener(this)
            }
            // The content is scrolled back to the top and locked while collapsed; with a duration
            // of 0 the set jumps straight to its end values.
            scrollView?.scrollTo(0,0)
            scrollView?.setScrollingEnabled(false)
            hideAnimatorSet!!.playTogether(
                    hideBackgroundAnimator,
                    buildMovingViewHideAnimator(),
                    hideRotateArrowAnimator,
                    buildBottomLineShowAnimator,
                    hideShadowTopAnimator
            )
            hideAnimatorSet!!.duration = duration
            hideAnimatorSet!!.start()
        }

        /**
         * Mirrors the hide path with the fixed 150 ms duration and turns scrolling back on.
         */
        fun animateShow() {
            if (persistView == null || foldingView == null) {
                return
            }
            showAnimatorSet = AnimatorSet()
            if (showAnimatorSet!!.listeners == null || showAnimatorSet!!.listeners.isEmpty()) {
                showAnimatorSet!!.addListener(this)
            }

            scrollView?.setScrollingEnabled(true)
            showAnimatorSet!!.playTogether(
                    showBackgroundAnimator,
                    buildMovingViewShowAnimator,
                    showRotateArrowAnimator,
                    buildBottomLineHideAnimator,
                    showShadowTopAnimator
            )
            showAnimatorSet!!.duration = animDuration
            showAnimatorSet!!.start()
        }

        /**
         * The layout listener is removed first, so no re-snap runs for a sheet being taken down.
         */
        fun detach() {
            if (layoutListener != null) {
                rootView.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
                layoutListener = null
            }
            // A second call only finds the dialog already out of its container, because state is
            // already INIT; a handle that was never shown still has its dialog and layout listener
            // taken out.
            if (state == STATE_INIT) {
                (dialogView.parent as? ViewGroup)?.removeView(dialogView)
                return
            }
            state = STATE_INIT

            // From EXPANDED or COLLAPSED the collapse is posted, so it runs after the removal
            // below; that block then sets the state to COLLAPSED and calls onDismiss.
            animateFolding(false)
            val parent = dialogView.parent as? ViewGroup
            parent?.removeView(dialogView)
        }

        fun fetchRootView(): View {
            return rootView
        }

        val currentListener: FoldingListener?
            get() = listener

        /**
         * Arrow taps come back at the end of either set; the backdrop takes taps only when
         * expanded, where a tap collapses the sheet.
         */
        override fun onAnimationEnd(animation: Animator?) {
            toggleView?.isClickable = true
            if (animation == showAnimatorSet) {
                foldingDialogView?.isClickable = true
                state = STATE_EXPANDED
            }
            if (animation == hideAnimatorSet) {
                foldingDialogView?.isClickable = false
                state = STATE_COLLAPSED
            }
        }

        override fun onAnimationCancel(animation: Animator?) {
        }

        override fun onAnimationRepeat(animation: Animator?) {
        }

        /**
         * Before the show runs, the moving view is placed at its collapsed offset, using the same
         * formula as the animators, so it is already there when it becomes visible below.
         */
        override fun onAnimationStart(animation: Animator?) {
            if (animation == showAnimatorSet) {
                val maxTranslation = roomForMovingView()
                val foldingHeight = heightOf(foldingView) - bottomLineHeight
                val max = if (foldingHeight < maxTranslation) foldingHeight else maxTranslation
                movingView?.translationY = max
                foldingDialogView?.isClickable = true
            }
            // Arrow taps are blocked while a hide runs and restored in onAnimationEnd.
            if (animation == hideAnimatorSet) {
                toggleView?.isClickable = false
            }
            movingView?.visibility = View.VISIBLE
        }

        /**
         * Taps on the backdrop and on the arrow both toggle; a tap the guard reports as fast is
         * dropped.
         */
        override fun onClick(v: View?) {
            if (ClickGuard.isFastClick(v)) {
                return
            }
            if (v == foldingDialogView) {
                toggle()
            } else if (v == toggleView) {
                toggle()
            }
        }
    }

    /**
     * onExpand is called when an expand starts and onDismiss when a collapse starts, including the
     * collapse that detach posts.
     */
    interface FoldingListener {
        fun onExpand()

        fun onDismiss()
    }

    /**
     * With anchorId 0 the sheet goes into the window decor; otherwise it goes into the anchor's
     * parent, and the anchor serves as its bottom line. Only a new sheet needs both content views;
     * without them, or without an activity, null is returned.
     */
    fun attach(activity: Activity?, contentView: View?, foldingContent: View?, anchorId: Int = 0, listener: FoldingListener? = null): ViewHandle? {
        if (activity == null) return null
        val decorView: ViewGroup = if (anchorId != 0) {
            activity.findViewById<View>(anchorId).parent as ViewGroup
        } else {
            activity.window.decorView as ViewGroup
        }
        // A sheet already in the container is found by id and reused through its tag.
        var rootView = decorView.findViewById<View>(R.id.llBottomFoldingDialog)
        if (rootView == null) {
            if (foldingContent == null || contentView == null) return null
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            val activityHeight = decorView.height
            // Keeps the sheet clear of whatever covers the bottom of the container: a height of
            // 2340 with the visible frame ending at 2214 gives a 126 px bottom margin.
            val bottomDiff = activityHeight - rect.bottom
            rootView = createDialogView(activity, decorView, contentView, foldingContent, anchorId, listener)
            // Added as GONE; setDialogVisible, showIfHidden or resetWithDelay make it visible.
            rootView.visibility = View.GONE
            val lp = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            lp.bottomMargin = bottomDiff
            decorView.addView(rootView, lp)
            // The anchor is raised above the newly added sheet so it stays drawn on top.
            decorView.bringChildToFront(activity.findViewById(anchorId))

            return rootView.tag as ViewHandle
        }
        val h = rootView.tag as ViewHandle
        // A reused handle takes the anchor's current height as its bottom line height.
        h.updateBottomLineHeight(h.heightOf(activity.findViewById(anchorId)).toInt())
        h.setListener(listener)
        return h
    }

    /**
     * The decor view is passed only for layout params; the handle's rootView is the container from
     * attach, whose height sets the room for moving the sheet.
     */
    private fun createDialogView(activity: Activity, rootView: View, contentView: View, foldingContent: View, anchorId: Int, listener: FoldingListener?): View {
        val inflater = LayoutInflater.from(activity)
        val decorView = activity.window.decorView as ViewGroup
        val result: View = inflater.inflate(R.layout.layout_bottom_folding_dialog, decorView, false)
        result.tag = ViewHandle(activity, rootView, result, contentView, foldingContent, if (anchorId == 0) null else activity.findViewById<View>(anchorId), listener)
        return result
    }
}
