/*
 * Shows a list of banners as ViewPager pages with a page indicator, advances them every three
 * seconds while the owning lifecycle is resumed, and reports exposures and clicks.
 * setDisplayBanners builds a new adapter, sets the height from width times displayRatio, and
 * restarts the loop. Lifecycle events registered through setLoopIfNeeded toggle the resumed flag,
 * which both auto-scroll and exposure logging depend on. The caller-set sourceType chooses image
 * rounding, click destinations, channel parameters and log fields. One main-thread Handler and one
 * self-reposting runnable drive the loop.
 */
package com.velvafen.mobile.delivery.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewpager.widget.ViewPager
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.EventParams
import app.util3.RemoteConfig
import app.util3.UrlParamBuilder
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation
import app.logging.Logger2
import app.base.core.widget.pager.PagerAdapterBase
import app.core.click.ClickGuard
import app.launch2.MainLauncher
import app.common.permission.OrderDialogs
import app.html.cache.WebViewAdSourceManager
import app.common.permission.WorkModeUtils
import app.navigation.RouteNavigator
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.BannerInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.pelbeza.commons.view.newindicator.DadaPageIndicator

class BannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), LifecycleEventObserver {
    private var viewPager: ViewPager? = null
    private var pageIndicator: DadaPageIndicator? = null
    private var adapter: BannerPagerAdapter? = null
    /**
     * Stays false until an ON_RESUME arrives, so without setLoopIfNeeded the banners never
     * auto-scroll and page exposures are never reported.
     */
    private var resumed = false
    private val handler = Handler(Looper.getMainLooper())


    val roundedLayout: RoundedLayout
        get() = findViewById(R.id.vp_roundedlayout)
    /**
     * Holds -1 until setSourceType is called; the adapter gives special handling only to values 1
     * and 2.
     */
    private var sourceType = -1
    /**
     * Height-to-width ratio; for example, a 1080px-wide view becomes 209px tall.
     */
    private var displayRatio = 0.194f

    init {
        initView(context)
    }

    /**
     * Resume starts the loop, while pause, stop and destroy each cancel any pending advance.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                resumed = true
                restartAutoScroll()
            }

            Lifecycle.Event.ON_STOP, Lifecycle.Event.ON_PAUSE -> {
                resumed = false
                cancelAutoScroll()
            }

            Lifecycle.Event.ON_DESTROY -> cancelAutoScroll()
            else -> {
            }
        }
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_banner, this, true)
        viewPager = findViewById(R.id.vp_banner)
        pageIndicator = findViewById(R.id.dpi_banner)
        pageIndicator!!.setOnPageChangeListener(object : DadaPageIndicator.SimpleOnPageChangeListener() {
            // Remembers the last scroll state so repeated reports of the same state are ignored.
            var lastState = -1

            override fun onPageScrollStateChanged(state: Int) {
                if (lastState == state) {
                    return
                }
                when (state) {
                    ViewPager.SCROLL_STATE_DRAGGING -> {}
                    ViewPager.SCROLL_STATE_SETTLING -> {}
                    // Once a scroll settles, the three-second countdown starts over from the new
                    // page, provided the view is resumed.
                    ViewPager.SCROLL_STATE_IDLE -> restartAutoScroll()
                }
                lastState = state
            }

            override fun onPageSelected(position: Int) {
                // Selections made while paused are not reported.
                if (resumed) {
                    //r 上报banner曝光
                    if (RemoteConfig.ConfigReader2.getInt("a_log_opt", 0) == 0) {
                        //组场景实时上报
                        val eventParams = EventParams.factory.empty().put("position", sourceType).put("workMode", WorkModeUtils.getCurrentWorkMode())
                        // Sent only when the remote value a_log_opt reads 0, which is also its
                        // default. Here "position" carries sourceType and "id" carries the
                        // selected banner's scheduleId.
                        AppLogSender.setRealTimeLog("1006141", eventParams.put("id", adapter?.banners?.get(position)?.scheduleId).getParams())
                    }
                    //t 上报banner曝光
                    val eventParams = EventParams.factory.empty().put("workMode", WorkModeUtils.getCurrentWorkMode())
                            .put("position", sourceType)
                    // Sent on every reported selection, whatever the remote value.
                    AppLogSender.sendLogNew(1106257, eventParams.put("id", adapter?.banners?.get(position)?.scheduleId).getParams())
                }
            }
        })
    }

    fun stopLoop() {
        cancelAutoScroll()
    }

    fun getDisplayRote(): Float {
        return displayRatio
    }

    fun setDisplayRote(displayRote: Float) {
        this.displayRatio = displayRote
    }

    fun updateHeight() {
        val layoutParams = getLayoutParams()
        // Needs a laid-out width; a width of 0 would give a height of 0.
        layoutParams.height = (width * displayRatio).toInt()
        setLayoutParams(layoutParams)
    }

    fun scheduleHeightUpdate() {
        // Before the first layout the width is still 0, so the update is posted to run after
        // layout.
        if (width == 0) {
            post {
                updateHeight()
            }
        } else {
            updateHeight()
        }
    }

    fun refreshAutoScroll() {
        restartAutoScroll()
    }

    /**
     * Cancels first so repeated calls never queue a second runnable. The loop restarts only when
     * there is more than one page and the lifecycle is resumed.
     */
    private fun restartAutoScroll() {
        if (adapter == null) {
            return
        }
        cancelAutoScroll()
        if (adapter!!.count > 1 && resumed) {
            startAutoScroll()
        }
    }

    private fun startAutoScroll() {
        // Schedules only the first advance; the runnable reposts itself after that.
        handler.postDelayed(autoScrollRunnable, 3000L)
    }

    private val autoScrollRunnable: Runnable = object : Runnable {
        override fun run() {
            try {
                // Wraps to the first page after the last; with 3 pages, index 2 moves to 0.
                // Failures are logged.
                viewPager!!.currentItem = (viewPager!!.currentItem + 1) % viewPager!!.adapter!!.count
            } catch (e: Exception) {
                Logger2.logMessage("循环viewPager", e.toString())
            }
            // Reposting is unconditional, so only cancelAutoScroll stops the loop.
            handler.postDelayed(this, 3000L)
        }
    }

    fun cancelAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable)
    }

    /**
     * A null or empty list hides the whole view and stops the loop. Otherwise each call replaces
     * the adapter and rebinds the indicator, which is shown only for two or more banners.
     */
    fun setDisplayBanners(bannerInfoList: List<BannerInfo>?) {
        if (CollectionUtils.ListChecker.isEmpty(bannerInfoList)) {
            setVisibility(GONE)
            cancelAutoScroll()
        } else {
            setVisibility(VISIBLE)
            adapter = BannerPagerAdapter(bannerInfoList!!)
            viewPager!!.setAdapter(adapter)
            pageIndicator!!.setViewPager(viewPager!!)
            pageIndicator!!.setVisibility(if (bannerInfoList.size > 1) VISIBLE else GONE)
            scheduleHeightUpdate()
            restartAutoScroll()
        }
    }

    fun setSourceType(sourceType: Int) {
        this.sourceType = sourceType
    }

    fun setLoopIfNeeded(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    /**
     * An inner class, so it reads the outer sourceType and context when pages are created and
     * clicked.
     */
    private inner class BannerPagerAdapter(val banners: List<BannerInfo>) : PagerAdapterBase() {

        override fun getCount(): Int {
            return banners.size
        }

        /**
         * Each page is inflated anew; the tag appears only when the label is non-empty.
         */
        override fun createItemView(position: Int): View {
            val bannerInfo = banners[position]
            val itemView = LayoutInflater.from(context).inflate(R.layout.view_banner_item, null)
            val imageView = itemView.findViewById<AppCompatImageView>(R.id.iv_banner_item)
            val bannerTag = itemView.findViewById<AppCompatTextView>(R.id.txt_banner_tag)
            if (TextUtils.isEmpty(bannerInfo.label)) {
                bannerTag.setVisibility(GONE)
            } else {
                bannerTag.setVisibility(VISIBLE)
                bannerTag.setText(bannerInfo.label)
            }

            // sourceType 2 gets a placeholder and rounded corners of radius 8; other types load
            // the image as is.
            if (sourceType == 2) {
                ImageRequestBuilder().context(context).url(bannerInfo.getDisplayUrl()).placeholder(R.drawable.icon_default_holder)
                        .transform(RoundedCornersTransformation(AppContextHolder.getContext(), 8))
                        .into(imageView)
            } else {
                ImageRequestBuilder().context(context).url(bannerInfo.getDisplayUrl()).into(imageView)
            }
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Fast repeated taps are dropped before any logging or navigation.
                    if (ClickGuard.isFastClick(view)) return
                    // Click accumulation logs are written only when a link exists: sourceType 1
                    // records the page position and link, and sourceType 2 records a fixed event
                    // with no parameters.
                    if (sourceType == 1 && !TextUtils.isEmpty(bannerInfo.linkUrl)) {
                        //首页点击上报
                        val accumulateLog = EventParams.factory.empty().put("position", position).put("url", bannerInfo.linkUrl).getParams()
                        AppLogSender.setAccumulateLog("40013", accumulateLog)
                    } else if (sourceType == 2 && !TextUtils.isEmpty(bannerInfo.linkUrl)) {
                        //钱包-点击运营位
                        AppLogSender.setAccumulateLog(1106028.toString(), "")
                    }
                    // Logged-out users are sent to the main activity instead of the link.
                    if (!Transporter.isLogin()) {
                        MainLauncher.launchMainActivity(context)
                    } else if (!TextUtils.isEmpty(bannerInfo.linkUrl)) {
                        //todo ：优化banner跳转方式，更新json是否是微信的linkurl
                        if (UrlParamBuilder.isWechatLink(bannerInfo.linkUrl)) {
                            // WeChat links open a dialog instead of navigating, with dialog type 2
                            // for sourceType 1 and type 3 for sourceType 2; other types do nothing
                            // for such links. The cast requires the view's context to be an
                            // Activity.
                            if (1 == sourceType) {
                                OrderDialogs.showWechatDialog(context as android.app.Activity, bannerInfo.linkUrl, 2)
                            } else if (2 == sourceType) {
                                OrderDialogs.showWechatDialog(context as android.app.Activity, bannerInfo.linkUrl, 3)
                            }
                        } else {
                            // Other links get a resourceBitChannel parameter chosen by source
                            // type, and type 1 also records the ad source first; any other type
                            // opens the link unchanged.
                            when (sourceType) {
                                1 -> {
                                    WebViewAdSourceManager.setAdSource("home_top_banner")
                                    RouteNavigator.openUrl(UrlParamBuilder.appendParam(bannerInfo.linkUrl, "resourceBitChannel", "knightApp_banner"))
                                }
                                2 -> RouteNavigator.openUrl(UrlParamBuilder.appendParam(bannerInfo.linkUrl, "resourceBitChannel", "knightApp_sidebar_wallet_banner"))
                                else -> RouteNavigator.openUrl(bannerInfo.linkUrl)
                            }
                        }
                    }
                    //实时上报
                    val accumulateType = if (sourceType == 1) "homeBanner" else "myWalletBanner"
                    // The realtime click event is sent for every accepted tap, even without a link
                    // or when logged out. Any sourceType other than 1 is tagged as the wallet
                    // banner.
                    val eventParams = EventParams.factory.empty().put("position", sourceType).put("source", accumulateType).put("workMode", WorkModeUtils.getCurrentWorkMode())
                    AppLogSender.setRealTimeLog("1006142", eventParams.put("id", adapter?.banners?.get(position)?.scheduleId).getParams())
                }
            })
            return itemView
        }


    }

    companion object {
    }
}
