/*
 * Hosts a freight home screen whose content area holds one child fragment chosen by the selected
 * business tab. In onViewCreated the last saved business type is restored from preferences and the
 * home content is requested. showHomeContent then picks a tab, and selectTab swaps the child
 * fragment, updates the banner, the bottom button and the margins, and saves the type. The fields
 * businessType, selectedTab and tabInfoList are shared state that tab changes, EventBus events and
 * onResume read and rewrite. Presenters are created in injectMethod and destroyed, with the
 * dialog, guide and callback, in onDestroyView.
 */
package com.velvafen.mobile.freight.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.net.subscriber.DadaApiSubscriber as ApiSubscriber
import app.net.subscriber.RxHelper
import app.core.click.ClickDebounceUtils
import app.web.cookie.ScheduleView
import k.i.g.f.m.notice.contract.NoticeTaskView
import app.banner.NewGuyGuidePresenter
import app.navigation.RouteNavigator
import app.navigation.agreement.AgreementDialog
import app.net.api.ApiContainer
import app.common.permission.ViewAnimations
import app.common.permission.WorkModeUtils
import app.dialog.callback.ConfirmCallback
import app.freight.api.FreightApi
import freight.guide.FreightGuideHelper
import freight.view.FreightListView
import freight.jd.home.JdFreightFragment
import freight.home.HomeContentView
import freight.home.WorkStatusView
import freight.presenter.FreightHomePresenter
import freight.presenter.TodoTrackPresenter
import app.base.fragment.BaseFragment
import app.mvp.BaseView
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.SharedPrefs
import app.util3.ViewUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.event.FreightH5ChangeBusinessTypeEvent
import com.velvafen.mobile.delivery.event.LandToFreightJumpEvent
import com.velvafen.mobile.delivery.event.login.LoginSuccessEvent
import com.velvafen.mobile.delivery.h5workmode.view.FragmentH5Container
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.home.FreightBusinessType
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.view.DadaIconView
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.dialog.adapter.ChooseBusinessAdapter
import com.velvafen.mobile.freight.event.TrackEvent
import com.velvafen.mobile.freight.home.jdfreight.FragmentH5Freight
import com.velvafen.mobile.freight.home.jdfreight.FragmentJDSupplyChain
import com.velvafen.mobile.freight.pojo.FreightHomeContent
import com.velvafen.mobile.freight.pojo.FreightHomeTabInfoV2
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with ARouter under this path, so the fragment can be created by route lookup.
 */
@Route(path = "/freight/FragmentFreight")
class FragmentFreight : BaseFragment(), NoticeTaskView, WorkStatusView, HomeContentView, FreightListView,
    FreightBottomCallback {

    /**
     * All three are null until injectMethod runs, so every ?. call made on them earlier does
     * nothing.
     */
    var tabPresenter: NewGuyGuidePresenter? = null
    var loginPresenter: TodoTrackPresenter? = null
    var workPresenter: FreightHomePresenter? = null

    /**
     * Holds the last non-empty tab list from showHomeContent; an empty or null response keeps the
     * previous list.
     */
    private var tabInfoList: List<FreightHomeTabInfoV2>? = null
    private var chooseDialog: MultiDialogView? = null
    private var businessAdapter: ChooseBusinessAdapter? = null
    private var selectedTab: FreightHomeTabInfoV2? = null
    /**
     * Set by setButtonEnabled and returned unchanged by hasMoreData.
     */
    private var shown = false
    /**
     * Set by the sticky LandToFreightJumpEvent and consumed once by the next showHomeContent that
     * has tabs.
     */
    private var prioritizeJdExpress = false
    /**
     * Non-null only while the same-city truck type is selected; it wraps the current child
     * fragment.
     */
    private var workStatusCallback: ConfirmCallback? = null
    var tabName = ""
    /**
     * Holds a FreightBusinessType value; it stays NONE until onViewCreated reads the saved value.
     */
    private var businessType = FreightBusinessType.BUSINESS_TYPE_NONE.value

    /**
     * Null when the host activity is not ActivityMain, so banner and title updates are skipped.
     */
    private val activityMain: ActivityMain?
        get() = activity as? ActivityMain

    /**
     * saveBusinessType writes the same key as a decimal string; a missing key yields the NONE
     * value.
     */
    private fun loadBusinessType(): Int {
        val stored = SharedPrefs.getPrefs("h5_local_data")
            .getString("freight_current_business_type", FreightBusinessType.BUSINESS_TYPE_NONE.value.toString())
        return stored?.toInt() ?: FreightBusinessType.BUSINESS_TYPE_NONE.value
    }

    @SuppressLint("SuspiciousIndentation")
    private fun refreshContent() {
        // Spins the refresh icon from 0 to 180 degrees over 200 ms as visual feedback.
        ViewAnimations.animateRotation(
            requireView().findViewById<ImageView>(R.id.iv_freight_jd_home_refresh),
            0.0f,
            180.0f
        ).apply {
            duration = 200L
        }
        // Only in freight mode, the first child fragment is reloaded in the way its type supports;
        // any other type is left alone.
        if (WorkModeUtils.isFreightMode()) {
            val currentFragment = childFragmentManager.fragments.takeIf { it.isNotEmpty() }?.firstOrNull()
            when (currentFragment) {
                is JdFreightFragment -> currentFragment.reLoadPage(true)
                is FragmentH5Container -> currentFragment.refreshHomeData()
                is FragmentJDSupplyChain -> currentFragment.reLoadPage(true)
            }
        }
    }

    override fun onRefresh() {
        requireView().findViewById<RelativeLayout>(R.id.rl_freight_jd_home).visibility = View.VISIBLE
    }

    /**
     * Resets the bubble to style 0 before showing the entry.
     */
    private fun showSignUpRecordEntry() {
        requireView().findViewById<DadaIconView>(R.id.div_freight_jd_home_sign_up_record_my_task)
            .setBubbleStyle(0)
        requireView().findViewById<DadaIconView>(R.id.div_freight_jd_home_sign_up_record_my_task)
            .visibility = View.VISIBLE
    }

    override fun onLoadMore() {
        requireView().findViewById<RelativeLayout>(R.id.rl_freight_jd_home).visibility = View.GONE
        tabPresenter?.dismissDialog(null)
    }

    /**
     * Requests the sign-up task state with retry and a dialog, bound through bindAutoDisposable.
     */
    @SuppressLint("CheckResult")
    private fun loadSignUpStatus() {
        (ApiContainer.getApiProvider().getService(FreightApi::class.java) as FreightApi)
            .hasTask()
            .compose(RxHelper.retryAndShowDialog(this, false))
            .`as`(bindAutoDisposable())
            .subscribeWith(object : ApiSubscriber<ResponseBody>() {
                override fun onDadaSuccess(body: ResponseBody?) {
                    // The reply can arrive after the user has switched tabs; the type check drops
                    // it unless the ordinary type is still selected.
                    if (body != null &&
                        activity is ScheduleView &&
                        businessType == FreightBusinessType.BUSINESS_TYPE_ORDINARY.value
                    ) {
                        // A totalCount above zero gives bubble style 8, so 3 gives style 8 and 0
                        // gives style 0; isTarget then drives ViewUtils.updateBubble.
                        val count = body.getContentChildAs("totalCount", Int::class.javaPrimitiveType)
                        val hasTask = body.getContentChildAs("isTarget", Boolean::class.javaPrimitiveType)
                        if (activity is ScheduleView) {
                            if (count > 0) {
                                requireView().findViewById<DadaIconView>(R.id.div_freight_jd_home_sign_up_record_my_task)
                                    .setBubbleStyle(8)
                            } else {
                                requireView().findViewById<DadaIconView>(R.id.div_freight_jd_home_sign_up_record_my_task)
                                    .setBubbleStyle(0)
                            }
                            ViewUtils.updateBubble(
                                hasTask,
                                requireView().findViewById<DadaIconView>(R.id.div_freight_jd_home_sign_up_record_my_task)
                            )
                        }
                    }
                }
            })
    }

    /**
     * Both clicks are debounced. The sign-up record entry opens dispatching only for the ordinary
     * type and shows a not-open toast otherwise.
     */
    private fun bindClickListeners() {
        requireView().findViewById<LinearLayout>(R.id.ll_freight_home_refresh).setOnClickListener { v ->
            if (ClickDebounceUtils.isFastClick(v)) return@setOnClickListener
            refreshContent()
        }
        requireView().findViewById<DadaIconView>(R.id.div_freight_jd_home_sign_up_record_my_task)
            .setOnClickListener { v ->
                if (ClickDebounceUtils.isFastClick(v)) return@setOnClickListener
                if (businessType != FreightBusinessType.BUSINESS_TYPE_ORDINARY.value) {
                    DDToast.show(R.string.freight_function_no_open)
                } else {
                    RouteNavigator.openFreightDispatching(0, -1)
                }
            }
    }

    /**
     * Needs an attached activity and a non-empty tab list. If the dialog is already open, only the
     * adapter data is replaced, so no second dialog is stacked.
     */
    private fun showChooseBusinessDialog() {
        val context = activity ?: return
        if (tabInfoList.isNullOrEmpty()) return

        if (chooseDialog?.isShowing == true && businessAdapter != null) {
            businessAdapter?.setNewData(tabInfoList)
            return
        }

        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_freight_choose_business, null)
        val builder = MultiDialogView.Builder(context, MultiDialogView.Style.CustomBottom, 0, "chooseBusinessDialog")
            .apply { setCustomView(dialogView) }

        // Logs the chooser being built, with the current businessType.
        AppLogSender.setRealTimeLog(
            "1006568",
            EventParams.of("businessType", businessType).getParams()
        )

        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.rv_choose_business)
        // Top padding is 10% of the screen width; for example, 1080 px gives 108 px.
        val topPadding = (DisplayUtils.screenWidth(AppContextHolder.getContext()) * 0.1).toInt()
        dialogView.setPadding(0, topPadding, 0, 0)

        val layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        recyclerView.layoutManager = layoutManager

        // The adapter gets a copy of the tabs and the current type. After a pick, selectTab has
        // already changed businessType, so the log carries the newly chosen type.
        businessAdapter = ChooseBusinessAdapter(tabInfoList?.toMutableList(), businessType) { tab ->
            selectTab(tab)
            releaseChooseDialog()
            AppLogSender.setRealTimeLog(
                "1006291",
                EventParams.of("businessType", businessType).getParams()
            )
        }.also {
            recyclerView.adapter = it
        }

        // Closing releases the dialog and logs an event with empty params.
        dialogView.findViewById<ImageView>(R.id.iv_choose_business_close).setOnClickListener { v ->
            if (ClickDebounceUtils.isFastClick(v)) return@setOnClickListener
            releaseChooseDialog()
            AppLogSender.setRealTimeLog("1006451", "")
        }

        // Touching outside does not cancel the dialog, so it closes only through the close button
        // or a pick.
        chooseDialog = builder.create().setTouchOutsideCancel(false).show()
    }

    /**
     * Creates and attaches the presenters, then requests the direct push list right away.
     */
    override fun injectMethod() {
        tabPresenter = NewGuyGuidePresenter().apply { attachView(this@FragmentFreight) }
        loginPresenter = TodoTrackPresenter().apply { attachView(this@FragmentFreight) }
        workPresenter = FreightHomePresenter().apply { attachView(this@FragmentFreight) }
        loginPresenter?.loadDirectPushList()
    }

    /**
     * Keeps at most one guide per view lifetime; onDestroyView releases it and sets it back to
     * null.
     */
    private var guideView: FreightGuideHelper? = null

    /**
     * For same-city truck, wraps the current child as the banner's work-status callback and reads
     * signupStatus from the first output entry, defaulting to 0. For every other type the callback
     * is cleared and the status is 0. It needs the new child already committed.
     */
    private fun refreshTabView() {
        val shouldShowSignUpStatus = if (businessType == FreightBusinessType.BUSINESS_TYPE_SAME_CITY_TRUCK.value) {
            workStatusCallback = childFragmentManager.findFragmentById(R.id.freightContainer)
                .let { it as? WorkStatusView }
                ?.let { WorkStatusCallback(it) }
            selectedTab?.tabInfoOutputList?.firstOrNull()?.let {
                it.content?.signupStatus ?: 0
            } ?: 0
        } else {
            workStatusCallback = null
            0
        }

        // The banner's right button reloads the home content with true and opens the business
        // chooser.
        val rightClickListener = View.OnClickListener { v ->
            if (ClickDebounceUtils.isFastClick(v)) return@OnClickListener
            workPresenter?.loadFreightHome(true)
            showChooseBusinessDialog()
        }

        activityMain?.showTabBanner(tabName, shouldShowSignUpStatus, rightClickListener, workStatusCallback)

        // The guide shows once per user: the key includes the user id, defaults to true, and
        // GuideFinishListener sets it to false.
        val prefs = SharedPrefs.defaultPrefs()
        val showGuideKey = "need_show_freight_guide_new" + Transporter.getUserId()
        if (prefs.getBoolean(showGuideKey, true) && guideView == null) {
            guideView = FreightGuideHelper(
                activity,
                activityMain?.getCustomTabView()
            ).also { helper ->
                helper.show(GuideFinishListener)
            }
        }
    }

    /**
     * Passes the banner's confirm action on to the child fragment's changeWorkStatus; it holds
     * that child until the callback is cleared.
     */
    private class WorkStatusCallback(private val workStatusView: WorkStatusView) : ConfirmCallback {
        override fun onConfirm() {
            workStatusView.changeWorkStatus()
        }
    }

    /**
     * Makes the tab current. It saves its type as freightOrderSource (0 for null) and reports
     * exposure for the JD express type before the fragment is built.
     */
    private fun selectTab(tabInfo: FreightHomeTabInfoV2?) {
        selectedTab = tabInfo
        SharedPrefs.defaultPrefs().putInt(
            "freightOrderSource",
            tabInfo?.businessType ?: 0
        )

        if (tabInfo?.businessType == FreightBusinessType.BUSINESS_TYPE_JD_EXPRESS.value) {
            reportHomeExposure()
        }

        // Uses the tab's own name when it is non-empty, otherwise the enum's businessName, and
        // takes the enum value as businessType.
        fun bind(type: FreightBusinessType) {
            val name = tabInfo?.tabName
            tabName = if (name.isNullOrEmpty()) type.businessName else name
            businessType = type.value
        }

        // The three JD-style types share JdFreightFragment, built from the first output entry.
        val fragment = when (tabInfo?.businessType) {
            FreightBusinessType.BUSINESS_TYPE_JD.value -> {
                bind(FreightBusinessType.BUSINESS_TYPE_JD)
                JdFreightFragment.newInstance(tabInfo?.tabInfoOutputList?.firstOrNull())
            }
            FreightBusinessType.BUSINESS_TYPE_DB.value -> {
                bind(FreightBusinessType.BUSINESS_TYPE_DB)
                JdFreightFragment.newInstance(tabInfo?.tabInfoOutputList?.firstOrNull())
            }
            FreightBusinessType.BUSINESS_TYPE_JD_EXPRESS.value -> {
                bind(FreightBusinessType.BUSINESS_TYPE_JD_EXPRESS)
                JdFreightFragment.newInstance(tabInfo?.tabInfoOutputList?.firstOrNull())
            }
            FreightBusinessType.BUSINESS_TYPE_ORDINARY.value -> {
                bind(FreightBusinessType.BUSINESS_TYPE_ORDINARY)
                // The ordinary type ignores the tab's outputs and loads the URL stored in app
                // config.
                FragmentH5Container.newInstance(
                    SharedPrefs.appConfig.getString("work_mode_h5_url")
                )
            }
            FreightBusinessType.BUSINESS_TYPE_JD_SUPPLY_CHAIN.value -> {
                bind(FreightBusinessType.BUSINESS_TYPE_JD_SUPPLY_CHAIN)
                // tabName was just set by bind, so the resolved name is passed.
                FragmentJDSupplyChain.newInstance(tabInfo?.tabInfoOutputList, tabName)
            }
            FreightBusinessType.BUSINESS_TYPE_SAME_CITY_TRUCK.value -> {
                bind(FreightBusinessType.BUSINESS_TYPE_SAME_CITY_TRUCK)
                FragmentH5Freight.createWithTabInfo(
                    tabInfo?.tabInfoOutputList?.firstOrNull(),
                    tabInfo?.h5homepageUrl
                )
            }
            else -> {
                // A null or unknown tab falls back to the JD name. It keeps the tab's raw type if
                // present, so type 999 stays 999 and later takes updateBusinessView's default
                // branch.
                tabName = tabInfo?.tabName ?: FreightBusinessType.BUSINESS_TYPE_JD.businessName
                businessType = tabInfo?.businessType ?: FreightBusinessType.BUSINESS_TYPE_JD.value
                JdFreightFragment.newInstance()
            }
        }

        // This commit runs immediately, so findFragmentById(R.id.freightContainer) in
        // refreshTabView, called just below, returns the new child fragment.
        childFragmentManager.beginTransaction()
            .replace(R.id.freightContainer, fragment)
            .commitNow()

        // Order matters: refreshTabView reads the committed child, updateBusinessView needs the
        // new businessType, and saving last lets loadBusinessType restore it next time.
        refreshTabView()
        updateBusinessView(businessType)
        saveBusinessType(businessType)
    }

    private fun saveBusinessType(businessType: Int) {
        SharedPrefs.getPrefs("h5_local_data")
            .putString("freight_current_business_type", businessType.toString())
    }

    /**
     * Ordinary requests sign-up status and the task chain with scene 2, and keeps the 82 dp
     * margins. Same-city truck uses scene 21 and shows the start-work button by status. All other
     * types hide both. Runs again on each onResume.
     */
    private fun updateBusinessView(businessType: Int) {
        var marginDp = 82f
        when (businessType) {
            FreightBusinessType.BUSINESS_TYPE_ORDINARY.value -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_freight_jd_home).visibility = View.VISIBLE
                loadSignUpStatus()
                tabPresenter?.fetchTaskChain(null, R.id.rl_freight_jd_home, 2)
                requireView().findViewById<DadaIconView>(R.id.div_freight_jd_home_sign_up_record_my_task)
                    .visibility = View.VISIBLE
                ViewUtils.hide(
                    requireView().findViewById<CommonButtonLinearLayout>(R.id.ll_bottom_start_work)
                )
            }
            FreightBusinessType.BUSINESS_TYPE_SAME_CITY_TRUCK.value -> {
                requireView().findViewById<RelativeLayout>(R.id.rl_freight_jd_home).visibility = View.VISIBLE
                requireView().findViewById<DadaIconView>(R.id.div_freight_jd_home_sign_up_record_my_task)
                    .visibility = View.GONE
                tabPresenter?.fetchTaskChain(null, R.id.rl_freight_jd_home, 21)

                val workStatus = selectedTab?.tabInfoOutputList?.firstOrNull()?.content?.signupStatus ?: 0
                // Only status 0 shows the start-work button; its click asks the current child to
                // change work status. Any other value hides it.
                if (workStatus == 0) {
                    ViewUtils.show(
                        requireView().findViewById<CommonButtonLinearLayout>(R.id.ll_bottom_start_work)
                    )
                    requireView().findViewById<CommonButtonLinearLayout>(R.id.ll_bottom_start_work)
                        .setOnClickListener { v ->
                            if (ClickDebounceUtils.isFastClick(v)) return@setOnClickListener
                            childFragmentManager.findFragmentById(R.id.freightContainer)
                                .let { it as? WorkStatusView }
                                ?.changeWorkStatus()
                        }
                } else {
                    ViewUtils.hide(
                        requireView().findViewById<CommonButtonLinearLayout>(R.id.ll_bottom_start_work)
                    )
                }
            }
            else -> {
                // The entry's bubble is reset and then hidden, so the net effect is a hidden entry
                // with bubble style 0.
                showSignUpRecordEntry()
                requireView().findViewById<DadaIconView>(R.id.div_freight_jd_home_sign_up_record_my_task)
                    .visibility = View.GONE
                ViewUtils.hide(
                    requireView().findViewById<CommonButtonLinearLayout>(R.id.ll_bottom_start_work)
                )
            }
        }
        // Every type except ordinary narrows both side margins to 16 dp.
        if (businessType != FreightBusinessType.BUSINESS_TYPE_ORDINARY.value) {
            marginDp = 16f
        }
        setContentMargins(marginDp, marginDp)
    }

    /**
     * Returns early when logged out or not attached, then runs the agreement check with fixed
     * scene params if the activity is a BaseView. Exceptions are printed and swallowed, so tab
     * selection continues.
     */
    private fun reportHomeExposure() {
        try {
            if (!Transporter.isLogin()) return
            if (activity == null || isDetached || !isAdded) return

            val params = EventParams.empty()
                .put("platformMode", 99)
                .put("platformActionScene", 1)
                .put("workMode", "1")
                .put("workModeActionScene", 2)
                .getParams()

            (activity as? BaseView)?.let {
                AgreementDialog.checkNecessaryAgreement(null, params, it, -1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing here; the same-city child fragment receives work-status changes directly.
     */
    override fun changeWorkStatus() {
    }

    /**
     * Nulls both the dialog and the adapter, so the next showChooseBusinessDialog builds a fresh
     * dialog.
     */
    private fun releaseChooseDialog() {
        chooseDialog?.let {
            if (it.isShowing) it.dismiss()
        }
        chooseDialog = null
        businessAdapter = null
    }

    override fun setButtonEnabled(isShow: Boolean) {
        shown = isShow
    }

    override fun setRefreshing(isActive: Boolean) {
    }

    override fun showStartWorkDialog(orderSource: Int, brandName: String, supplierName: String) {
    }

    override fun hasMoreData(): Boolean = shown

    /**
     * When isClean is true, the popup flag "5" is reset before the task chain for sceneId is
     * fetched.
     */
    override fun updateTabState(isClean: Boolean, sceneId: Int) {
        loadTabs(isClean, sceneId)
    }

    private fun loadTabs(isClean: Boolean, sceneId: Int) {
        if (isClean) {
            tabPresenter?.resetPopupFlag("5")
        }
        tabPresenter?.fetchTaskChain(null, R.id.rl_freight_jd_home, sceneId)
    }

    /**
     * With isClickTopTitle, only the chooser opens and the selection is unchanged. Otherwise the
     * choice runs in order: JD express (only when prioritized), then the saved type, then
     * defaultSelect, then the first tab.
     */
    override fun showHomeContent(response: FreightHomeContent?, isClickTopTitle: Boolean) {
        tabInfoList = response?.takeIf { !it.tabInfoOutputV2List.isNullOrEmpty() }?.tabInfoOutputV2List ?: tabInfoList

        if (isClickTopTitle) {
            showChooseBusinessDialog()
            return
        }

        // For example, with JD express prioritized, tabs [JD, ORDINARY] and ORDINARY saved, there
        // is no express tab, so ORDINARY is selected.
        if (response != null && !response.tabInfoOutputV2List.isNullOrEmpty()) {
            val tabs = response.tabInfoOutputV2List!!
            if (prioritizeJdExpress) {
                prioritizeJdExpress = false
                // Removing the sticky event stops it from being redelivered when the fragment
                // registers again; any failure is only printed.
                try {
                    EventBus.getDefault()
                        .getStickyEvent(LandToFreightJumpEvent::class.java)
                        ?.let { EventBus.getDefault().removeStickyEvent(it) }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                for (tab in tabs) {
                    if (tab.businessType == FreightBusinessType.BUSINESS_TYPE_JD_EXPRESS.value) {
                        selectTab(tab)
                        return
                    }
                }
                for (tab in tabs) {
                    if (businessType == tab.businessType) {
                        selectTab(tab)
                        return
                    }
                }
                for (tab in tabs) {
                    if (tab.defaultSelect == true) {
                        selectTab(tab)
                        return
                    }
                }
                selectTab(tabs[0])
            } else {
                for (tab in tabs) {
                    if (businessType == tab.businessType) {
                        selectTab(tab)
                        return
                    }
                }
                for (tab in tabs) {
                    if (tab.defaultSelect == true) {
                        selectTab(tab)
                        return
                    }
                }
                // When falling back to the first tab, the log records that tab's type, since
                // selectTab has already set businessType.
                selectTab(tabs[0])
                AppLogSender.setRealTimeLog(
                    "1006291",
                    EventParams.of("businessType", businessType).getParams()
                )
            }
        } else {
            // A null or empty response selects the default JD fragment even if tabInfoList still
            // holds earlier tabs.
            selectTab(null)
        }
    }

    /**
     * Converts dp to px against the activity; without an activity the params are reassigned
     * unchanged. Setting layoutParams again triggers a relayout.
     */
    private fun setContentMargins(startDp: Float, endDp: Float) {
        val container = requireView().findViewById<FrameLayout>(R.id.fl_freight_home_container)
        val params = container.layoutParams as ViewGroup.MarginLayoutParams
        activity?.let {
            params.setMargins(
                DisplayUtils.dpToPx(it, startDp),
                0,
                DisplayUtils.dpToPx(it, endDp),
                0
            )
        }
        requireView().findViewById<FrameLayout>(R.id.fl_freight_home_container).layoutParams = params
    }

    override fun createLayoutId(): Int = R.layout.fragment_freight

    /**
     * canShow shows the task area and hides the title cover; false does the reverse.
     */
    override fun setLoading(canShow: Boolean) {
        tabPresenter?.canShow = canShow
        tabPresenter?.updateDialogState(canShow)
        requireView().findViewById<RelativeLayout>(R.id.rl_freight_jd_home).visibility =
            if (canShow) View.VISIBLE else View.GONE
        activityMain?.let {
            it.getTitleCoverView()?.visibility = if (canShow) View.GONE else View.VISIBLE
        }
    }

    /**
     * Clears the callback so the child fragment is not held, destroys the presenters and releases
     * the guide and dialog.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        workStatusCallback = null
        activityMain?.resetDarkTabView()
        tabPresenter?.onDestroy()
        loginPresenter?.onDestroy()
        workPresenter?.onDestroy()
        guideView?.release()
        guideView = null
        releaseChooseDialog()
    }

    override fun ifNeedEventBus(): Boolean = true

    /**
     * Restores the saved type before loading, so showHomeContent can reselect it. The first banner
     * has no status or listeners.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        businessType = loadBusinessType()
        activityMain?.showTabBanner(tabName, 0, null, null)
        bindClickListeners()
        workPresenter?.loadFreightHome(false)
    }

    /**
     * Null types and the current type are ignored. forEach does not stop, so duplicate matching
     * tabs would each be selected, and the last one wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFreightH5ChangeBusinessType(event: FreightH5ChangeBusinessTypeEvent) {
        val type = event.selectedBusinessType?.toInt() ?: return
        if (type == businessType) return
        tabInfoList?.forEach { tab ->
            if (type == tab.businessType) {
                selectTab(tab)
            }
        }
    }

    /**
     * Sticky events arrive on registration even if posted earlier. If tabs are loaded, selection
     * reruns at once; otherwise the flag waits for the next showHomeContent.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onLandToFreightJump(event: LandToFreightJumpEvent) {
        prioritizeJdExpress = event.shouldPrioritizeJDExpress
        if (!tabInfoList.isNullOrEmpty()) {
            showHomeContent(FreightHomeContent(tabInfoList!!), false)
        }
    }

    @Subscribe
    fun onLoginSuccess(event: LoginSuccessEvent) {
        loginPresenter?.loadDirectPushList()
    }

    /**
     * Only for same-city truck, the new status is written into the selected tab's data before the
     * banner and button are rebuilt. For example, status 1 hides the start-work button.
     */
    @Subscribe
    fun onWorkStatusChanged(event: TrackEvent) {
        if (businessType == FreightBusinessType.BUSINESS_TYPE_SAME_CITY_TRUCK.value) {
            selectedTab?.tabInfoOutputList?.firstOrNull()?.content?.signupStatus = event.signupStatus
            refreshTabView()
            updateBusinessView(businessType)
        }
    }

    override fun onResume() {
        super.onResume()
        // Skipped while the type is still NONE.
        if (businessType != FreightBusinessType.BUSINESS_TYPE_NONE.value) {
            updateBusinessView(businessType)
        }
    }

    override fun showNewGuyChain() {
    }

    /**
     * Reads the user id when the guide finishes, so the flag is cleared for whoever is logged in
     * at that moment.
     */
    private object GuideFinishListener : FreightGuideHelper.OnGuideFinishListener {
        override fun onFinish() {
            SharedPrefs.defaultPrefs().putBoolean(
                "need_show_freight_guide_new" + Transporter.getUserId(), false
            )
        }
    }
}
