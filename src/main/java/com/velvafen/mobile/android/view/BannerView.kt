/*
 * Shows banners as a paged row of images with a page indicator. Its height comes from its own
 * width, and it advances automatically while a lifecycle is resumed. setDisplayBanners builds a
 * BannerAdapter, binds it to the pager and indicator, fixes the height and restarts scrolling.
 * Auto-scroll is a runnable on a main-looper handler that reposts itself. It only starts when
 * there is more than one page and resumed is true. resumed changes only through lifecycle events,
 * so without setLoopIfNeeded the banners never advance on their own.
 */
package com.velvafen.mobile.android.view

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.GenericLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.activity.ActivityWebView
import com.velvafen.mobile.android.common.applog.v3.AppLogger
import com.velvafen.mobile.delivery.pojo.BannerInfo
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.user.login.LoginNavigator
import com.pelbeza.commons.tools.CollectionUtils
import com.pelbeza.commons.tools.MapBuilder
import com.velvafen.config.utils.DevLog
import com.velvafen.mobile.delivery.view.RoundedLayout
import com.pelbeza.commons.view.newindicator.BaseLoopViewPagerAdapter
import com.pelbeza.commons.view.newindicator.DadaPageIndicator

class BannerView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), GenericLifecycleObserver {

    private var viewPager: ViewPager? = null
    private var pageIndicator: DadaPageIndicator? = null
    private var adapter: BannerAdapter? = null

    /**
     * Set only by lifecycle events; restartAutoScroll refuses to start while this is false.
     */
    private var resumed = false

    /**
     * Bound to the main looper so the runnable changes the pager on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Initializers run in declaration order, so sourceType, displayRote and autoScrollRunnable are
     * not yet assigned while initView runs. initView only registers a listener that reads them
     * later.
     */
    init {
        initView(context)
    }

    /**
     * Only the value 1 turns on click logging in BannerAdapter; the default -1 does not.
     */
    var sourceType = -1

    /**
     * Height-to-width ratio, for example a width of 1080 gives (1080 * 0.194).toInt() = 209 px.
     */
    var displayRote = 0.194f

    fun getRoundedLayout(): RoundedLayout {
        return findViewById(R.id.vp_roundedlayout)
    }

    /**
     * A null or empty list hides the view and cancels pending scrolls. Otherwise a new adapter
     * replaces any previous one.
     */
    fun setDisplayBanners(list: List<BannerInfo>?) {
        if (CollectionUtils.isEmpty(list)) {
            visibility = GONE
            stopAutoScroll()
            return
        } else {
            visibility = VISIBLE
        }

        adapter = BannerAdapter(list!!)
        viewPager!!.adapter = adapter
        pageIndicator!!.setViewPager(viewPager!!)

        // A single banner hides the indicator, and restartAutoScroll also skips scrolling when
        // there are fewer than two pages.
        pageIndicator!!.visibility = if (list.size > 1) View.VISIBLE else View.GONE

        adjustHeightWhenReady()

        restartAutoScroll()
    }

    /**
     * When an observer is added, the lifecycle replays events up to its current state, so a host
     * that is already resumed starts scrolling right away.
     */
    fun setLoopIfNeeded(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_banner, this, true)

        viewPager = findViewById(R.id.vp_banner)
        pageIndicator = findViewById(R.id.dpi_banner)
        // When a swipe settles to idle (state 0), the 3 s countdown starts over. lastState ignores
        // repeated reports of the same state.
        pageIndicator!!.setOnPageChangeListener(object : DadaPageIndicator.SimpleOnPageChangeListener() {
            private var lastState = -1
            override fun onPageScrollStateChanged(state: Int) {
                if (lastState == state) {
                    return
                }
                if (state == 0) {
                    restartAutoScroll()
                }
                lastState = state
            }
        })
    }

    /**
     * Width is 0 before the first layout pass, so the resize is posted to run after that layout.
     */
    private fun adjustHeightWhenReady() {
        if (width == 0) {
            post { this@BannerView.adjustHeight() }
        } else {
            adjustHeight()
        }
    }

    /**
     * Needs layout params that are not null, meaning the view is already attached to a parent.
     * setLayoutParams triggers a new layout pass.
     */
    private fun adjustHeight() {
        val layoutParams = layoutParams
        layoutParams.height = (width * displayRote).toInt()
        setLayoutParams(layoutParams)
    }

    /**
     * Does nothing before any banners are set. It always removes the pending runnable first, so at
     * most one scroll timer is ever queued.
     */
    private fun restartAutoScroll() {
        val currentAdapter = adapter ?: return
        stopAutoScroll()
        if (currentAdapter.getPageCount() > 1 && resumed) {
            startAutoScroll()
        }
    }

    private fun startAutoScroll() {
        handler.postDelayed(autoScrollRunnable, 3000)
    }

    private fun stopAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                resumed = true
                restartAutoScroll()
            }
            // Pausing removes the posted runnable, so the pager stops advancing until the next
            // ON_RESUME.
            Lifecycle.Event.ON_PAUSE, Lifecycle.Event.ON_STOP -> {
                resumed = false
                stopAutoScroll()
            }
            Lifecycle.Event.ON_DESTROY -> {
                stopAutoScroll()
            }
            else -> {}
        }
    }

    /**
     * Moves forward by one page and reposts itself every 3000 ms until stopAutoScroll removes it.
     * An exception from the pager is logged, and the loop keeps going.
     */
    private val autoScrollRunnable = object : Runnable {

        override fun run() {
            try {
                viewPager!!.currentItem = viewPager!!.currentItem + 1
            } catch (e: Exception) {
                DevLog.d("循环viewPager", e.toString())
            }

            handler.postDelayed(this, 3000)
        }
    }

    /**
     * An inner class so it can read BannerView's context and sourceType.
     */
    private inner class BannerAdapter(private val banners: List<BannerInfo>) : BaseLoopViewPagerAdapter() {

        override fun getPageCount(): Int {
            return banners.size
        }

        /**
         * position indexes banners directly, so it must be in the range 0 until getPageCount().
         */
        override fun createItemView(position: Int): View {
            val banner = banners[position]
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            Glide.with(context).load(banner.displayUrl).into(imageView)
            imageView.setOnClickListener(object : View.OnClickListener {

                override fun onClick(v: View) {

                    // Logs event 40013 with the position and URL, but only for sourceType 1 with a
                    // non-empty link.
                    if(sourceType == 1 && !TextUtils.isEmpty(banner.linkUrl)) {
                        AppLogger.logMap("40013",MapBuilder.ParamsBuilder.create().put("position",position).put("url",banner.linkUrl).build<String, Any>())
                    }

                    // A logged-in user opens the link in a web view, and nothing happens if there
                    // is no link. A logged-out user is sent to login whether or not a link exists.
                    if (Transporter.isLogin()) {
                        if (!TextUtils.isEmpty(banner.linkUrl)) {
                            val intent = ActivityWebView.createIntent(context, banner.linkUrl)
                            // Assigning flags replaces any flags set by createIntent. NEW_TASK is
                            // needed because the context may not be an Activity.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            context.startActivity(intent)
                        }
                    } else {
                        LoginNavigator.toLogin(context)
                    }
                }
            })
            return imageView
        }
    }

    companion object {

    }
}
