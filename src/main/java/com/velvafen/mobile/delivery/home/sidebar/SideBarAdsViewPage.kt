/*
 * A sidebar carousel that shows a mixed list of activity cards and image ads, and advances one
 * page every 5 seconds while the sidebar is open and the host is resumed. setViews builds the loop
 * adapter and attaches the indicator to the pager. The indicator's page listener resets the timer
 * when scrolling settles and reports an exposure when a page is selected. One `visible` flag,
 * written by lifecycle events and by a sticky EventBus event, controls whether a timer tick
 * advances the page and whether exposures are logged. Clicks log an event, set the ad source and
 * pass the link to jumpLinkListener.
 */
package com.velvafen.mobile.delivery.home.sidebar

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.viewpager.widget.ViewPager
import app.core.click.ClickGuard
import app.html.cache.WebViewAdSourceManager
import app.common.permission.WorkModeUtils
import k.i.g.f.m.workmode.WorkModeResultView
import com.pelbeza.commons.view.newindicator.BaseLoopViewPagerAdapter
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.EventParams
import app.image.target.ImageRequestBuilder
import app.logging.Logger2
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.SideBarViewStateChangedEvent
import com.velvafen.mobile.delivery.pojo.SideBarAdItemEntity
import com.velvafen.mobile.delivery.pojo.SidebarActivityItemEntity
import com.velvafen.mobile.delivery.view.SlideInterceptionViewpager
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.newindicator.DadaPageIndicator
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SideBarAdsViewPage @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs), LifecycleEventObserver {
    private var viewPager: SlideInterceptionViewpager? = null
    private var indicator: DadaPageIndicator? = null
    private var adapter: SidebarPagerAdapter? = null
    /**
     * Set true only by sideBarViewStateChanged, or restored on ON_RESUME; gates both auto-advance
     * and exposure logging.
     */
    private var visible = false // 是否可见
    /**
     * Snapshot taken at ON_PAUSE so ON_RESUME restores the previous state. It starts false, so a
     * resume before any sidebar event leaves the view not visible.
     */
    private var visibleOnResume = false // 是否需要在回显时显示，恢复后需要改为展示
    /**
     * Serves as the adapter's page count and as the modulus that maps the pager's current item
     * back into the list.
     */
    var dataSize = 0

    /**
     * Inflation runs during construction, so the pager and indicator exist before setViews is
     * called.
     */
    init {
        initView(context)
    }

    private fun setLoopIfNeeded(lifecycle: Lifecycle) {
        lifecycle.addObserver(this)
    }

    /**
     * Lifecycle tracking only happens when the context is a LifecycleOwner; otherwise `visible`
     * changes only through the sidebar event.
     */
    fun bindLifecycle(ctx: Context?) {
        if (ctx is LifecycleOwner) {
            val lifecycle = (ctx as LifecycleOwner).lifecycle
            setLoopIfNeeded(lifecycle)
        }
    }

    /**
     * Example: with the sidebar open (visible true), ON_PAUSE stores true and clears visible, and
     * ON_RESUME sets it back to true. ON_STOP after ON_PAUSE leaves the stored value untouched.
     * Resume does not post a tick, because a running tick chain keeps rescheduling itself while
     * hidden.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        DevUtil.d(TAG, "Lifecycle.Event $event")
        when (event) {
            Lifecycle.Event.ON_RESUME -> visible = visibleOnResume
            Lifecycle.Event.ON_PAUSE -> {
                visibleOnResume = visible
                visible = false
            }
            Lifecycle.Event.ON_STOP -> visible = false
            Lifecycle.Event.ON_DESTROY -> {
                visible = false
                stopLoop()
            }
            else -> {
            }
        }
    }

    /**
     * Always removes any pending tick first, so at most one chain is queued. With no adapter
     * nothing happens; with one page, or while not visible, the loop stays stopped.
     */
    fun restartLoop() {
        adapter?.let {
            // 重新移除runnable
            stopLoop()
            if (it.getPageCount() > 1 && visible) {
                startLoop()
            }
        }
    }


    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_side_bar_ads_viewpager, this, true)

        viewPager = findViewById(R.id.viewPagerSidebarAds)
        indicator = findViewById(R.id.viewIndicatorSidebarAds)

        indicator?.run {
            setOnPageChangeListener(object : DadaPageIndicator.SimpleOnPageChangeListener() {
                // Starts at -1 so the first reported state always passes the duplicate check.
                private var lastScrollState = -1
                override fun onPageScrollStateChanged(state: Int) {
                    if (lastScrollState == state) return
                    // Settling after a drag or an auto-advance restarts the countdown, so the next
                    // advance comes a full 5 seconds after the page comes to rest.
                    if (state == ViewPager.SCROLL_STATE_IDLE) {
                        restartLoop()
                    }
                    lastScrollState = state
                }

                // Exposures are logged only while the sidebar is marked visible.
                override fun onPageSelected(position: Int) {

                    DevUtil.d(TAG, "onPageSelected isVisible=$visible")
                    if (visible) {
                        reportExposure(position)
                    }
                }
            })
        }

        bindLifecycle(context)
    }

    /**
     * Bound to the main looper so each tick can touch the ViewPager on the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Reposts itself every 5000 ms whether or not it advanced or threw. The chain therefore runs
     * until stopLoop removes it, and ticks while hidden only skip the advance.
     */
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            try {
                if (visible) {
                    viewPager?.run {
                        // Moves past the current index and relies on the loop adapter to supply
                        // the following page; any exception is logged and the chain continues.
                        currentItem++
                    }
                }
            } catch (e: Exception) {
                Logger2.logMessage("循环viewPager", e.toString())
            }
            handler.postDelayed(this, 5000)
        }
    }


    /**
     * Does not remove a pending tick, so two calls would queue two chains; restartLoop stops first
     * before calling this.
     */
    fun startLoop() {
        handler.postDelayed(autoScrollRunnable, 5000)
    }

    fun stopLoop() {
        handler.removeCallbacks(autoScrollRunnable)// 停止循环
    }

    /**
     * The page count comes from the outer dataSize rather than items.size; setViews sets both from
     * the same list.
     */
    inner class SidebarPagerAdapter(val items: List<MultiItemEntity>) : BaseLoopViewPagerAdapter() {
        override fun getPageCount(): Int {
            return dataSize
        }

        override fun createItemView(position: Int): View {
            val view =
                LayoutInflater.from(context).inflate(R.layout.item_side_bar_activity_info, null)
            val llItemContainer = view.findViewById<LinearLayout>(R.id.llSideBarActItemContainer)
            val tvActivityName = view.findViewById<TextView>(R.id.tvSideBarActivityName)
            val tvActivityDesc = view.findViewById<TextView>(R.id.tvSideBarActivityDesc)
            val ivActivityIcon = view.findViewById<ImageView>(R.id.ivSideBarActivityIcon)
            val ivAdItemImg = view.findViewById<ImageView>(R.id.ivSideBarAdItemImage)

            // Type 1 shows the text card and type 2 the image. Any other type keeps the layout's
            // default visibility and gets no click handler.
            when (items[position].itemType) {
                1 -> {
                    llItemContainer.visibility = View.VISIBLE
                    ivAdItemImg.visibility = View.GONE

                    // The cast assumes type 1 items are SidebarActivityItemEntity; any other class
                    // throws ClassCastException here.
                    val entity = items[position] as SidebarActivityItemEntity
                    llItemContainer.setOnClickListener(object : OnClickListener {
                        override fun onClick(view: View) {
                            // Repeated taps caught by the fast-click guard are dropped before
                            // logging.
                            if (ClickGuard.isFastClick(view)) {
                                return
                            }
                            AppLogSender.setRealTimeLog(
                                "1006311",
                                EventParams.factory.empty()
                                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                    .put("workModeName", WorkModeUtils.getWorkModeName())
                                    .put("activityName", entity.adActivityName)
                                    .put("activityId", entity.activityId)
                                    .put("jumpLink", entity.jumpLink)
                                    .put("type", items[position].itemType)
                                    .put("position", position)
                                    .params
                            )
                            // The ad source is set before the link is handed on. If no listener is
                            // set, the click only logs.
                            WebViewAdSourceManager.setAdSource("sidebar_ads")
                            jumpLinkListener?.onResult(entity.jumpLink)
                        }
                    })

                    tvActivityName.text = entity.adActivityName
                    tvActivityDesc.text = entity.adActivityDesc
                    // The icon is a fixed drawable, whatever the entity holds.
                    ivActivityIcon.setImageResource(R.drawable.icon_activity_red_envelope)
                }

                2 -> {
                    llItemContainer.visibility = View.GONE
                    ivAdItemImg.visibility = View.VISIBLE
                    val entity = items[position] as SideBarAdItemEntity
                    // The ad image is loaded from entity.pic into the image view.
                    ImageRequestBuilder()
                        .context(context)
                        .url(entity.pic)
                        .into(ivAdItemImg)
                    ivAdItemImg.setOnClickListener(object : OnClickListener {
                        override fun onClick(view: View) {
                            if (ClickGuard.isFastClick(view)) {
                                return
                            }
                            AppLogSender.setRealTimeLog(
                                "1006311",
                                EventParams.factory.empty()
                                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                    .put("workModeName", WorkModeUtils.getWorkModeName())
                                    .put("scheduleId", entity.scheduleId)
                                    .put("jumpLink", entity.link)
                                    .put("type", items[position].itemType)
                                    .put("position", position)
                                    .params
                            )
                            WebViewAdSourceManager.setAdSource("sidebar_ads")
                            jumpLinkListener?.onResult(entity.link)
                        }
                    })
                }
            }
            return view
        }
    }

    /**
     * Type 1 adds activity fields, and every other type is read as an ad entity. The safe casts
     * turn a mismatch into null values. A null adapter gives a null type and takes the ad branch.
     */
    fun reportExposure(position: Int) {
        val params = EventParams.factory.empty()
            .put("workMode", WorkModeUtils.getCurrentWorkMode())
            .put("workModeName", WorkModeUtils.getWorkModeName())
            .put("position", position)
            .put("type", adapter?.items?.get(position)?.itemType)
        if (adapter?.items?.get(position)?.itemType == 1) {
            val entity = adapter?.items?.get(position) as? SidebarActivityItemEntity
            params.put("activityName", entity?.adActivityName)
                .put("jumpLink", entity?.jumpLink)
                .put("activityId", entity?.activityId)
        } else {
            val entity = adapter?.items?.get(position) as? SideBarAdItemEntity
            params.put("scheduleId", entity?.scheduleId)
                .put("jumpLink", entity?.link)
        }
        DevUtil.d(TAG, "uploadAdsExposureLog params=${params.params}")
        AppLogSender.setRealTimeLog("1006310", params.params)
    }

    /**
     * Registering first lets a pending sticky sidebar event set `visible` before restartLoop
     * decides whether to start ticking.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        DevUtil.d(TAG, "onAttachedToWindow")
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        restartLoop()
    }

    /**
     * Stops the tick chain while detached; reattaching restarts it through restartLoop.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        DevUtil.d(TAG, "onDetachedFromWindow")
        EventBus.getDefault().unregister(this)
        stopLoop()
    }

    /**
     * Full-time mode uses a dark selected dot and other modes use red; the unselected colour is
     * the same gray in both.
     */
    fun setSelectedColor() {
        if (WorkModeUtils.isFullTimeMode()) {
            indicator?.setSelectedColor(
                ContextCompat.getColor(
                    AppContextHolder.context(),
                    R.color.color_1E2137
                )
            )
            indicator?.setUnselectedColor(
                ContextCompat.getColor(
                    AppContextHolder.context(),
                    R.color.gray_d9d9d9
                )
            )
        } else {
            indicator?.setSelectedColor(
                ContextCompat.getColor(
                    AppContextHolder.context(),
                    R.color.red_ff0400
                )
            )
            indicator?.setUnselectedColor(
                ContextCompat.getColor(
                    AppContextHolder.context(),
                    R.color.gray_d9d9d9
                )
            )
        }

    }

    /**
     * An empty list hides the view and stops ticking, and returns before the adapter and dataSize
     * are touched, so both keep their earlier values.
     */
    fun setViews(lists: List<MultiItemEntity>) {
        val empty = CollectionUtils.ListChecker.isEmpty(lists)
        if (empty) {
            visibility = View.GONE
            stopLoop()
            return
        } else {
            visibility = View.VISIBLE
        }
        // Must be set before the adapter is built, because getPageCount reads it.
        dataSize = lists.size
        // 需要展示这部分内容
        adapter = SidebarPagerAdapter(lists)
        viewPager?.run {
            // Inside run, `adapter` resolves to the ViewPager property, so the outer field is
            // named explicitly.
            adapter = this@SideBarAdsViewPage.adapter
            indicator?.setViewPager(this)
            // A single item hides the indicator; restartLoop also will not start the loop for one
            // page.
            indicator?.visibility = if (lists.size > 1) View.VISIBLE else View.GONE
        }
        restartLoop()
    }

    /**
     * Sticky delivery on the main thread means an event posted before registration still arrives
     * when the view attaches.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun sideBarViewStateChanged(event: SideBarViewStateChangedEvent) {
        // Removing the sticky event consumes it, so a later registration will not replay the same
        // state.
        EventBus.getDefault().removeStickyEvent(event)
        DevUtil.d(TAG, "SideBarViewStateChangedEvent isOpen=${event.isOpenForNewSideBar}")
        visible = event.isOpenForNewSideBar

        if (event.isOpenForNewSideBar) {
            // 展开的时候循环， 合起来的时候停止循环
            if (dataSize > 0) {
                // The modulo maps the pager's item back into the list; for example, currentItem 7
                // with dataSize 3 reports position 1.
                reportExposure((viewPager?.currentItem ?: 0) % dataSize)
            }
            restartLoop()

        } else {
            stopLoop()
        }
    }

    /**
     * Receives the jump link of a clicked card or ad; while null, clicks only log.
     */
    var jumpLinkListener: WorkModeResultView? = null


    companion object {
        const val TAG = "SideBarAdsViewPage"
    }
}
