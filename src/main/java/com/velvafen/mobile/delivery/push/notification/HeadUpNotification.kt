/*
 * Heads-up notification view that inflates a card layout, slides in from the top, stays for a set
 * time, then slides out and removes itself. Construction runs initViews, which binds views, sets
 * card margins and prepares the gesture detector and both animations; setContent then fills title,
 * content, icon and showTime from a FetchDeductionsMessage. When the slide-in ends, a delayed call
 * starts the slide-out, whose end schedules removeFromParent, which asks HeadUpNotificationManager
 * to show the next pending view before detaching this one. A tap calls the click listener; an
 * upward fling moves the view up frame by frame and then calls the disappear listener.
 */
package com.velvafen.mobile.delivery.push.notification

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Animation.AnimationListener
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import app.image.target.ImageRequestBuilder
import app.location.request.DeductionNotifyHelper
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.FetchDeductionsMessage
import kotlin.math.abs

/**
 * The top bar notification view.
 *
 *
 * notification里面包含title content icon
 * 进入出现，滑动消失动画
 * 判断通知展示时间，然后进行清除
 * 点击和滑动手势监听
 */
class HeadUpNotification @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {
    private var icon: AppCompatImageView? = null
    private var title: AppCompatTextView? = null
    private var content: AppCompatTextView? = null
    private var fold: AppCompatTextView? = null
    private var arrow: AppCompatImageView? = null
    private var cascadeImage: AppCompatImageView? = null
    private var gestureDetector: GestureDetector? = null
    private var disappearListener: OnDisappearListener? = null
    private var clickListener: OnClickNotificationListener? = null
    private var cardView: CardView? = null
    /**
     * Loaded once in slideOutToTop; startSlideOut replaces its placeholder listener before
     * starting it.
     */
    private var slideOutAnimation: Animation? = null
    /**
     * Milliseconds between the end of the slide-in and the start of the slide-out; setContent
     * overwrites it with topShowTime, and a negative value turns the timed slide-out off.
     */
    private var showTime: Long = 2000
    /**
     * The slide-in is attached, not started, so it plays once the view is drawn; showTime is read
     * only when it ends, so a setContent call made before then still applies.
     */
    private fun slideInFromTop() {
        val slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.notify_slide_in_from_top)
        slideInAnimation.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                // Example: showTime 2000 starts the slide-out two seconds after the slide-in ends,
                // while -1 leaves the view in place.
                if (showTime < 0) return
                postDelayed({
                    //消失
                    startSlideOut()
                }, showTime)
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        this.animation = slideInAnimation
    }

    private fun slideOutToTop() {
        slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.notify_slide_out_to_top)
        slideOutAnimation?.setAnimationListener(EmptyAnimationListener())
    }

    private fun removeFromParent() {
        // After 200 ms it acts only if the view is still attached, so a repeated call does
        // nothing; the pending view is requested before this one is removed.
        postDelayed({
            val parent = parent
            if (parent != null) {
                this@HeadUpNotification.clearAnimation()
                HeadUpNotificationManager.getInstance(context)?.showPending()
                (parent as ViewGroup).removeView(this@HeadUpNotification)
            }
        }, 200L)
    }

    /**
     * Just for dead simple effect.
     */
    private fun slideAway() {
        // Each frame moves the view 30 px up and recomputes alpha, reposting itself until its
        // bottom edge reaches 0 or less; it never detaches the view, it only calls the disappear
        // listener.
        post(object : Runnable {
            override fun run() {
                layoutAndFade(left, top - 30, right, bottom - 30)
                if (bottom > 0) {
                    post(this)
                } else {
                    disappearListener?.let {
                        it?.onDisappear()
                    }
                }
            }
        })
    }

    /**
     * Start the slide-out animation, which will cause a the dissapear
     */
    private fun startSlideOut() {
        slideOutAnimation?.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                removeFromParent()
            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        startAnimation(slideOutAnimation)
    }

    /**
     * Initialize the basic components including animation and views.
     */
    private fun initViews(context: Context) {
        // Inflating with this as root attaches the layout as children of this view; the card's
        // layout params are cast to FrameLayout.LayoutParams, so the card must sit inside a
        // FrameLayout in that layout.
        val layout = LayoutInflater.from(context)
                .inflate(R.layout.item_notification, this)
        icon = layout.findViewById(R.id.land_notify_icon)
        title = layout.findViewById(R.id.tv_notification_title)
        content = layout.findViewById(R.id.land_notify_content)
        fold = layout.findViewById(R.id.land_notify_fold)
        arrow = layout.findViewById(R.id.land_notify_arrow)
        cascadeImage = layout.findViewById(R.id.cascade_img)
        cardView = layout.findViewById(R.id.card_view)
        val cardParams = cardView?.layoutParams as FrameLayout.LayoutParams
        cardParams.marginStart = DisplayUtils.dp2px(context, 8f)
        cardParams.topMargin = DisplayUtils.dp2px(context, 2f)
        cardParams.marginEnd = DisplayUtils.dp2px(context, 8f)
        cardParams.bottomMargin = DisplayUtils.dp2px(context, 8f)
        cardView?.layoutParams = cardParams
        cascadeImage?.visibility = View.GONE
        // onDown returns false, but onTouchEvent returns true on its own, so the detector still
        // sees every later event of the gesture.
        gestureDetector = GestureDetector(context, object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent): Boolean {
                return false
            }

            override fun onShowPress(e: MotionEvent) {}
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                clickListener?.let {
                    it?.onClick()
                }
                return true
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                return false
            }

            override fun onLongPress(e: MotionEvent) {}
            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                // Only a fling that ends above where it started (negative y delta) dismisses;
                // downward flings are ignored.
                if (e2.y - e1.y < 0) {
                    slideAway()
                }
                return false
            }
        })
        // The slide-in cannot end before the view is drawn, so slideOutAnimation is loaded before
        // any delayed startSlideOut runs.
        slideInFromTop()
        slideOutToTop()
    }

    private fun layoutAndFade(newLeft: Int, newTop: Int, newRight: Int, newBottom: Int) {
        layout(newLeft, newTop, newRight, newBottom)
        // Reduces to abs(bottom)/270 using the bottom just laid out: bottom 270 gives alpha 1, 135
        // gives 0.5, 0 gives 0.
        alpha = 1 - (270f - abs(bottom)) / 270f
    }

    fun updateCascadeVisibility() {
        // The fold label is forced visible first, so the next check passes whenever fold exists
        // and the arrow ends up hidden; with a null fold the arrow keeps its state.
        if (fold?.visibility != View.VISIBLE) {
            fold?.visibility = View.VISIBLE
        }
        if (fold != null && fold?.visibility != View.GONE) {
            arrow?.visibility = View.GONE
        }
    }

    /**
     * Consumes every touch, so nothing reaches views below; the detector alone decides whether a
     * touch was a tap or a fling.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector?.onTouchEvent(event)
        return true
    }

    fun setCascadeBg(resId: Int) {
        // Showing the cascade image also switches the fold and arrow through
        // updateCascadeVisibility.
        cascadeImage?.visibility = View.VISIBLE
        cascadeImage?.setBackgroundResource(resId)
        updateCascadeVisibility()
    }

    /**
     * A null message keeps showTime and the content text, but clears the title and loads the
     * business-type icon path with resource 0 and the placeholder.
     */
    fun setContent(originMessage: FetchDeductionsMessage?) {
        originMessage?.run {
            showTime = topShowTime
        }

        // Without a top title, it falls back to the push title and the first content entry;
        // content is left unchanged when that entry is null or the content list is empty.
        if (TextUtils.isEmpty(originMessage?.topTitle)) {
            title?.text = originMessage?.pushTitle
            content?.run {
                originMessage?.content?.firstOrNull() ?: return@run
                text = originMessage?.content?.firstOrNull()
            }
        } else {
            title?.text = originMessage?.topTitle
            content?.text = originMessage?.topMsg
        }
        icon?.run {
            if (TextUtils.isEmpty(originMessage?.topIconUrl)) {
                // Without a top icon URL the icon comes from the business type, or resource 0 when
                // businessType is null; both branches use the new-order placeholder.
                ImageRequestBuilder().context(this@HeadUpNotification.context)
                        .resource(originMessage?.businessType?.let {
                                    DeductionNotifyHelper.getIconByBusinessType(it)
                                }?: 0)
                        .placeholder(R.mipmap.land_notify_new_order)
                        .into(this)
            } else ImageRequestBuilder().context(this@HeadUpNotification.context)
                    .url(originMessage?.topIconUrl)
                    .placeholder(R.mipmap.land_notify_new_order)
                    .into(this)
        }
    }

    fun setOnClickNotificationListener(listener: HeadUpNotification.OnClickNotificationListener?) {
        // A null listener silences taps, though onSingleTapUp still reports the tap as handled.
        this.clickListener = listener
    }

    fun setOnDisappearListener(listener: HeadUpNotification.OnDisappearListener?) {
        this.disappearListener = listener
    }

    /**
     * The listener to trigger once the notification disapperaed.
     */
    interface OnDisappearListener {
        /**
         * Called by slideAway once a flung view has moved fully above its parent's top; the timed
         * slide-out path never calls it.
         */
        fun onDisappear()
    }

    /**
     * The listener to when user clicked the notification.
     */
    interface OnClickNotificationListener {
        /**
         * Called from the gesture detector on a single tap.
         */
        fun onClick()
    }

    /**
     * Declared after the fields, so showTime already holds 2000 and the views start null when
     * initViews runs.
     */
    init {
        initViews(context)
    }
}
