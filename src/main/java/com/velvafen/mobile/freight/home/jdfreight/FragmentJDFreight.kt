/*
 * Shows a page of brand tabs for freight work. A presenter delivers the home content. The fragment
 * picks the selected tab and copies that tab's sign-up status, URLs and first supplier into
 * fields. The site card, the start/stop button and the brand image are then drawn from those
 * fields. Data runs updateHomeData → showHomeContent → refreshSiteState, and tab switches,
 * TrackEvent and returning to the page rerun that path or ask the presenter for fresh data. Each
 * button logs an event, checks location permission where needed, and hands off to the home
 * presenter (register, cancel sign-up) or the track presenter (start and stop work), often through
 * a confirmation dialog. The host hears about bottom bar visibility, scene changes and load errors
 * through UiCallback, which only newInstance sets.
 */
package com.velvafen.mobile.freight.home.jdfreight

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.event.ShowNewGuyChainEvent
import com.velvafen.mobile.freight.event.TrackEvent
import com.velvafen.mobile.freight.home.BrandPointStatus
import com.velvafen.mobile.freight.home.BrandType
import com.velvafen.mobile.freight.home.BrandUpdateSource
import com.velvafen.mobile.freight.home.SiteBindStatus
import com.velvafen.mobile.freight.home.StartWorkStatus
import com.velvafen.mobile.freight.pojo.FreightJDHomeContentResult
import com.velvafen.mobile.freight.pojo.FreightJDHomeContentResultSupplierInfo
import com.velvafen.mobile.freight.pojo.FreightJDHomeContentTabInfo

import i.f.c.ClickUtils
import i.f.g.c.b.UrlRouter
import i.f.g.c.s.s3.PermissionHelper
import i.f.g.c.t.BubblePopup
import i.f.g.c.t.d0.DialogItemClickListener
import i.f.g.d.e.b.a.FreightJDHomeView
import i.f.g.d.e.b.a.FreightJDPageView
import i.f.g.d.e.b.b.FreightJDHomePresenter
import i.f.g.d.e.b.b.FreightJDTrackPresenter
import i.f.g.i.TabHelper
import i.f.g.i.a.TabSelectListener
import app.base.fragment.BaseFragment
import i.s.a.e.Contexts
import i.s.a.e.Dimens
import i.s.a.e.LogParams
import i.s.a.e.SpHelper
import i.s.a.e.k0.ImageLoadCallback
import i.s.a.e.k0.ImageLoader
import i.s.a.e.k0.RoundTransform
import i.s.a.f.b.ToastUtils

import kotlinx.android.synthetic.main.fragment_jd_freight.*

import p.d.a.Subscribe

class FragmentJDFreight : BaseFragment(), FreightJDHomeView, FreightJDPageView {

    /**
     * Assigned only in newInstance. onPageShown, showHomeContent, showLoadError, onHiddenChanged
     * and newGuyChainEvent all use it, so a fragment created without newInstance throws on first
     * use.
     */
    private lateinit var uiBottomCallBack: UiCallback
    private lateinit var presenterFragmentJDFreight: FreightJDHomePresenter
    private lateinit var trackPresenter: FreightJDTrackPresenter

    /**
     * Tabs of the last home result, empty until a result arrives. Once it is non-empty,
     * showLoadError keeps the current content instead of switching to the error page.
     */
    private var tabInfoList: List<FreightJDHomeContentTabInfo> = emptyList()
    private var homeContentResult: FreightJDHomeContentResult? = null
    /**
     * The tab whose content feeds orderSource, signupStatus, both URLs and supplierInfo. It is
     * null when the result has no tabs, and then the fallbacks 1, 0 and empty text apply
     * everywhere.
     */
    private var selectedTab: FreightJDHomeContentTabInfo? = null
    /**
     * First entry of the selected tab's supplierInfos, or null when that list is null or empty.
     * Null makes refreshSiteState draw the brand image instead of the site card, and makes
     * reportSiteStatus log POINT_STATUS_NOT_REGISTERED.
     */
    private var supplierInfo: FreightJDHomeContentResultSupplierInfo? = null
    /**
     * The start-work guide bubble now on screen. It is kept so the next guide can dismiss it
     * first, and so the bubble's own arrow and tip views can close it.
     */
    private var popupWindow: BubblePopup? = null
    /**
     * Compared with StartWorkStatus.WORK_STATUS_ON to choose between start and stop. TrackEvent
     * overwrites it directly, and the next updateHomeData or selectTab reads it again from the tab
     * content.
     */
    private var signupStatus: Int = 0          // 该品牌的加盟状态
    private var signUpUrl: String = ""       // 该品牌的加盟申请页地址
    private var signUpVerifyUrl: String = ""   // 该品牌的加盟审核状态页面
    /**
     * Reloaded from the stored per-source flag in showSignUpAdopted just before it is checked, so
     * its initial value is never read.
     */
    private var needShowGuide = true
    /**
     * Stays -1 until the first result arrives, and is then kept across refreshes. This lets
     * updateHomeData restore the tab the user picked instead of the default one, and TabHelper
     * receives it as the initial selection.
     */
    private var selectedTabIndex = -1
    /**
     * The selected tab's orderSource, defaulting to 1. It is sent as the "company" value of every
     * log, chooses the hint and guide texts, and suffixes the guide preference key.
     */
    private var orderSource = 1
    /**
     * Set false when the fragment is hidden and true when it is shown. onResume refreshes only
     * while it is true, so a hidden page does not reload on resume.
     */
    private var visibleToUser: Boolean = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_jd_freight
    }

    /**
     * Detaches both presenters that createPresenters attached, so their view references are
     * released together with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenterFragmentJDFreight.detachView()
        trackPresenter.detachView()
    }

    override fun createPresenters() {
        presenterFragmentJDFreight = FreightJDHomePresenter().also { it.attachView(this) }
        trackPresenter = FreightJDTrackPresenter().also { it.attachView(this) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Logs the page-open event once for each view creation, before the click listeners are
        // bound.
        AppLogSender.setRealTimeLog(
            "1006290",
            LogParams.empty().apply {
                put("type", 1)
            }.build()
        )
        // Called on every onViewCreated, so a recreated view gets its listeners bound again.
        bindClickListeners()
    }

    private fun bindClickListeners() {
        tv_freight_register_now.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps that ClickUtils judges too fast are dropped before anything is logged, and
                // the same guard opens every click handler here.
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                AppLogSender.setRealTimeLog(
                    "1006122",
                    LogParams.create("company", orderSource).build()
                )

                // The log above is sent even if nothing follows. Registration needs an attached
                // activity and PermissionHelper.check returning true; otherwise the click only
                // logs.
                activity?.let {
                    if (PermissionHelper.check(
                            it,
                            Contexts.get()
                                .getString(R.string.permission_location_nearby_land_site)
                        )
                    ) {
                        // Reads orderSource from the tab, not from the field. The two match after
                        // updateHomeData or selectTab, and both fall back to 1.
                        presenterFragmentJDFreight.registerSite(selectedTab?.orderSource ?: 1)
                    }
                }
            }
        })

        tv_freight_start_stop_work.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                // The log choice and the action below test the same signupStatus. WORK_STATUS_ON
                // leads to the stop-work dialog. Any other value calls the track presenter's
                // startWork with the tab's source, tab name and supplier name, and onStartWork
                // takes the same three values to open the confirmation dialog.
                if (StartWorkStatus.WORK_STATUS_ON.value == signupStatus) {
                    AppLogSender.setRealTimeLog(
                        "1006299",
                        LogParams.create("company", orderSource).build()
                    )
                } else {
                    AppLogSender.setRealTimeLog(
                        "1006117",
                        LogParams.create("company", orderSource).build()
                    )
                }

                activity?.let {
                    if (PermissionHelper.check(
                            it,
                            Contexts.get()
                                .getString(R.string.permission_location_freight_start_work)
                        )
                    ) {
                        if (StartWorkStatus.WORK_STATUS_ON.value == signupStatus) {
                            val orderWorkModelName = selectedTab?.tabName ?: ""
                            val siteName = supplierInfo?.supplierName ?: ""
                            // The tab name fills the dialog's brand line and the supplier name its
                            // site line, each as empty text when missing.
                            showStopWorkDialog(orderWorkModelName, siteName)
                        } else {
                            val orderSource = selectedTab?.orderSource ?: 1
                            val orderWorkModelName = selectedTab?.tabName ?: ""
                            val siteName = supplierInfo?.supplierName ?: ""
                            trackPresenter.startWork(orderSource, orderWorkModelName, siteName)
                        }
                    }
                }
            }
        })

        tv_freight_cancel_sign_up.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                AppLogSender.setRealTimeLog(
                    "1006297",
                    LogParams.create("company", orderSource).build()
                )
                // Unlike register and start/stop, cancelling needs no permission check; the dialog
                // itself asks for confirmation.
                showCancelSignUpDialog()
            }
        })

        tv_freight_check_progress.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                AppLogSender.setRealTimeLog(
                    "1006295",
                    LogParams.create("company", orderSource).build()
                )
                // This button and check-result both open signUpVerifyUrl and differ only in the
                // logged event. Nothing happens when the URL is empty.
                openSignUpVerifyUrl()
            }
        })

        tv_freight_check_result.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                AppLogSender.setRealTimeLog(
                    "1006296",
                    LogParams.create("company", orderSource).build()
                )
                openSignUpVerifyUrl()
            }
        })

        tv_freight_register_again.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickUtils.isFastClick(v)) {
                    return
                }
                AppLogSender.setRealTimeLog(
                    "1006294",
                    LogParams.create("company", orderSource).build()
                )

                activity?.let {
                    if (PermissionHelper.check(
                            it,
                            Contexts.get()
                                .getString(R.string.permission_location_nearby_land_site)
                        )
                    ) {
                        // Registers again through the same path as register-now: a permission
                        // check, then registerSite with the tab's source.
                        presenterFragmentJDFreight.registerSite(selectedTab?.orderSource ?: 1)
                    }
                }
            }
        })
    }

    override fun onPageShown() {
        // Shows the bottom bar with the selected tab's sceneId, or with 0 before any tab exists.
        uiBottomCallBack.setBottomBarVisible(true, selectedTab?.sceneId ?: 0)
    }

    /**
     * Stores the result and works out the selected tab. Only the first result honours
     * defaultSelect; later results keep the index the user chose. Example: with tabs [A,
     * B(default), C] and selectedTabIndex -1, B at index 1 is chosen. If the user later picked
     * index 2, the default is found again, selectedTab is cleared, and the fallback below picks C.
     */
    override fun updateHomeData(result: FreightJDHomeContentResult) {
        homeContentResult = result
        tabInfoList = result.tabInfoOutputList ?: emptyList()
        // Cleared so that the fallback below decides, whether no tab is marked default or a
        // previous index must be kept.
        selectedTab = null
        var selectedIndex = 0
        findTabWhere(tabInfoList) {
            it.defaultSelect == true
        }?.also {
            selectedIndex = it.first
            // -1 means no result has been handled yet, so only then do the default's index and tab
            // win.
            if (selectedTabIndex == -1) {
                selectedTabIndex = selectedIndex
                selectedTab = it.second
            } else {
                selectedTab = null
            }
        }

        // 没有默认选中的用第一个
        if (selectedTab == null && !tabInfoList.isEmpty()) {
            // Brings a stale index back into range. Example: the user was on index 2 and the new
            // result has only 2 tabs, so the index resets to the default's position, or 0 when no
            // tab is marked default.
            if (selectedTabIndex >= tabInfoList.size || selectedTabIndex < 0)
                selectedTabIndex = selectedIndex
            selectedTab = tabInfoList[selectedTabIndex]
        }

        // The same field copy is repeated in selectTab, so both must change together when a tab
        // field is added.
        orderSource = selectedTab?.orderSource ?: 1
        signupStatus = selectedTab?.content?.signupStatus ?: 0
        signUpVerifyUrl = selectedTab?.content?.signUpVerifyUrl ?: ""
        signUpUrl = selectedTab?.content?.signUpUrl ?: ""
        supplierInfo = selectedTab?.content?.supplierInfos?.let {
            if (it.isNotEmpty()) {
                it[0]
            } else {
                null
            }
        }
    }

    /**
     * Returns the index and value of the first tab matching the predicate, or null for an empty
     * list or no match.
     */
    private fun findTabWhere(
        tabArray: List<FreightJDHomeContentTabInfo>,
        predicate: (FreightJDHomeContentTabInfo) -> Boolean
    ): Pair<Int, FreightJDHomeContentTabInfo>? {
        val value = tabArray.withIndex().firstOrNull { predicate.invoke(it.value) }
        return value?.let {
            Pair(it.index, it.value)
        }
    }

    /**
     * Expects updateHomeData to have run first, because it reads homeContentResult, tabInfoList
     * and selectedTab. It swaps the error page for the content and rebuilds the tab strip.
     */
    override fun showHomeContent() {
        jd_freight_load_error.visibility = View.GONE
        ll_jd_freight_bg.visibility = View.VISIBLE
        sv_freight_jd.visibility = View.VISIBLE

        // Also true while homeContentResult is null, which hides the warning bar.
        if (homeContentResult?.expireTips.isNullOrEmpty()) {
            tv_freight_jd_warning.visibility = View.GONE
        } else {
            tv_freight_jd_warning.visibility = View.VISIBLE
            tv_freight_jd_warning.text = homeContentResult?.expireTips
        }

        // Tabs with no name get an empty label, so strip positions match those in tabInfoList,
        // which selectTab indexes.
        val tabNames = tabInfoList.map { it.tabName ?: "" }.toTypedArray()
        setTabNames(tabNames)

        // Redraws the site area and, through reportSiteStatus, logs the status event each time
        // content is shown.
        refreshSiteState()
        //设置页面场景
        uiBottomCallBack.setBottomBarVisible(false, selectedTab?.sceneId ?: 0)
        // Sent after the bar is hidden with the same scene id, 0 when there is no tab.
        uiBottomCallBack.onSceneChanged(selectedTab?.sceneId ?: 0)
    }

    /**
     * Opens the start-work confirmation with the values it is given; confirming it calls
     * startWorkConfirmed with that orderSource.
     */
    override fun onStartWork(orderSource: Int, brandName: String, supplierName: String) {
        showStartWorkDialog(orderSource, brandName, supplierName)
    }

    /**
     * Opens the stored sign-up page; does nothing while signUpUrl is empty.
     */
    override fun openSignUpUrl() {
        if (!TextUtils.isEmpty(signUpUrl)) {
            UrlRouter.openUrl(signUpUrl)
        }
    }

    private fun openSignUpVerifyUrl() {
        if (!TextUtils.isEmpty(signUpVerifyUrl)) {
            UrlRouter.openUrl(signUpVerifyUrl)
        }
    }

    /**
     * Maps supplierInfo and signupStatus to a BrandPointStatus and logs it. Example: a supplier
     * with BIND_STATUS_ADOPT and signupStatus equal to WORK_STATUS_ON gives
     * POINT_STATUS_WAIT_STOP_WORK. With any other signupStatus it gives
     * POINT_STATUS_WAIT_START_WORK. An unmatched bind status, or no supplier, gives
     * POINT_STATUS_NOT_REGISTERED.
     */
    private fun reportSiteStatus() {
        val status = if (supplierInfo == null) {
            BrandPointStatus.POINT_STATUS_NOT_REGISTERED.value
        } else {
            // A null supplierBindStatus is treated as 0 and matched like any other value.
            when (supplierInfo?.supplierBindStatus ?: 0) {
                SiteBindStatus.BIND_STATUS_CHECKING.value -> BrandPointStatus.POINT_STATUS_CHECKING.value
                SiteBindStatus.BIND_STATUS_ADOPT.value -> {
                    if (StartWorkStatus.WORK_STATUS_ON.value == signupStatus) {
                        BrandPointStatus.POINT_STATUS_WAIT_STOP_WORK.value
                    } else {
                        BrandPointStatus.POINT_STATUS_WAIT_START_WORK.value
                    }
                }
                SiteBindStatus.BIND_STATUS_REJECT.value -> BrandPointStatus.POINT_STATUS_REJECT.value
                SiteBindStatus.BIND_STATUS_CANCEL.value -> BrandPointStatus.POINT_STATUS_CANCEL.value
                else -> BrandPointStatus.POINT_STATUS_NOT_REGISTERED.value
            }
        }
        AppLogSender.setRealTimeLog(
            "1006292",
            LogParams.create("company", orderSource)
                .apply { put("status", status) }
                .build()
                .apply {
                    // supplierid is added only when a supplier exists, as empty text if its id is
                    // null.
                    supplierInfo?.also {
                        put("supplierid", it.supplierId ?: "")
                    }
                }
        )
    }

    /**
     * Ignored once any tabs are loaded, so a failed refresh leaves the last content on screen. The
     * error page appears only when there is nothing to show.
     */
    override fun showLoadError() {
        if (!tabInfoList.isEmpty()) return

        ll_jd_freight_bg.visibility = View.GONE
        sv_freight_jd.visibility = View.GONE
        jd_freight_load_error.visibility = View.VISIBLE
        // Replaces the previous reload listener each time the error page is shown. Reload goes
        // through refreshData like every other refresh.
        tv_jd_freight_load_error_reload.setOnClickListener {
            if (ClickUtils.isFastClick(it)) {
                return@setOnClickListener
            }
            refreshData(BrandUpdateSource.SOURCE_ERROR_PAGE_REFRESH_BTN.value)
        }

        uiBottomCallBack.onLoadError()
    }

    /**
     * Builds the tab strip from the names, with selectedTabIndex as the initial selection, and
     * skips it when no activity is attached. The 12 dp value is converted to pixels before it is
     * passed.
     */
    private fun setTabNames(tabArray: Array<String>) {
        activity?.let {
            TabHelper.setupTabs(
                jdFreightTabs,
                object : TabSelectListener {
                    override fun onTabSelected(position: Int) {
                        // selectTab must run first, so refreshSiteState redraws from the new tab's
                        // local data at once, before refreshData fetches fresh content. The log
                        // after it carries the new tab's orderSource.
                        selectTab(position)
                        refreshSiteState()
                        refreshData(BrandUpdateSource.SOURCE_SWITCH_BRAND_TAB.value)
                        AppLogSender.setRealTimeLog(
                            "1006293",
                            LogParams.create("company", orderSource).build()
                        )
                    }
                },
                tabArray,
                R.drawable.shape_bg_ffffff_corner_lt_rt_12dp,
                R.color.transparent,
                R.color.black_333333,
                R.color.gray_666666,
                selectedTabIndex,
                Dimens.converter.dpToPx(it, 12F),
                it
            )
        }
    }

    /**
     * Positions at or beyond the list size are ignored, and the previous tab's state stays.
     * Otherwise it copies the same fields as updateHomeData.
     */
    private fun selectTab(position: Int): Unit {
        if (position < tabInfoList.size) {
            selectedTabIndex = position
            selectedTab = tabInfoList[position]
            orderSource = selectedTab?.orderSource ?: 1
            signupStatus = selectedTab?.content?.signupStatus ?: 0
            signUpVerifyUrl = selectedTab?.content?.signUpVerifyUrl ?: ""
            signUpUrl = selectedTab?.content?.signUpUrl ?: ""
            supplierInfo = selectedTab?.content?.supplierInfos?.let {
                if (it.isNotEmpty()) {
                    it[0]
                } else {
                    null
                }
            }
        }
    }

    /**
     * Logs only when refreshSource is 1. It always calls refreshHome, and the source value is not
     * used for anything else here.
     */
    override fun refreshData(refreshSource: Int) {
        if (refreshSource == 1) {
            AppLogSender.setRealTimeLog(
                "1006301",
                LogParams.create("company", orderSource).build()
            )
        }
        presenterFragmentJDFreight.refreshHome()

    }

    /**
     * Reports first, then draws. A non-null supplierInfo means the site card is shown; null means
     * the register button and the brand image.
     */
    private fun refreshSiteState() {
        reportSiteStatus()
        if (supplierInfo != null) {
            showSiteInfo()
        } else {
            showBrandImage()
        }
    }

    /**
     * Fills the site card and hides the brand image. The separator before the distance disappears
     * when the distance is empty or null. The bind status then picks the sub-layout, and an
     * unmatched status hides the whole card through hideSiteInfo.
     */
    private fun showSiteInfo() {
        iv_freight_brand_desc.visibility = View.GONE

        rl_freight_site_info.visibility = View.VISIBLE

        tv_freight_site_name.text = supplierInfo?.supplierName ?: ""
        tv_freight_home_site_distance.text = supplierInfo?.supplierDistance ?: ""
        tv_freight_home_site_distance_line.visibility =
            if (TextUtils.isEmpty(supplierInfo?.supplierDistance)) View.GONE else View.VISIBLE
        tv_freight_home_site_address.text = supplierInfo?.supplierAddress ?: ""

        when (supplierInfo?.supplierBindStatus ?: 0) {
            SiteBindStatus.BIND_STATUS_CHECKING.value -> {
                // 审核中
                showSignUpChecking()
            }
            SiteBindStatus.BIND_STATUS_ADOPT.value -> {
                //已签约
                showSignUpAdopted()
            }
            SiteBindStatus.BIND_STATUS_REJECT.value -> {
                //已驳回
                showSignUpRejected()
            }
            SiteBindStatus.BIND_STATUS_CANCEL.value -> {
                //已取消
                showSignUpCancelled()
            }
            else -> {
                hideSiteInfo()
            }
        }
    }

    /**
     * Hides the card, both status blocks and all action views, leaving nothing actionable. The
     * brand image stays hidden because showSiteInfo hid it just before.
     */
    private fun hideSiteInfo() {
        rl_freight_site_info.visibility = View.GONE
        ll_freight_sign_up_checking.visibility = View.GONE
        ll_freight_sign_up_reject.visibility = View.GONE
        tv_freight_start_stop_work.visibility = View.GONE
        tv_freight_register_now.visibility = View.GONE
        tv_freight_hint.visibility = View.GONE
    }

    /**
     * Draws the signed state. signupStatus sets the button's text and background. BrandType
     * decides the hint text, and any brand other than the two named ones hides the hint. Only the
     * start branch may schedule the start-work guide.
     */
    private fun showSignUpAdopted() {
        ll_freight_sign_up_reject.visibility = View.GONE
        tv_freight_hint.visibility = View.VISIBLE
        tv_freight_register_now.visibility = View.GONE

        ll_freight_sign_up_checking.visibility = View.GONE

        //核心按钮-开工或收工
        tv_freight_start_stop_work.visibility = View.VISIBLE
        if (StartWorkStatus.WORK_STATUS_ON.value == signupStatus) {
            tv_freight_start_stop_work.text = getString(R.string.freight_stop_work)
            tv_freight_start_stop_work.setBackgroundResource(R.drawable.shape_bg_gradient_ff8900_to_ff6e00_radius_4dp)
            if (orderSource == BrandType.BRAND_TYPE_JD.value) {
                tv_freight_hint.text = getString(R.string.freight_jd_start_work_hint)
            } else if (orderSource == BrandType.BRAND_TYPE_DEPPON.value) {
                tv_freight_hint.text = getString(R.string.freight_deppon_start_work_hint)
            } else {
                tv_freight_hint.visibility = View.GONE
            }
        } else {
            tv_freight_start_stop_work.text = getString(R.string.freight_start_work)
            tv_freight_start_stop_work.setBackgroundResource(R.drawable.bg_gradient_008cff_to_0073ff_with_radius_4dp)
            if (orderSource == BrandType.BRAND_TYPE_JD.value) {
                tv_freight_hint.text = getString(R.string.freight_jd_stop_work_hint)
            } else if (orderSource == BrandType.BRAND_TYPE_DEPPON.value) {
                tv_freight_hint.text = getString(R.string.freight_deppon_stop_work_hint)
            } else {
                tv_freight_hint.visibility = View.GONE
            }

            // 开工弹窗仅在可开工时出现
            needShowGuide = SpHelper.getInstance()
                .getBoolean("needShowDaDaFreightGuide" + orderSource, true)
            // The preference key is a fixed prefix plus orderSource, so each source has its own
            // flag. It defaults to true and becomes false when the guide is dismissed.
            if (needShowGuide) {
                // Waits for a layout pass so the bubble is anchored to a measured button. The
                // listener removes itself before showing, so it fires once.
                tv_freight_start_stop_work.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        tv_freight_start_stop_work.viewTreeObserver.removeOnGlobalLayoutListener(
                            this
                        )
                        showStartWorkGuide(tv_freight_start_stop_work)
                    }
                })
            }
        }

        // The adopted label, with its text, color and background, is set for both start and stop
        // states.
        tv_freight_site_state.text = getString(R.string.freight_site_bind_adopt)
        tv_freight_site_state.setTextColor(Color.parseColor("#008CFF"))
        tv_freight_site_state.setBackgroundResource(R.drawable.shape_bg_008cff_corner_2dp)
    }

    /**
     * Shows the checking block, whose buttons open signUpVerifyUrl, and hides every action button.
     */
    private fun showSignUpChecking() {
        ll_freight_sign_up_reject.visibility = View.GONE
        tv_freight_start_stop_work.visibility = View.GONE
        tv_freight_hint.visibility = View.GONE
        tv_freight_register_now.visibility = View.GONE

        ll_freight_sign_up_checking.visibility = View.VISIBLE

        tv_freight_site_state.text = getString(R.string.freight_site_bind_auditing)

        tv_freight_site_state.setTextColor(Color.parseColor("#FF8C0A"))
        tv_freight_site_state.setBackgroundResource(R.drawable.shape_bg_ff8c0a_corner_2dp)
    }

    /**
     * Same layout as cancelled, but the check-result button is visible, so a rejected sign-up can
     * open the verify page.
     */
    private fun showSignUpRejected() {
        ll_freight_sign_up_checking.visibility = View.GONE
        ll_freight_sign_up_reject.visibility = View.VISIBLE
        tv_freight_start_stop_work.visibility = View.GONE
        tv_freight_check_result.visibility = View.VISIBLE
        tv_freight_hint.visibility = View.GONE
        tv_freight_register_now.visibility = View.GONE

        tv_freight_site_state.text = getString(R.string.freight_site_bind_reject)
        tv_freight_site_state.setTextColor(Color.parseColor("#999999"))
        tv_freight_site_state.setBackgroundResource(R.drawable.shape_bg_999999_corner_2dp)
    }

    /**
     * Reuses the reject container but hides check-result, so a cancelled sign-up offers no link to
     * the verify page.
     */
    private fun showSignUpCancelled() {
        ll_freight_sign_up_checking.visibility = View.GONE
        ll_freight_sign_up_reject.visibility = View.VISIBLE
        tv_freight_start_stop_work.visibility = View.GONE
        tv_freight_check_result.visibility = View.GONE
        tv_freight_hint.visibility = View.GONE
        tv_freight_register_now.visibility = View.GONE

        tv_freight_site_state.text = getString(R.string.freight_site_bind_cancel)
        tv_freight_site_state.setTextColor(Color.parseColor("#999999"))
        tv_freight_site_state.setBackgroundResource(R.drawable.shape_bg_999999_corner_2dp)
    }

    /**
     * Builds an alert dialog. Only item position 0 logs and cancels, and only when the supplier
     * has a non-empty id. A null reportCode is sent as empty text and a missing tab source as 1;
     * any other position does nothing.
     */
    private fun showCancelSignUpDialog() {
        activity?.let {
            MultiDialogView.Builder(it).apply {
                style = MultiDialogView.Style.Alert
                layoutType = 1
                tag = "cancelSignUpDialog"
                isCancelableOnTouchOutside = true
                setOnItemClickListener(object : DialogItemClickListener {
                    override fun onDialogItemClick(item: Any, position: Int) {
                        if (position == 0) {
                            AppLogSender.setRealTimeLog(
                                "1006298",
                                LogParams.create("company", orderSource).build()
                            )
                            if (!TextUtils.isEmpty(supplierInfo?.supplierId)) {
                                presenterFragmentJDFreight.cancelSignUp(
                                    supplierInfo?.supplierId ?: "",
                                    supplierInfo?.reportCode ?: "",
                                    selectedTab?.orderSource ?: 1
                                )
                            }
                        }
                    }
                })
                title = getString(R.string.freight_cancel_sign_up_dialog_title)
                message = getString(R.string.freight_cancel_sign_up_dialog_msg)
                this.setPositiveButton(getString(R.string.freight_cancel_sign_up_dialog_submit))
                this.setNegativeButton(getString(R.string.freight_dialog_cancel))
                setButtonOrientation(MultiDialogView.ButtonOrientation.HORIZONTAL)
            }.build().show()
        }

    }

    /**
     * The orderSource parameter shadows the field, so both startWorkConfirmed and the log use the
     * value passed in. The dialog is marked not cancelable, and only its two buttons close it.
     */
    private fun showStartWorkDialog(orderSource: Int, brandName: String, siteName: String) {
        activity?.let {
            val contentView = View.inflate(it, R.layout.dialog_freight_start_work, null)
            val multiDialog = MultiDialogView.Builder(it).apply {
                style = MultiDialogView.Style.Alert
                layoutType = 0
                tag = "startDialog"
                customView = contentView
            }.build()
            multiDialog.setCancelable(false)
            multiDialog.show()
            // The views come from the inflated contentView, so looking them up after show() still
            // finds them.
            val tvStartWork = contentView.findViewById<TextView>(R.id.tv_freight_start_work)
            val tvCancel = contentView.findViewById<TextView>(R.id.tv_freight_cancel)
            val brandNameView = contentView.findViewById<TextView>(R.id.tv_freight_brand_name)
            val siteNameView = contentView.findViewById<TextView>(R.id.tv_freight_site_address)
            brandNameView.text = brandName
            siteNameView.text = siteName

            tvStartWork.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickUtils.isFastClick(v)) {
                        return
                    }
                    multiDialog.dismiss()
                    trackPresenter.startWorkConfirmed(orderSource)
                    AppLogSender.setRealTimeLog(
                        "1006118",
                        LogParams.create("company", orderSource).build()
                    )
                }
            })

            tvCancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickUtils.isFastClick(v)) {
                        return
                    }
                    multiDialog.dismiss()
                }
            })

        }
    }

    /**
     * Dismisses and forgets any earlier bubble, so only one guide is open at a time. The new
     * bubble is stored in popupWindow before its views are wired, because the arrow and tip click
     * handlers close it through that field.
     */
    private fun showStartWorkGuide(anchor: View) {
        popupWindow?.also {
            it.dismiss()
            popupWindow = null
        }

        activity?.let {
            val bubblePopup = BubblePopup(it).also { popup ->
                popupWindow = popup
            }
            bubblePopup.setOutsideTouchable(true)
            bubblePopup.setTouchable(true)
            bubblePopup.isFocusable = true

            // The arrow gets 24 dp of padding on each side, converted to pixels, and tapping it
            // closes the bubble.
            val arrowTop =
                View.inflate(it, R.layout.view_bubble_arrow_top_new, null).also { arrow ->
                    arrow.setPadding(
                        Dimens.converter.dpToPx(it, 24F), 0, Dimens.converter.dpToPx(it, 24F), 0
                    )
                }
            bubblePopup.setArrowView(arrowTop)
            arrowTop.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickUtils.isFastClick(v)) {
                        return
                    }
                    popupWindow?.dismiss()
                }
            })

            val tipView = View.inflate(it, R.layout.layout_jd_freight_track, null)
            val contentTv = tipView.findViewById<TextView>(R.id.tv_freight_guide_content)
            // orderSource 1 and 4 each pick their own guide text; every other value gets the
            // default text.
            when (orderSource) {
                1 -> {
                    contentTv.text = getString(R.string.freight_guide_jd_start_work)
                }
                4 -> {
                    contentTv.text = getString(R.string.freight_guide_deppon_start_work)
                }
                else -> {
                    contentTv.text = getString(R.string.freight_guide_default_start_work)
                }
            }

            tipView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickUtils.isFastClick(v)) {
                        return
                    }
                    popupWindow?.dismiss()
                }
            })
            bubblePopup.setTipView(tipView)

            // Shown below the anchor with an 18 dp offset converted to pixels; the dismiss
            // listener is attached right after.
            bubblePopup.show(anchor, Dimens.converter.dpToPx(it, 18.0F))

            // Any dismissal, whether by tap, outside touch or a newer guide, stores false under
            // the per-source key, so that source's guide does not appear again.
            bubblePopup.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    SpHelper.getInstance()
                        .putBoolean("needShowDaDaFreightGuide" + orderSource, false)
                }

            })
        }
    }

    /**
     * Confirming reads selectedTab's orderSource at click time, while the log uses the field. The
     * dialog is marked not cancelable, like the start dialog.
     */
    private fun showStopWorkDialog(brandName: String, supplierName: String) {
        activity?.let {
            val contentView = View.inflate(it, R.layout.dialog_freight_stop_work, null)
            val multiDialog = MultiDialogView.Builder(it).apply {
                style = MultiDialogView.Style.Alert
                layoutType = 0
                tag = "stopDialog"
                customView = contentView
            }.build()
            multiDialog.setCancelable(false)
            multiDialog.show()
            val tvStopWork = contentView.findViewById<TextView>(R.id.tv_freight_stop_work)
            val tvCancel = contentView.findViewById<TextView>(R.id.tv_freight_cancel)
            val brandNameView = contentView.findViewById<TextView>(R.id.tv_freight_brand_name)
            val siteNameView = contentView.findViewById<TextView>(R.id.tv_freight_site_address)
            brandNameView.text = brandName
            siteNameView.text = supplierName

            tvStopWork.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickUtils.isFastClick(v)) {
                        return
                    }
                    multiDialog.dismiss()
                    trackPresenter.stopWork(selectedTab?.orderSource ?: 1)
                    AppLogSender.setRealTimeLog(
                        "1006300",
                        LogParams.create("company", orderSource).build()
                    )
                }
            })

            tvCancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickUtils.isFastClick(v)) {
                        return
                    }
                    multiDialog.dismiss()
                }
            })

        }
    }

    /**
     * Shows the register button and resets the brand image. The old bitmap and tag are cleared
     * first, so a previous tab's image never shows while a new one loads. The image is shown only
     * when the tab has an image URL.
     */
    private fun showBrandImage() {
        rl_freight_site_info.visibility = View.GONE
        ll_freight_sign_up_checking.visibility = View.GONE
        ll_freight_sign_up_reject.visibility = View.GONE
        tv_freight_start_stop_work.visibility = View.GONE
        tv_freight_hint.visibility = View.GONE
        tv_freight_register_now.visibility = View.VISIBLE

        //隐藏注册加盟按钮图片
        iv_freight_brand_desc.visibility = View.GONE
        //清空图片及标记
        iv_freight_brand_desc.setImageBitmap(null)
        iv_freight_brand_desc.tag = null

        val imageUrl = selectedTab?.tabImgUrl ?: ""

        if (!TextUtils.isEmpty(imageUrl)) {
            iv_freight_brand_desc.visibility = View.VISIBLE
            // Records which tab this load is for, so the callback can drop a result that arrives
            // after a tab switch.
            iv_freight_brand_desc.tag = selectedTab

            ImageLoader().run {
                context = iv_freight_brand_desc.context
                url = selectedTab?.tabImgUrl
                prepare()
                setTransform(RoundTransform(Contexts.get(), 8))
                into(
                    iv_freight_brand_desc,
                    object : ImageLoadCallback {
                        override fun onResourceReady(view: ImageView?, bitmap: Bitmap?) {
                            // Applies the bitmap only if the view still belongs to the current
                            // selectedTab and is not hidden; otherwise the load is stale and
                            // ignored.
                            if (view?.tag == selectedTab && view?.visibility != View.GONE) {
                                if (bitmap != null) {
                                    val viewParam = iv_freight_brand_desc.layoutParams

                                    // The image fills the screen width minus 48 dp, and its height
                                    // keeps the bitmap's ratio. Example: a 1080 px screen at
                                    // density 3 gives 1080 − 144 = 936 px. A 600×300 bitmap has a
                                    // ratio of 2, so the height is 468 px.
                                    val width = Dimens.converter.screenWidth(Contexts.get()) -
                                            Dimens.converter.dpToPx(Contexts.get(), 48F)
                                    val aspectRatio = bitmap.width.toFloat() / bitmap.height
                                    viewParam?.width = width
                                    viewParam?.height = (width / aspectRatio).toInt()
                                    view?.layoutParams = viewParam
                                    view?.setImageBitmap(bitmap)
                                }
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Takes the new work status from the event and toasts success for the selected tab, with no
     * toast when there is no tab. It then redraws from the current fields without fetching.
     */
    @Subscribe
    fun onTrackEvent(event: TrackEvent) {
        signupStatus = event.signupStatus
        selectedTab?.also {
            if (StartWorkStatus.WORK_STATUS_ON.value == signupStatus) {
                ToastUtils.showToast("您已在${it.tabName}开工成功")
            } else {
                ToastUtils.showToast("您已在${it.tabName}收工成功")
            }
        }
        refreshSiteState()
    }

    @Subscribe
    fun newGuyChainEvent(event: ShowNewGuyChainEvent) {
        // Hides the bottom bar, keeping the selected tab's scene id.
        uiBottomCallBack.setBottomBarVisible(false, selectedTab?.sceneId ?: 0)
    }

    /**
     * Implemented by the host: shows or hides its bottom bar for a scene, follows scene changes,
     * and reacts when this page fails to load.
     */
    interface UiCallback {
        fun setBottomBarVisible(visible: Boolean, pageScene: Int)

        fun onSceneChanged(pageScene: Int)

        fun onLoadError()
    }

    override fun isLazyLoadEnabled(): Boolean {
        return true
    }

    /**
     * Hiding reports the current scene and marks the page invisible. Showing marks it visible and
     * refreshes, which onResume also does only while it is visible.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            uiBottomCallBack.onSceneChanged(selectedTab?.sceneId ?: 0)
            visibleToUser = false
        } else {
            visibleToUser = true
            refreshData(BrandUpdateSource.SOURCE_BRAND_PAGE_RESHOW.value)
        }
    }

    override fun onResume() {
        super.onResume()
        if (visibleToUser) {
            refreshData(BrandUpdateSource.SOURCE_BRAND_PAGE_RESHOW.value)
        }
    }

    companion object {
        /**
         * The arguments bundle stays empty. The callback is stored on the instance rather than in
         * the arguments, so it exists only on fragments made here.
         */
        fun newInstance(callBack: UiCallback): FragmentJDFreight {
            val args = Bundle()
            val fragment = FragmentJDFreight()
            fragment.arguments = args
            fragment.uiBottomCallBack = callBack
            return fragment
        }
    }

}
