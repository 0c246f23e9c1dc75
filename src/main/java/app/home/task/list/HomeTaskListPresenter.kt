/*
 * Runs the home screen's new-task list. It fills a pull-to-refresh list with a header (banner,
 * new-user card and scheduling card) and optional footers from the task lists passed into its
 * BannerView2 callbacks. It switches between the list, a restriction panel, a scheduling card, a
 * filter footer and location or GPS tip panels. attachToPage must run first: it registers with
 * EventBus, keeps the activity and a weak page reference, creates the loading dialog and calls
 * setupListView to install every listener. isBannerShown and isOffline decide whether a refresh
 * may go ahead and set the loading flag and dialog, which dismissLoading clears along with the
 * pull-to-refresh state. Scroll callbacks pause and resume ad exposure and log each task row once
 * over a sliding index window.
 */
package app.home.task.list

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import app.timely.binding.TaskListBinding
import app.timely.binding.ListViewHeaderOrdersBinding
import app.text.html.ListFilterItem
import app.alignment.tip.RecommendTaskFilter
import app.ordersetting.OrderListScrollHandler
import app.core.click.ClickGuard
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.EmptyBtnEvent
import com.velvafen.mobile.delivery.event.ResetListDataEvent
import com.velvafen.mobile.delivery.event.UpdateHomeButtonEvent
import com.velvafen.mobile.delivery.event.UpdateSlideGrayOrSwitchEvent
import com.velvafen.mobile.delivery.event.grabtask.AddGrabTaskEvent
import com.velvafen.mobile.delivery.event.grabtask.RefreshGrabTaskEvent
import com.velvafen.mobile.delivery.event.recommend.GetNewRecommendTaskEvent
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.pojo.BannerInfo
import com.velvafen.mobile.delivery.pojo.GlobalKey
import com.velvafen.mobile.delivery.pojo.NewUserProtectCard
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.RefreshSceneType
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.view.MyTaskListView
import com.velvafen.mobile.delivery.view.overscroll.OverScrollListView
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.timely.event.AddGrabTaskRefreshHomeTabEvent
import com.velvafen.mobile.timely.event.DeleteTaskRefreshEvent
import com.velvafen.mobile.timely.event.OrdinaryNewTaskFilterUpdateEvent
import com.velvafen.mobile.timely.event.OrdinaryNewTaskResetFilterEvent
import com.velvafen.mobile.timely.home.alignment.viewholder.OrdinaryNewTaskViewHolder
import com.velvafen.mobile.timely.pojo.ForbidKnightInfo
import com.velvafen.mobile.timely.pojo.SchedulingAndRestrictionData
import com.velvafen.mobile.timely.view.ListFilterFooterView
import com.velvafen.mobile.ui.view.button.PrimarySlideButton
import com.jd.security.norbelor.core.Bridge
import com.qw.soul.permission.SoulPermission
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import app.util3.AppContextHolder
import app.util3.EventParams
import app.util3.FakeRefreshTracker
import app.util3.GpsUtil
import app.util3.RemoteConfig
import app.util3.ViewUtils
import app.web.cookie.HomeView
import com.velvafen.mobile.delivery.event.HomeAdEvent
import app.banner.BannerManager
import rider.arrive.listscroll.LoadMoreScrollListener
import app.page.adapter.ModelAdapter
import app.common.permission.AutoOrderHelper
import app.common.permission.JmaPageReporter
import app.common.permission.ProgressDialogs
import app.common.permission.OrderDialogHandler
import app.common.permission.ViewAnimations
import app.common.permission.WorkModeUtils
import app.event.gateway.LocationPermissionUtils
import java.lang.ref.WeakReference
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import jma.touch.JmaTouchReporter

/**
 * binding is the task-list layout; its root context inflates the header and builds the adapter,
 * and all tip and panel views are read from it.
 */
class HomeTaskListPresenter(private val binding: TaskListBinding) :
    BannerView2 {
    /**
     * isBannerShown treats a true result from each of this object's show… calls as a reason to
     * drop the loading dialog and refuse the refresh.
     */
    private val permissionHelper: OrderDialogHandler =
        DadaApplication.getInstance().appConfig
    /**
     * Inflated with the list as parent but not attached, so it gets list layout params;
     * setupListView adds it as the list header, and refreshListState toggles its visibility.
     */
    private val headerBinding: ListViewHeaderOrdersBinding = ListViewHeaderOrdersBinding.inflate(
        LayoutInflater.from(binding.root.context),
        binding.taskPullList,
        false
    )
    /**
     * Started in showLoadingDialog when the dialog appears and stopped in reportLoadDuration on
     * pause, which sends one duration log per measured load.
     */
    private val loadTimer = FakeRefreshTracker()
    /**
     * Assigned in init rather than at declaration; setupListView and taskListHelper both read it,
     * so it must exist before attachToPage runs.
     */
    private var listAdapter: ModelAdapter<OrderTaskInfo>
    private var activity: Activity? = null
    private var visible: Boolean = false
    /**
     * True while a dialog-backed refresh runs; isBannerShown refuses new refreshes while it is
     * set. onRefresh, showRestTip and cancelLoading clear it.
     */
    private var loading: Boolean = false
    private var taskListHelper: OrderListScrollHandler? = null
    /**
     * Set when new items arrive while the list is at the top; the size-change callback uses it
     * once to scroll by the height change, then clears it.
     */
    private var scrollPending: Boolean = false
    /**
     * Set by any touch on the list and cleared by onStateChanged; together with headerScrollReady
     * it gates the home-button update in onScroll.
     */
    private var userTouched: Boolean = false
    /**
     * Snapshot taken in onStateChanged. In onScroll, a value equal to the header count skips one
     * callback and becomes -1, and a value of 0 forces the home-button update.
     */
    private var firstVisiblePosition: Int = 0
    /**
     * Set by pull-to-refresh so the next isBannerShown lets the refresh through without raising
     * the loading dialog or the loading flag.
     */
    private var ignoreNextRefresh: Boolean = false
    /**
     * Becomes true 500 ms after a non-silent onStateChanged and is cleared once the home-button
     * update has been posted.
     */
    private var headerScrollReady: Boolean = false
    /**
     * Weak, so the presenter does not keep the page alive; every use goes through get() and does
     * nothing once the page is gone.
     */
    private var fragmentRef: WeakReference<HomeView>? = null
    private var paused: Boolean = false
    private var schedulingData: SchedulingAndRestrictionData? = null
    private var forbidInfo: ForbidKnightInfo? = null
    /**
     * True after showForbidInfo and false after showTaskList; while true, most tip methods only
     * hide mockPanel and refreshListState prefers the restriction panel.
     */
    private var forbidden: Boolean = false
    /**
     * Last list given to showOrderTasks; when it is non-empty, refreshListState takes the list
     * branch before any other.
     */
    private var orderTasks: List<OrderTaskInfo>? = null
    /**
     * Created lazily by showFilterFooter and set back to null by removeFilterFooter, so at most
     * one instance is attached at a time.
     */
    private var filterFooter: ListFilterFooterView? = null
    private var loadingDialog: ProgressDialog? = null
    private val taskListView: MyTaskListView
        get() = binding.taskPullList
    private val contentPanel: FrameLayout
        get() = binding.contentLayout
    private val showcaseScheduleView
        get() = headerBinding.fullTimeKnightScheduling
    private val newUserCard
        get() = headerBinding.viewNewUserProtecting
    private val mockPanel: LinearLayout
        get() = binding.tipLl

    /**
     * The banner source type and header id are set before setupListView adds the header; the
     * adapter uses the new-task row layout and view holder.
     */
    init {
        headerBinding.viewBanner.setSourceType(1)
        headerBinding.root.id = R.id.headerViewId
        listAdapter = ModelAdapter(
            binding.root.context,
            R.layout.item_ordinary_new_task_view_holder,
            OrdinaryNewTaskViewHolder::class.java,
            true
        )
    }

    /**
     * Tells listeners how many new items arrived and whether the list is scrolled away from its
     * first position. For a non-silent change it asks the list to measure inserted rows, arms the
     * at-top scroll and re-arms the home-button trigger after 500 ms.
     */
    override fun onStateChanged(newCount: Int, silent: Boolean) {
        firstVisiblePosition = taskListView.firstVisiblePosition
        EventBus.getDefault().post(GetNewRecommendTaskEvent(newCount, firstVisiblePosition != 0))
        if (silent) return
        if (taskListView.isOnTop) {
            scrollPending = true
        }
        userTouched = false
        taskListView.setUseNewMeasureHeight(true)
        taskListView.setNeedMesureInsertItemHeight(true)
        taskListView.postDelayed({ headerScrollReady = true }, 500L)
    }

    /**
     * Called from attachToPage. Each call adds the header and footers again and replaces all
     * listeners, so it should run once per list view.
     */
    private fun setupListView() {
        taskListView.setPullToRefreshHeaderView(
            LayoutInflater.from(AppContextHolder.context)
                .inflate(R.layout.list_header, taskListView, false)
        )
        taskListView.adapter = listAdapter
        taskListView.addHeaderView(headerBinding.root)
        taskListView.emptyView = binding.root.findViewById<View>(R.id.placeholderViewId)
        // Zero-height footer built with the activity context; it adds a footer entry without
        // taking visible space.
        taskListView.addFooterView(
            View(activity).apply {
                layoutParams = AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0
                )
            }
        )

        // The helper shares the adapter's item list, and startTimer later hands it the same list
        // again before enabling it.
        taskListHelper = OrderListScrollHandler(taskListView, listAdapter.items)

        taskListView.setOnScrollChangeListenter(object : MyTaskListView.ScrollChangeListener {
            override fun onScrolled(visiblePos: Int) {
                // Resumes ad exposure once the list is off the top or the last visible position
                // goes past adapter count plus one; with 5 items, a last visible position of 7
                // qualifies.
                if (!taskListView.isOnTop || taskListView.lastVisiblePosition > listAdapter.count + 1) {
                    resumeExposureTrackingNow()
                }
            }

            override fun onPercentEntered() {}
            override fun onPercentExited() {}
        })

        taskListView.setOnRefreshListener(object : OverScrollListView.OnRefreshListener {
            @Bridge.MethodTag
            override fun onRefresh(source: Any?, touchEvent: MotionEvent?) {
                // A non-zero start time marks a pull refresh in progress, so dismissLoading knows
                // to call finishRefresh and reset this value.
                refreshStartTime = System.currentTimeMillis()
                // Without fine-location permission the pull indicator is closed through
                // dismissLoading and nothing is refreshed.
                if (!LocationPermissionUtils.requestFineLocationPermission(
                        activity,
                        AppContextHolder.context.getString(R.string.request_location_permission_refresh_order_list)
                    )
                ) {
                    dismissLoading()
                    return
                }
                // One new UUID per pull serves as both uuid and traceId for this refresh's
                // real-time log and is stored globally with the scene type.
                GlobalKey.UUID = UUID.randomUUID().toString()
                val sceneType: RefreshSceneType = RefreshSceneType.PULL_DOWN_REFRESH
                GlobalKey.refreshType = sceneType.value
                val pullParams = EventParams.of("uuid", GlobalKey.UUID)
                    .put("scene", sceneType.value).put("traceId", GlobalKey.UUID).getParams()
                AppLogSender.setRealTimeLog(1006004.toString(), pullParams)
                val homeCtx = taskListView.context as? ActivityMain
                if (homeCtx != null) {
                    JmaPageReporter.INSTANCE.reportScene(homeCtx, "pull_refresh_trigger")
                }
                // Set before refreshHome so that its gate check in isBannerShown passes once
                // without showing the dialog.
                ignoreNextRefresh = true
                // The home refresh and the grab-task refresh event both happen only while the page
                // still exists.
                fragmentRef?.get()?.let { frag ->
                    frag.refreshHome()
                    EventBus.getDefault().post(RefreshGrabTaskEvent())
                }
                JmaTouchReporter.reportRefreshTouch(activity, touchEvent)
            }
        })

        taskListView.setSizeChangeCallback(object : MyTaskListView.SizeChangeListener {
            override fun onSizeChanged(delta: Int) {
                // Consumes the pending scroll once, so only the first size change after new items
                // arrive moves the list.
                if (scrollPending) {
                    taskListView.smoothScrollBy(delta, 0)
                    scrollPending = false
                }
            }
        })

        // taskListHelper was just assigned above, so the non-null assertion holds here.
        taskListView.setOnScrollListener(object : LoadMoreScrollListener(taskListHelper!!) {
            override fun triggerLoadMore() {
                // Shakes the slide buttons' hint images on visible rows whenever a load-more
                // fires.
                super.triggerLoadMore()
                stopSlideHintsOnChildren()
            }

            override fun onScroll(view: AbsListView?, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)
                // A snapshot equal to the header count suppresses this one callback, including
                // exposure logging, and the -1 stops it from matching again.
                if (this@HomeTaskListPresenter.firstVisiblePosition == taskListView.headerViewsCount) {
                    this@HomeTaskListPresenter.firstVisiblePosition = -1
                    return
                }
                // Posts the home-button update when a touch-driven scroll lands on the first row
                // after the headers once the 500 ms delay has passed, or when the snapshot was 0;
                // headerScrollReady then blocks repeats.
                if ((userTouched && firstVisibleItem == taskListView.headerViewsCount && headerScrollReady) ||
                    this@HomeTaskListPresenter.firstVisiblePosition == 0
                ) {
                    EventBus.getDefault().post(UpdateHomeButtonEvent())
                    headerScrollReady = false
                }
                val adapter = view?.adapter
                val total = adapter?.count ?: 0
                // Nothing to log for an empty list or when no rows are visible, and the window
                // state stays unchanged.
                if (visibleItemCount == 0 || total == 0) return
                // Index of the last visible adapter position; adapter positions here include
                // header views, which the type check below skips.
                val start = visibleItemCount + firstVisibleItem - 1
                val start2: Int
                val end: Int
                // Scrolling down logs from just past the last logged index through the last
                // visible one, e.g. lastRequestedEnd 6, firstVisibleItem 3 and 6 visible rows log
                // indices 7 and 8. Scrolling up logs from the new first item up to the old one,
                // e.g. first 1 after 3 logs 1 and 2.
                if (firstVisibleItem >= lastScrollFirst) {
                    // Once lastRequestedEnd reaches total, start2 equals total, so the range check
                    // below fails and nothing is logged or updated.
                    start2 = if (lastRequestedEnd >= total) total else lastRequestedEnd + 1
                    end = start + 1
                } else {
                    start2 = firstVisibleItem
                    end = lastScrollFirst
                }
                // The window state advances only when a range was in bounds, so an out-of-range
                // scroll is retried against the same old window next time.
                if (start2 < total && end <= total) {
                    var i = start2
                    while (i < end) {
                        val item = adapter?.getItem(i)
                        if (item is OrderTaskInfo) {
                            val info = item
                            // Tags are collected only for assigned tasks: from the task's own tags
                            // when it bundles more than one order, otherwise from its first order;
                            // null names are dropped.
                            val tagNames: List<String>? = if (info.isAssignTask) {
                                if (info.orderCount > 1) {
                                    info.taskActivityTags?.mapNotNull { it.name }
                                } else {
                                    info.firstOrder?.activityTags?.mapNotNull { it.name }
                                }
                            } else null
                            // Each row in the range produces one exposure event, sent only while
                            // the remote flag enables it.
                            logExposure(1006007, EventParams.empty()
                                .put("task_id", info.taskId)
                                .put("is_recommend", info.isAssignTask)
                                .put("earnings", info.earnings)
                                .put("totalEarnings", info.totalEarnings)
                                .put("listVersion", 1)
                                .put("source", 1)
                                .put("action_time", System.currentTimeMillis())
                                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                                .put("tagList", tagNames)
                                .getParams())
                        }
                        i++
                    }
                    lastScrollFirst = firstVisibleItem
                    lastRequestedEnd = start
                }
            }

            override fun onScrollStateChanged(view: AbsListView?, scrollState: Int) {
                super.onScrollStateChanged(view, scrollState)
                // Idle turns the adapter's auto refresh off and resumes exposure; touch scrolling
                // turns it on and pauses exposure; a fling only turns it on.
                when (scrollState) {
                    AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> {
                        listAdapter.setAutoRefresh(false)
                        resumeExposureTrackingNow()
                    }
                    AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> {
                        listAdapter.setAutoRefresh(true)
                        pauseExposureOnScroll()
                    }
                    AbsListView.OnScrollListener.SCROLL_STATE_FLING -> listAdapter.setAutoRefresh(true)
                }
            }
        })

        taskListView.setOnTouchListener(object : View.OnTouchListener {
            // Returns false so the list still handles the touch itself; moves pause exposure, and
            // a lift over an empty adapter resumes it directly.
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_MOVE) {
                    pauseExposureOnScroll()
                }
                if (event.action == MotionEvent.ACTION_UP && taskListView.adapter.isEmpty) {
                    resumeExposureTrackingNow()
                }
                userTouched = true
                return false
            }
        })

        // Acts only when the label is the location-permission text that hideSchedule sets through
        // showTipText; any other label makes the click do nothing.
        binding.goRewardActivities.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isDebounced(v)) return
                val label = binding.goRewardActivities.text.toString()
                if (label == AppContextHolder.context.getString(R.string.turn_on_location_permission)) {
                    LocationPermissionUtils.requestFineLocationPermission(
                        activity,
                        AppContextHolder.context.getString(R.string.request_location_permission_refresh_order_list)
                    )
                }
            }
        })

        // Checks run in order: blocked GPS opens location settings, no fix yet shows the locating
        // tip, mock location opens developer settings, and only then is permission requested and
        // the home refreshed when granted.
        binding.tipBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isDebounced(v)) return
                DevUtil.d("zqt", "onTipBtnClick!")
                if (!GpsUtil.isGpsNotBlocked()) {
                    GpsUtil.openLocationSettings(DadaApplication.getInstance())
                    return
                }
                if (!PhoneInfo.hasLocated()) {
                    showLocatingTip()
                    return
                }
                if (GpsUtil.isMockLocationEnabled(DadaApplication.getInstance())) {
                    GpsUtil.openDeveloperSettings(DadaApplication.getInstance())
                    return
                }
                if (LocationPermissionUtils.requestFineLocationPermission(
                        activity,
                        AppContextHolder.context.getString(R.string.request_location_permission_refresh_order_list)
                    )
                ) {
                    fragmentRef?.get()?.refreshHome()
                }
            }
        })
    }

    /**
     * Posted so the jump to the first row happens after pending layout; loading is cancelled in
     * the same run.
     */
    override fun showLoading() {
        taskListView.post {
            taskListView.setSelection(0)
            cancelLoading()
        }
    }

    /**
     * visible gates the row snapshot in onAddGrabTask; onPause clears it.
     */
    override fun hideLoading() {
        visible = true
    }

    override fun showError() {
        cancelLoading()
    }

    override fun hideError() {
        smoothScrollToTop()
    }

    override fun showTaskList() {
        forbidden = false
        refreshListState()
    }

    override fun hideTaskList() {
        paused = true
    }

    override fun showSchedule(data: SchedulingAndRestrictionData?) {
        schedulingData = data
        refreshListState()
    }

    /**
     * Storing the info before refreshing lets refreshListState show the restriction panel when no
     * tasks are present.
     */
    override fun showForbidInfo(info: ForbidKnightInfo) {
        forbidden = true
        forbidInfo = info
        refreshListState()
    }

    /**
     * Shows the location-permission state: the retry button is hidden and goRewardActivities shows
     * the permission label that its click handler matches.
     */
    override fun hideSchedule() {
        binding.tipBtn.visibility = View.GONE
        binding.tipTv.setText(R.string.request_location_permission_refresh_order_list)
        showTipText(R.string.turn_on_location_permission)
    }

    override fun showBlankPage() {
        taskListView.setPercentPostion(-1)
    }

    /**
     * While forbidden only the tip panel is hidden. Otherwise the content is shown, and a posted
     * task hands the adapter items to the helper and enables it; it returns early if setupListView
     * has not run.
     */
    override fun startTimer() {
        if (forbidden) {
            ViewUtils.hide(mockPanel)
            return
        }
        mockPanel.visibility = View.GONE
        contentPanel.visibility = View.VISIBLE
        showcaseScheduleView.hideContent()
        AppContextHolder.handler.post {
            if (taskListHelper == null) return@post
            taskListHelper?.setTaskInfos(listAdapter.items)
            taskListHelper?.setEnabled(true)
            listAdapter.setAutoRefresh(false)
        }
    }

    /**
     * Refreshes the tip state, sets the empty-order text, rechecks location permission and then
     * re-picks the visible panel.
     */
    override fun stopTimer() {
        updateTipState()
        binding.tipTv.setText(R.string.empty_order)
        binding.tipBtn.visibility = View.GONE
        checkLocationPermission()
        refreshListState()
    }

    /**
     * Without fine-location permission it shows the permission tip; with it, it shows the
     * location-failure text with a retry button.
     */
    override fun resetState() {
        val permission = SoulPermission.getInstance().checkSinglePermission(
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (!permission.isGranted()) {
            hideSchedule()
            return
        }
        binding.tipTv.setText(R.string.location_fail)
        binding.tipBtn.visibility = View.VISIBLE
        binding.tipBtn.setText(R.string.retry)
        checkLocationPermission()
    }

    override fun dismissDialog() {
        paused = false
    }

    /**
     * The items go to the adapter and the list is kept for refreshListState, which then takes the
     * list branch when it is non-empty.
     */
    override fun showOrderTasks(tasks: List<OrderTaskInfo>) {
        orderTasks = tasks
        listAdapter.postItems(tasks)
        refreshListState()
    }

    /**
     * Ends loading and closes the dialog or pull indicator, then shows the content unless the
     * rider is forbidden.
     */
    override fun showRestTip() {
        loading = false
        dismissLoading()
        if (forbidden) {
            ViewUtils.hide(mockPanel)
            return
        }
        mockPanel.visibility = View.GONE
        contentPanel.visibility = View.VISIBLE
    }

    override fun showNewUserProtect(info: NewUserProtectCard) {
        newUserCard.bindCard(info)
    }

    override fun onRefresh() {
        loading = false
    }

    override fun hideBanner() {
        taskListView.setPercentPostion(0)
    }

    /**
     * A null list stays null after the copy; otherwise a mutable copy is passed to the banner
     * filter.
     */
    override fun showBanners(banners: List<BannerInfo>?) {
        headerBinding.viewBanner.setDisplayBanners(BannerManager.filterBanners(banners?.toMutableList(), 10))
    }

    /**
     * The isRegistered check keeps repeated attaches from registering twice; onDestroyView
     * unregisters.
     */
    override fun attachToPage(
        activity: Activity?,
        fragment: HomeView?,
        fragmentBinding: View?,
        lifecycle: Lifecycle
    ) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        this.activity = activity
        fragmentRef = WeakReference(fragment)
        // The dialog exists only after this call; until then showLoadingDialog and dismissLoading
        // skip it.
        loadingDialog = ProgressDialogs.createStyledDialog(activity, 2)
        headerBinding.viewBanner.setLoopIfNeeded(lifecycle)
        updateTipVisibility()
        setupListView()
        updateEmptyIcon()
    }

    fun resumeExposureTrackingNow() {
        EventBus.getDefault().post(HomeAdEvent(1))
    }

    fun pauseExposureOnScroll() {
        EventBus.getDefault().post(HomeAdEvent(2))
    }

    /**
     * True only when neither tip button is visible and the rider is not forbidden; the scheduling
     * cards in refreshListState require it.
     */
    private val isTipsHidden: Boolean
        get() = binding.goRewardActivities.visibility != View.VISIBLE &&
            binding.tipBtn.visibility != View.VISIBLE && !forbidden

    /**
     * True only in full-time mode with a showcase value of 1, 2 or 3; missing scheduling data
     * gives false.
     */
    private val isShowcaseActive: Boolean
        get() = if (WorkModeUtils.isFullTimeMode()) {
            when {
                schedulingData?.showcase?.toInt() == 1 -> true
                schedulingData?.showcase?.toInt() == 2 -> true
                schedulingData?.showcase?.toInt() == 3 -> true
                else -> false
            }
        } else false

    /**
     * A visible tip button always wins. Otherwise the footer needs a live Transporter with push
     * open, the remote switch (default 1) and the recommend-only filter.
     */
    private val shouldShowFilterFooter: Boolean
        get() {
            if (binding.goRewardActivities.visibility == View.VISIBLE || binding.tipBtn.visibility == View.VISIBLE) {
                return false
            }
            val netProxy = Transporter.get()
            return netProxy != null && netProxy.isOpenPush &&
                RemoteConfig.getInt("a_filter_footer_open", 1) == 1 &&
                RecommendTaskFilter.instance.isOnlyShowRecommend
        }

    /**
     * With items present the tip panel is hidden; an empty adapter lets updateTipState decide.
     */
    private fun updateTipVisibility() {
        ViewUtils.show(binding.contentLayout)
        ViewUtils.hide(binding.tipBtn)
        if (listAdapter.count > 0) {
            ViewUtils.hide(binding.tipLl)
        } else {
            updateTipState()
        }
    }

    private fun updateEmptyIcon() {
        if (WorkModeUtils.isFullTimeMode()) {
            binding.ivEmpty.setImageResource(R.drawable.icon_full_time_knight)
        } else {
            binding.ivEmpty.setImageResource(R.drawable.icon_empty_general)
        }
    }

    /**
     * Forbidden hides the panel; an active showcase with no tips re-picks the panel; otherwise the
     * panel is shown and an exposure log is scheduled.
     */
    private fun updateTipState() {
        when {
            forbidden -> ViewUtils.hide(mockPanel)
            isShowcaseActive && isTipsHidden -> refreshListState()
            else -> {
                ViewUtils.show(mockPanel)
                scheduleExposureLog()
            }
        }
    }

    /**
     * Picks one state in priority order: tasks present, forbidden with info, full-time scheduling
     * (showcase 1 restriction, 2 scheduling card, 3 joint card), then a default of footer or tip
     * panel. Only the restriction states paint the list white, which is why it is reset to
     * transparent first.
     */
    fun refreshListState() {
        taskListView.setBackgroundColor(Color.TRANSPARENT)
        if (!orderTasks.isNullOrEmpty()) {
            ViewUtils.show(headerBinding.root)
            showcaseScheduleView.hideContent()
            binding.forbidKnightView.hideTip()
            ViewUtils.hide(mockPanel)
            if (shouldShowFilterFooter) showFilterFooter() else removeFilterFooter()
        } else if (forbidden && forbidInfo != null) {
            ViewUtils.hide(headerBinding.root)
            showcaseScheduleView.hideContent()
            ViewUtils.hide(mockPanel)
            taskListView.setBackgroundColor(Color.WHITE)
            binding.forbidKnightView.bindForbidInfo(forbidInfo)
            removeFilterFooter()
        } else {
            if (WorkModeUtils.isFullTimeMode() && schedulingData != null) {
                val data = schedulingData!!
                // Showcase 1 shows the restriction panel only when restriction info exists;
                // otherwise the checks fall through.
                if (data.showcase?.toInt() == 1 &&
                    data.restrictionInfo != null
                ) {
                    ViewUtils.hide(mockPanel)
                    ViewUtils.hide(headerBinding.root)
                    showcaseScheduleView.hideContent()
                    taskListView.setBackgroundColor(Color.WHITE)
                    binding.forbidKnightView.bindForbidInfo(data.restrictionInfo)
                    removeFilterFooter()
                    return
                }
                // With showcase 2 but no scheduling info, control falls through to the default
                // branch below rather than returning.
                if (data.showcase?.toInt() == 2 && isTipsHidden) {
                    if (data.schedulingInfo != null) {
                        ViewUtils.hide(mockPanel)
                        ViewUtils.show(headerBinding.root)
                        ViewUtils.hide(binding.emptyOperation.container)
                        binding.forbidKnightView.hideTip()
                        // When the filter footer applies, it replaces the scheduling card, which
                        // is hidden.
                        if (shouldShowFilterFooter) {
                            showcaseScheduleView.hideContent()
                            showFilterFooter()
                        } else {
                            data.schedulingInfo?.let { showcaseScheduleView.bindSchedulingInfo(it) }
                            removeFilterFooter()
                        }
                        return
                    }
                }
                if (data.showcase?.toInt() == 3 && isTipsHidden) {
                    if (data.togetherSchedulingInfo != null) {
                        ViewUtils.hide(mockPanel)
                        ViewUtils.show(headerBinding.root)
                        binding.forbidKnightView.hideTip()
                        if (shouldShowFilterFooter) {
                            showcaseScheduleView.hideContent()
                            showFilterFooter()
                        } else {
                            data.togetherSchedulingInfo?.let { showcaseScheduleView.bindTogetherInfo(it) }
                            removeFilterFooter()
                        }
                        return
                    }
                }
                // Reached in full-time mode when no showcase case returned; e.g. showcase 3 with a
                // visible tip button lands here.
                if (shouldShowFilterFooter) {
                    ViewUtils.hide(mockPanel)
                    showFilterFooter()
                } else {
                    ViewUtils.show(mockPanel)
                    removeFilterFooter()
                }
                ViewUtils.show(headerBinding.root)
                binding.forbidKnightView.hideTip()
                showcaseScheduleView.hideContent()
            } else {
                if (shouldShowFilterFooter) {
                    ViewUtils.hide(mockPanel)
                    showFilterFooter()
                } else {
                    ViewUtils.show(mockPanel)
                    removeFilterFooter()
                }
                ViewUtils.show(headerBinding.root)
                binding.forbidKnightView.hideTip()
                showcaseScheduleView.hideContent()
            }
        }
    }

    private fun cancelLoading() {
        loading = false
        dismissLoading()
    }

    /**
     * The footer is created and added only once; the filter list is reset on every call.
     */
    private fun showFilterFooter() {
        if (filterFooter == null) {
            filterFooter = ListFilterFooterView(taskListView.context).also { footer ->
                footer.setActionCallback(ResetFilterCallback())
                val params = AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                footer.layoutParams = params
                taskListView.addFooterView(footer)
            }
        }
        filterFooter?.setFilters(listOf(ListFilterItem("ort", "推荐")))
    }

    private fun removeFilterFooter() {
        // Removes the footer whether or not it is attached to a window, and clears the instance so
        // showFilterFooter creates and adds a new one next time.
        if (filterFooter != null) {
            taskListView.removeFooterView(filterFooter)
            filterFooter = null
        }
    }

    /**
     * Nothing is sent if the timer was not running and stop returns null; runCatching keeps a
     * failing log send from escaping onPause.
     */
    private fun reportLoadDuration() {
        val enabled = RemoteConfig.getInt("a_net_loading_opt_button_loading", 0) == 1
        val dialogVisible = loadingDialog != null && loadingDialog!!.isShowing
        val snapshot = loadTimer.stop(enabled, dialogVisible) ?: return
        runCatching {
            AppLogSender.sendLogNew(
                1202122,
                EventParams.of("durationSeconds", snapshot.durationSeconds)
                    .put("loadingOptEnabled", snapshot.loadingOptEnabled)
                    .put("thresholdSeconds", snapshot.thresholdSeconds)
                    .put("loadingScene", "home_new_task_list")
                    .getParams()
            )
        }
    }

    /**
     * Only visible rows are checked, and only slide buttons whose right hint image is visible are
     * shaken.
     */
    fun stopSlideHintsOnChildren() {
        for (i in 0 until taskListView.childCount) {
            if (taskListView.getChildAt(i) != null) {
                val slideBtn = taskListView.getChildAt(i).findViewById<PrimarySlideButton>(R.id.psbtn_accept)
                val rightImage = slideBtn?.getTextRightImageView()
                if (rightImage != null &&
                    rightImage.visibility == View.VISIBLE
                ) {
                    ViewAnimations.animateShake(rightImage)
                }
            }
        }
    }

    /**
     * Every per-row exposure passes through this remote switch, which is off by default.
     */
    private fun logExposure(eventCode: Int, payload: Any?) {
        if (RemoteConfig.getInt("a_order_exposure_dot_open", 0) == 1) {
            AppLogSender.setRealTimeLog(eventCode.toString(), payload)
        }
    }

    /**
     * Without permission it shows the permission tip. With it, the tip button is hidden and,
     * unless a showcase is active, 100 ms later the auto-order hint is shown when the helper's
     * dialog type is "0" and it is enabled, or the hint container is hidden otherwise.
     */
    private fun checkLocationPermission() {
        val permission = SoulPermission.getInstance().checkSinglePermission(
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (!permission.isGranted()) {
            hideSchedule()
            return
        }
        ViewUtils.hide(binding.goRewardActivities)
        if (isShowcaseActive) return
        binding.emptyOperation.container.postDelayed({
            if (AutoOrderHelper.dialogType == "0" && AutoOrderHelper.enabled) {
                showNewTaskHintText()
            } else {
                ViewUtils.hide(binding.emptyOperation.container)
            }
        }, 100L)
    }

    /**
     * The hint container and this label are kept mutually exclusive; showNewTaskHintText hides the
     * label again.
     */
    private fun showTipText(resId: Int) {
        ViewUtils.hide(binding.emptyOperation.container)
        ViewUtils.show(binding.goRewardActivities)
        binding.goRewardActivities.setText(resId)
    }

    /**
     * updateTipState runs after the content is hidden and may reveal the tip panel before the
     * mock-location text and button are set.
     */
    private fun showMockLocationTip() {
        binding.contentLayout.visibility = View.GONE
        updateTipState()
        dismissLoading()
        binding.tipTv.setText(R.string.mock_location_remind)
        binding.tipBtn.visibility = View.VISIBLE
        binding.tipBtn.setText(R.string.goto_close)
    }

    /**
     * Scrolls to the first position over 500 ms.
     */
    private fun smoothScrollToTop() {
        taskListView.smoothScrollToPositionFromTop(0, 0, 500)
    }

    /**
     * Replaces the content with the tip panel and a location-settings button; the GPS hint methods
     * then set the text.
     */
    private fun showLocationSettingTip() {
        ViewUtils.hide(binding.goRewardActivities)
        contentPanel.visibility = View.GONE
        mockPanel.visibility = View.VISIBLE
        dismissLoading()
        binding.tipBtn.visibility = View.VISIBLE
        binding.tipBtn.setText(R.string.location_setting)
    }

    private fun showLocatingTip() {
        DevUtil.d("zqt", "startOnceLocation")
        contentPanel.visibility = View.GONE
        binding.tipBtn.visibility = View.GONE
        binding.tipTv.setText(R.string.wait_location)
    }

    private fun showNoGpsHint() {
        if (forbidden) {
            ViewUtils.hide(mockPanel)
            return
        }
        binding.tipTv.setText(R.string.no_gps_remind)
    }

    private fun showOpenGpsHint() {
        if (forbidden) {
            ViewUtils.hide(mockPanel)
            return
        }
        binding.tipTv.setText(R.string.open_gps_remind)
    }

    /**
     * Forbidden riders only get the panel hidden and loading closed. Otherwise the content is
     * shown, its top margin is dropped to 0 when logged out, the helper is told the list is idle,
     * and the permission hint is rechecked.
     */
    private fun showListContent() {
        if (forbidden) {
            ViewUtils.hide(mockPanel)
            dismissLoading()
            return
        }
        if (showcaseScheduleView.isShowing()) {
            ViewUtils.hide(mockPanel)
        }
        contentPanel.visibility = View.VISIBLE
        val params = contentPanel.layoutParams as ViewGroup.MarginLayoutParams
        if (!Transporter.isLogin()) {
            params.topMargin = 0
            contentPanel.layoutParams = params
        }
        taskListHelper?.onIdle()
        checkLocationPermission()
    }

    /**
     * Returns false when GPS is blocked (showing the open-GPS or no-GPS hint) or mock location is
     * on; true only after the list content is shown.
     */
    override fun isOffline(): Boolean {
        if (!GpsUtil.isGpsNotBlocked()) {
            showLocationSettingTip()
            if (GpsUtil.isGpsProviderPresent()) {
                showOpenGpsHint()
            } else {
                showNoGpsHint()
            }
            return false
        }
        if (GpsUtil.isMockLocationEnabled(DadaApplication.getInstance())) {
            showMockLocationTip()
            return false
        }
        showListContent()
        return true
    }

    /**
     * Gate for a refresh, checked in order: GPS dialog, no fix, refresh already running, Wi-Fi
     * dialog, mock-location dialog. A pull-triggered refresh passes once without the dialog; any
     * other passing call sets loading and shows the dialog.
     */
    override fun isBannerShown(): Boolean {
        if (permissionHelper.showGpsEnableIfNeeded(activity)) {
            dismissLoading()
            return false
        }
        if (!PhoneInfo.hasLocated()) {
            dismissLoading()
            return false
        }
        // While loading, the dialog stays up only when the loading-opt switch is 1; with the
        // switch off it is closed, and the refresh is still refused.
        if (loading) {
            if (RemoteConfig.getInt("a_net_loading_opt_button_loading", 0) != 1) {
                dismissLoading()
            }
            DevUtil.d("zqt", "正在刷新中，请稍候")
            return false
        }
        if (permissionHelper.showWifiDisabledDialog(activity)) {
            dismissLoading()
            return false
        }
        if (permissionHelper.showMockLocationDialog(activity)) {
            dismissLoading()
            return false
        }
        if (ignoreNextRefresh) {
            ignoreNextRefresh = false
            return true
        }
        loading = true
        showLoadingDialog()
        return true
    }

    /**
     * Shows the dialog only when the switch (default 1) is on, the dialog has a window and is not
     * already showing; the load timer starts only then. The tip button is hidden in every case.
     */
    fun showLoadingDialog() {
        if (RemoteConfig.getInt("a_home_page_refresh_loading_show", 1) == 1 &&
            loadingDialog != null && loadingDialog!!.window != null && !loadingDialog!!.isShowing
        ) {
            val loadingOptEnabled = RemoteConfig.getInt("a_net_loading_opt_button_loading", 0) == 1
            // In loading-opt mode the dialog cannot be cancelled by back or an outside tap, so it
            // stays until dismissLoading.
            if (loadingOptEnabled) {
                loadingDialog!!.setCancelable(false)
                loadingDialog!!.setCanceledOnTouchOutside(false)
            }
            loadTimer.start(loadingOptEnabled)
            loadingDialog!!.show()
        }
        binding.tipBtn.visibility = View.GONE
    }

    /**
     * Closes the dialog if it is showing, and ends the pull indicator only when a pull refresh set
     * refreshStartTime.
     */
    private fun dismissLoading() {
        if (loadingDialog != null && loadingDialog!!.window != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
        if (refreshStartTime != 0L) {
            taskListView.finishRefresh()
            refreshStartTime = 0L
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSlideGrayOrSwitchEvent(event: UpdateSlideGrayOrSwitchEvent) {
        listAdapter.notifyDataSetChanged()
    }

    /**
     * Only while visible: finds the row tagged with the task id, posts the delete event whether or
     * not a row was found, and draws the row into a bitmap. Failed captures are ignored, leaving
     * the bitmap null or partly drawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAddGrabTask(event: AddGrabTaskEvent) {
        var animationBitmap: Bitmap? = null
        var rowView: View? = null
        var child: View? = null
        if (visible) {
            for (i in 0 until taskListView.childCount) {
                val found = taskListView.getChildAt(i).findViewWithTag<View>(event.getTaskId())
                if (found != null) {
                    rowView = found
                    child = taskListView.getChildAt(i)
                    break
                }
            }
            EventBus.getDefault().post(DeleteTaskRefreshEvent(event.getTaskId()))
            if (rowView != null && child != null) {
                try {
                    animationBitmap = Bitmap.createBitmap(
                        rowView.width,
                        rowView.height,
                        Bitmap.Config.ARGB_8888
                    )
                    rowView.draw(Canvas(animationBitmap))
                } catch (ignored: Exception) {
                }
            }
        }
        // The home tab event carries the task, its status, the optional bitmap and, when a row was
        // found, the row's left and top inside the list.
        val refreshEvent = AddGrabTaskRefreshHomeTabEvent().apply {
            taskId = event.taskId
            grabTaskAppStatus = event.grabTaskAppStatus
            this.animationBitmap = animationBitmap
            if (child != null) {
                animationViewX = child.left
                animationViewY = child.top
            }
        }
        EventBus.getDefault().post(refreshEvent)
    }

    /**
     * Logs only if the empty-state hint container is still visible 500 ms later.
     */
    fun scheduleExposureLog() {
        mockPanel.postDelayed({
            if (ViewUtils.isVisible(binding.emptyOperation.container)) {
                AppLogSender.setRealTimeLog(
                    "1006143",
                    EventParams.empty().put("position", "1").put("type", "1").getParams()
                )
            }
        }, 500L)
    }

    /**
     * LinkMovementMethod makes the link span tappable, the transparent highlight hides the press
     * color, and the long-click listener consumes long presses.
     */
    fun showNewTaskHintText() {
        ViewUtils.show(binding.emptyOperation.container)
        binding.emptyOperation.autoOrderText.text = AutoOrderHelper.buildOpenSpan(activity, 1, AutoOrderHelper.introUrl)
        binding.emptyOperation.autoOrderText.append("快速获得新订单")
        binding.emptyOperation.autoOrderText.movementMethod = LinkMovementMethod.getInstance()
        binding.emptyOperation.autoOrderText.highlightColor = Color.TRANSPARENT
        binding.emptyOperation.autoOrderText.setOnLongClickListener(noOpLongClickListener)
        ViewUtils.hide(binding.goRewardActivities)
    }

    @Subscribe
    fun newTaskFilterUpdate(event: OrdinaryNewTaskFilterUpdateEvent) {
        refreshListState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHideAutoOrderBtn(event: EmptyBtnEvent) {
        checkLocationPermission()
    }

    /**
     * Rewinds the exposure window so the next scroll logs again from index 0, since -1 + 1 = 0 and
     * every first item is at least -1.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    fun reset(event: ResetListDataEvent?) {
        lastScrollFirst = -1
        lastRequestedEnd = -1
    }

    /**
     * Stops the new-user countdown, closes any dialog and unregisters, which attachToPage's
     * guarded registration then allows again.
     */
    override fun onDestroyView() {
        newUserCard.cancelCountdown()
        dismissLoading()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Clears visible so grab events skip the row snapshot, and reports any measured load duration.
     */
    override fun onPause() {
        visible = false
        reportLoadDuration()
    }

    override fun onLogout() {
        headerBinding.viewBanner.setDisplayBanners(null)
    }

    /**
     * Exposure window state: the first index of the last logged scroll and the last index logged.
     * With the initial lastRequestedEnd of 0, the first downward pass starts at index 1.
     */
    private var lastScrollFirst = -1
    private var lastRequestedEnd = 0

    /**
     * Non-zero only between a pull refresh starting and dismissLoading ending it.
     */
    private var refreshStartTime: Long = 0L

    /**
     * Clearing the footer's filters broadcasts a reset event; the presenter only redraws when a
     * later filter update event arrives.
     */
    private class ResetFilterCallback : ListFilterFooterView.ActionCallback {
        override fun clear() {
            EventBus.getDefault().post(OrdinaryNewTaskResetFilterEvent())
        }
    }

    /**
     * Consumes every long click so the hint text gets no long-press handling.
     */
    private object noOpLongClickListener : View.OnLongClickListener {
        override fun onLongClick(v: View): Boolean = true
    }
}
