/*
 * Places an ImageView ad into a host ViewGroup and then, in response to HomeAdEvent actions sent
 * over EventBus, slides it sideways in or out or removes it. Builder.build supplies the root view
 * and subscribes the instance. After that, show finds or creates the image, binds clicks and
 * measures the slide distance once layout is done. The companion's static triggers post events
 * that every subscribed instance receives on the main thread. All instances share one main-looper
 * Handler, whose pending work each trigger cancels first.
 */
package k.i.g.f.m.homead

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.widget.ImageView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.event.HomeAdEvent
import app.navigation.RouteNavigator
import app.common.permission.WorkModeUtils
import app.html.cache.WebViewAdSourceManager
import app.exceptionreport.RandomCheckFloatWindow
import app.util3.EventParams
import app.core.click.ClickGuard
import androidx.core.view.MarginLayoutParamsCompat
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeAdView : View.OnClickListener {

    private var adTitle: String? = null
    private var linkUrl: String? = null
    private var adTag: String? = null
    private var adType = -1
    private var adClickListener: View.OnClickListener? = null
    private lateinit var mRootView: ViewGroup
    private var imageView: ImageView? = null
    private var imageLayoutParams: ViewGroup.LayoutParams? = null
    /**
     * Offset used by both animations; it stays 0 until the post queued in show runs, so a slide
     * requested before then moves nothing.
     */
    private var slideDistance: Float = 0.toFloat()
    /**
     * Flipped when an animation starts, not when it ends, so each slideIn must be followed by a
     * slideOut before it can run again.
     */
    private var shown = false
    private var hideAnimator: ObjectAnimator? = null
    private var showAnimator: ObjectAnimator? = null

    /**
     * Leaves mRootView unset and does not subscribe to EventBus, so show and removeAdView need an
     * instance from Builder.build.
     */
    constructor()

    /**
     * Only Builder.build calls this, so every built instance is subscribed from construction until
     * its image detaches.
     */
    private constructor(rootView: ViewGroup) {
        this.mRootView = rootView
        registerEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun homeAdEvent(event: HomeAdEvent) {
        // Action codes match the companion triggers: 1 from showAd, 2 from hideAd and
        // hideAdDelayed, 3 from dismissAd; 1 and 2 do nothing until show has set imageView.
        when (event.action) {
            1 -> if (null != imageView) {
                slideIn()
            }
            2 -> if (null != imageView) {
                slideOut()
            }
            3 -> imageView?.let { removeAdView(it.id) }
        }
    }

    private val attachListener: View.OnAttachStateChangeListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View?) {}

            override fun onViewDetachedFromWindow(v: View?) {
                if (EventBus.getDefault().isRegistered(this@HomeAdView)) {
                    EventBus.getDefault().unregister(this@HomeAdView)
                    // mainHandler is shared by all instances, so this also drops a pending show or
                    // delayed hide meant for any other ad.
                    mainHandler.removeCallbacksAndMessages(null)
                }
            }
        }

    fun bindClickListener(view: View) {
        // This instance is set first and then replaced when a builder listener exists, so a custom
        // listener bypasses onClick's logging and navigation entirely.
        view.setOnClickListener(this)
        if (null != adClickListener) {
            view.setOnClickListener(adClickListener)
        }
    }

    fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    fun removeAdView(resId: Int) {
        val target = mRootView.findViewById<View>(resId)
        if (null != target) {
            mRootView.removeView(target)
            imageView = null
        }
    }

    fun setTitle(title: String?) {
        adTitle = title
    }

    fun setLinkUrl(linkUrl: String?) {
        this.linkUrl = linkUrl
    }

    fun setAdType(adType: Int) {
        this.adType = adType
    }

    fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        imageLayoutParams = params
    }

    fun setTag(tag: String?) {
        this.adTag = tag
    }

    private fun setOnAdClickListener(listener: View.OnClickListener?) {
        adClickListener = listener
    }

    override fun onClick(view: View?) {
        if (ClickGuard.isFastClick(view)) return

        val url = linkUrl
        // Without a link URL a click does nothing, not even logging.
        if (null != url) {
            val isInstantMode = WorkModeUtils.isInstantMode()

            // Both branches log adType; only the non-instant event also carries the action time.
            if (isInstantMode) {
                AppLogSender.setRealTimeLog(
                    "1006181",
                    EventParams.factory.of("type", adType).params
                )
            } else {
                AppLogSender.setRealTimeLog(
                    "1006069",
                    EventParams.factory.withActionTime().put("type", adType).params
                )
            }

            // 非 instant 模式下标记广告来源
            if (!isInstantMode) {
                // The ad source is recorded only for adType 1 outside instant mode, just before
                // the web view opens.
                if (adType == 1) {
                    WebViewAdSourceManager.setAdSource("knight_right_entrance")
                }
            }

            RouteNavigator.openWebViewWithToolbar(url, true)
        }
    }

    fun show(viewId: Int, drawableRes: Int, slideDistance: Float?) {
        // A view already in the root with this id is reused as is, so drawableRes and the
        // builder's layout params apply only to a newly created ImageView.
        imageView = mRootView.findViewById(viewId)
        if (null == imageView) {
            imageView = ImageView(mRootView.context)
            (imageView as ImageView).id = viewId
            (imageView as ImageView).layoutParams = imageLayoutParams
            (imageView as ImageView).setImageResource(drawableRes)
            (imageView as ImageView).bringToFront()
            mRootView.addView(imageView)
        }

        // 未指定有效距离时取宽度一半加外边距
        mRootView.post {
            // Posted so it runs after the next layout pass, when the width is known; with no
            // positive argument, a width of 120 px and marginEnd 16 give 76.
            this@HomeAdView.slideDistance =
                if (slideDistance != null && slideDistance > 0) slideDistance
                else imageView?.let {
                    it.width / 2f +
                            (if (it.layoutParams is ViewGroup.MarginLayoutParams) MarginLayoutParamsCompat.getMarginEnd(it.layoutParams as ViewGroup.MarginLayoutParams) else 0) } ?: 0f
        }

        if (null != imageView) {
            bindClickListener(imageView!!)

            // Removing before adding keeps repeated show calls from stacking duplicate listeners.
            imageView!!.removeOnAttachStateChangeListener(attachListener)
            imageView!!.addOnAttachStateChangeListener(attachListener)
        }

        // 处于抽查期间此广告默认隐藏
        if (RandomCheckFloatWindow.remainingSeconds > 0) {
            // Only visibility changes here; later slide events still animate the hidden view.
            imageView?.visibility = View.GONE
        }
    }

    /**
     * 沿 X 轴平移 slideDistance
     */
    private fun slideIn() {
        if (null != imageView && !shown) {
            // Animates translationX from 0 to slideDistance over 500 ms, and each frame also
            // writes the animated value to x.
            showAnimator =
                ObjectAnimator.ofFloat(imageView, "translationX", 0f, slideDistance)
            showAnimator?.apply {
                duration = 500
                addUpdateListener { animation ->
                    imageView?.run {
                        x = animation.animatedValue as Float
                    }
                }
                start()
            }
            shown = true
        }
    }

    /**
     * 平移回原位
     */
    private fun slideOut() {
        if (null != imageView && shown) {
            // Mirrors slideIn from the same slideDistance, so that value must stay unchanged
            // between the two calls.
            hideAnimator = ObjectAnimator.ofFloat(imageView, "translationX", slideDistance, 0f)
            hideAnimator?.apply {
                duration = 500
                addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
                    imageView?.run {
                        x = animation.animatedValue as Float
                    }
                })
                start()
            }
            shown = false
        }
    }

    /**
     * Collects settings and copies them into a new instance in build; title and tag have no
     * setters and are set through their fields.
     */
    open class Builder {
        @JvmField
        var title: String? = null
        @JvmField
        var linkUrl: String? = null
        @JvmField
        var tag: String? = null
        @JvmField
        var adType = -1
        @JvmField
        var layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        @JvmField
        var clickListener: View.OnClickListener? = null


        fun setLinkUrl(linkUrl: String) = apply {
            this.linkUrl = linkUrl
        }

        fun setAdType(adType: Int) = apply {
            this.adType = adType
        }

        fun setLayoutParams(layoutParams: ViewGroup.LayoutParams) = apply {
            this.layoutParams = layoutParams
        }

        /**
         * Unlike the other setters this returns Unit, so it cannot be chained.
         */
        fun setOnAdClickListener(listener: View.OnClickListener?) {
            this.clickListener = listener
        }

        fun build(rootView: ViewGroup): HomeAdView {
            val ad = HomeAdView(rootView)
            ad.setAdType(adType)
            ad.setLinkUrl(linkUrl)
            ad.setTitle(title)
            ad.setTag(tag)
            ad.setLayoutParams(layoutParams)
            ad.setOnAdClickListener(clickListener)
            return ad

        }

    }

    companion object {
        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun showAd() {
            // Clearing first makes the latest trigger win; for example, showAd within a second of
            // hideAdDelayed cancels that hide.
            mainHandler.removeCallbacksAndMessages(null)
            // Unlike the other triggers, the show event is deferred to a later main-loop turn
            // instead of sent at once.
            mainHandler.post {
                EventBus.getDefault().post(HomeAdEvent(1))
            }
        }

        @JvmStatic
        fun dismissAd() {
            mainHandler.removeCallbacksAndMessages(null)
            // Sent immediately on the caller's thread, but subscribers still receive it on the
            // main thread.
            EventBus.getDefault().post(HomeAdEvent(3))
        }

        /** Slides the ad out at once (a drag on the list), dropping any pending show or hide. */
        @JvmStatic
        fun hideAd() {
            mainHandler.removeCallbacksAndMessages(null)
            EventBus.getDefault().post(HomeAdEvent(2))
        }

        @JvmStatic
        fun hideAdDelayed() {
            mainHandler.removeCallbacksAndMessages(null)
            // Waits 1000 ms before sliding out, and any later trigger within that time cancels it.
            mainHandler.postDelayed({ EventBus.getDefault().post(HomeAdEvent(2)) }, 1000)
        }
    }
}
