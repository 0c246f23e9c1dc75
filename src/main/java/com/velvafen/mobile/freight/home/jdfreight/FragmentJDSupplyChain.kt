/*
 * Drives a home tab screen that lets a user enroll in one of up to two freight roles, then shows
 * either the enrollment cards, an unsigned view or a signed view for the selected role. The tab
 * list arrives through fragment arguments, and each tab's defaultSelect flag marks the selected
 * one; refreshTab renders that tab and records it in selectedTab. Two presenters load tab, sign
 * and enrollment data and answer through the HomeTabView and WorkStatusView callbacks, while
 * TrackEvent posts update the work status in place. The parent fragment, when it is a
 * FreightBottomCallback, receives show, hide and refresh requests for the info flow below this
 * tab.
 */
package com.velvafen.mobile.freight.home.jdfreight

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import com.velvafen.basic.module.applog.v3.AppLogSender
import app.core.click.ClickGuard
import com.velvafen.mobile.delivery.home.FreightBusinessType
import com.velvafen.mobile.delivery.pojo.landdelivery.SignInfo
import app.common.permission.PermissionUtil
import app.event.gateway.LocationPermissionUtils
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.dialog.callback2.BaseDialogHelper
import app.navigation.RouteNavigator
import app.exceptionreport.ArrowBubblePopup
import com.velvafen.mobile.freight.R
import com.velvafen.mobile.freight.event.TrackEvent
import com.velvafen.mobile.freight.home.BrandType
import com.velvafen.mobile.freight.home.FreightBottomCallback
import com.velvafen.mobile.freight.home.SiteBindStatus
import com.velvafen.mobile.freight.home.StartWorkStatus
import freight.home.HomeTabView
import freight.home.WorkStatusView
import freight.callback.ConfirmAction
import freight.presenter.StationEnrollPresenter
import freight.presenter.TodoTrackPresenter
import com.velvafen.mobile.freight.pojo.FreightHomeSupplierInfo
import com.velvafen.mobile.freight.pojo.FreightHomeTabInfoBrand
import com.velvafen.mobile.freight.pojo.FreightHomeTabInfoV3
import com.velvafen.mobile.freight.pojo.StationEnrollInfo
import com.velvafen.mobile.freight.scan.FreightScanRouter
import app.base.fragment.BaseFragment
import com.pelbeza.commons.tools.ChainMap
import com.pelbeza.commons.tools.Container
import app.util3.ViewUtils
import app.util3.DisplayUtils
import app.util3.SharedPrefs
import app.image.target.ImageListener
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation
import com.pelbeza.commons.view.DDToast
import kotlinx.android.synthetic.main.fragment_jd_supply_chain.*
import org.greenrobot.eventbus.Subscribe
import java.io.Serializable

class FragmentJDSupplyChain : BaseFragment(), HomeTabView, WorkStatusView {
    /**
     * Created and attached in injectMethod and destroyed in onDestroyView; any use before
     * injectMethod throws because the property is lateinit.
     */
    lateinit var presenterFragmentJDFreight: StationEnrollPresenter
    lateinit var trackPresenter: TodoTrackPresenter
    /**
     * Tabs to show; at most the first two are rendered as role choices, and the one whose
     * defaultSelect is true is the selected role.
     */
    var tabList: List<FreightHomeTabInfoV3>? = null
    /**
     * The tab last rendered by refreshTab; it is the same object held in tabList, so edits made
     * through it, as in onTrackEvent, also change the list entry.
     */
    var selectedTab: FreightHomeTabInfoV3? = null
    var tabTitle: String? = null
    /**
     * First supplier of the tab last passed to replaceSelectedTab, or null when that tab has none;
     * its bind status decides whether sign info is requested.
     */
    var supplierInfo: FreightHomeSupplierInfo? = null
    /**
     * The guide bubble currently held, kept so a new bubble can dismiss the old one first.
     */
    var guidePopup: ArrowBubblePopup? = null
    /**
     * Reloaded from shared preferences in loadSignedView before each decision to show the guide.
     */
    var needShowGuide: Boolean = true

    override fun createLayoutId(): Int = R.layout.fragment_jd_supply_chain

    /**
     * Both presenters are bound to this fragment as their view so their results come back through
     * the overridden callbacks.
     */
    override fun injectMethod() {
        this.presenterFragmentJDFreight = StationEnrollPresenter()
        this.presenterFragmentJDFreight.attachView(this)
        this.trackPresenter = TodoTrackPresenter()
        this.trackPresenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.presenterFragmentJDFreight.onDestroy()
        this.trackPresenter.onDestroy()
    }

    override fun showSignInfo(signInfo: SignInfo?) {
        // The sign image is shown only when a tab is selected, the supplier is not in the adopted
        // bind status and both URLs are non-empty; a null supplierInfo counts as not adopted.
        val visibility = if (!isNoneSelected()
                && this.supplierInfo?.supplierBindStatus != SiteBindStatus.BIND_STATUS_ADOPT.value
                && !signInfo?.signImgUrl.isNullOrEmpty()
                && !signInfo?.navigateUrl.isNullOrEmpty()) {
            // Loads the sign image with 24-unit rounded corners into the intention view.
            ImageRequestBuilder().context(activity).url(signInfo?.signImgUrl)
                    .transform(RoundedCornersTransformation(Container.getContext(), 24))
                    .into(iv_freight_open_intention)
            iv_freight_open_intention.setOnClickListener {
                RouteNavigator.openWebViewSimple(signInfo?.navigateUrl)
            }
            View.VISIBLE
        } else {
            View.GONE
        }
        iv_freight_open_intention.visibility = visibility
    }

    /**
     * Opens a role switch dialog with one image per tab; orderSource is the role currently shown,
     * and each image uses the tab's selected or unselected URL depending on whether it matches
     * that role.
     */
    fun showSwitchDialog(orderSource: Int) {
        // Without tabs there is nothing to choose, so no dialog is built.
        if (this.tabList.isNullOrEmpty()) return
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_switch_idcard, null)
        val ivClose = dialogView.findViewById<ImageView>(R.id.iv_switch_idcard_close)  // 关闭
        val ivCourier = dialogView.findViewById<ImageView>(R.id.iv_courier)
        val ivDriver = dialogView.findViewById<ImageView>(R.id.iv_driver)
        val firstTab = this.tabList!![0]
        // runCatching swallows any exception from setting up the image request, so a failed load
        // leaves the image empty instead of crashing.
        runCatching {
            ImageRequestBuilder().context(context)
                    .url(if (firstTab.orderSource != orderSource) firstTab.unSelectedImgUrl else firstTab.selectedImgUrl)
                    .asBitmap2().load(object : ImageListener {
                        override fun onBitmapReady(bitmap: Bitmap?) {
                            if (bitmap != null) {
                                if (ivCourier != null) {
                                    val layoutParams = ivCourier.layoutParams
                                    // Width is the screen width minus 86dp and height keeps the
                                    // bitmap's aspect ratio; at 1080px and density 3, w is 1080 -
                                    // 258 = 822, and a 600x200 bitmap gives ratio 3 and height
                                    // 274.
                                    val w = DisplayUtils.screenWidth(Container.getContext()) - DisplayUtils.dpToPx(Container.getContext(), 86f)
                                    val ratio = bitmap.width.toFloat() / bitmap.height
                                    layoutParams?.width = w
                                    layoutParams?.height = (w / ratio).toInt()
                                    ivCourier.layoutParams = layoutParams
                                    ivCourier.setImageBitmap(bitmap)
                                }
                            }
                        }
                    })
        }

        var secondTab: FreightHomeTabInfoV3? = null
        // A second tab exists only when the list has more than one entry; otherwise the driver
        // image gets no picture.
        if (this.tabList!!.size > 1) {
            secondTab = this.tabList!![1]
        }

        secondTab?.let { tab ->
            runCatching {
                ImageRequestBuilder().context(context)
                        .url(if (tab.orderSource != orderSource) tab.unSelectedImgUrl else tab.selectedImgUrl)
                        .asBitmap2().load(object : ImageListener {
                            override fun onBitmapReady(bitmap: Bitmap?) {
                                if (bitmap != null) {
                                    if (ivDriver != null) {
                                        val layoutParams = ivDriver.layoutParams
                                        val w = DisplayUtils.screenWidth(Container.getContext()) - DisplayUtils.dpToPx(Container.getContext(), 86f)
                                        val ratio = bitmap.width.toFloat() / bitmap.height
                                        layoutParams?.width = w
                                        layoutParams?.height = (w / ratio).toInt()
                                        ivDriver.layoutParams = layoutParams
                                        ivDriver.setImageBitmap(bitmap)
                                    }
                                }
                            }
                        })
            }
        }

        // setCancelable(false) means only the three image listeners close the dialog.
        val dialog = MultiDialogView.Builder(activity)
                .setIconType(0)
                .setCustomView(dialogView)
                .create()
                .setCancelable(false)

        ivCourier.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // Switching happens only when the tapped role is not the one already shown; the dialog
            // closes either way.
            if (orderSource != firstTab.orderSource) {
                switchTab()
            }
            dialog.dismiss()
        }

        ivDriver.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            if (orderSource != secondTab?.orderSource) {
                switchTab()
            }
            dialog.dismiss()
        }

        ivClose.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            dialog.dismiss()
        }

        dialog.show()
    }

    override fun onTabReloaded() {
        // Refreshes the info flow without cleaning, using the selected tab's scene id or 0 when
        // none.
        getCallback()?.refreshInfoFlow(false, getSceneIdValue(this.selectedTab?.sceneId))
    }

    override fun showTabInfo(tabInfo: FreightHomeTabInfoV3) {
        // The received tab replaces its list entry and becomes selected before being rendered with
        // isClean false, which also shows and refreshes the info flow.
        replaceSelectedTab(tabInfo)
        this.refreshSelectedTab(false)
    }

    /**
     * Marks the tab with the same orderSource as selected by putting the given instance in its
     * place and clearing defaultSelect on all others; a null tabList stays null and the tab is not
     * added.
     */
    fun replaceSelectedTab(tabInfo: FreightHomeTabInfoV3) {
        val tabs = this.tabList?.map {
            //根据orderSource匹配替换成选中状态
            if (it.orderSource == tabInfo.orderSource) {
                tabInfo.defaultSelect = true
                tabInfo
            } else {
                it.defaultSelect = false
                it
            }
        }

        if (tabs != null) {
            this.tabList = tabs
        }

        //根据选中项，更新站点信息
        val supplierInfos = tabInfo.content?.supplierInfos ?: emptyList()
        // Only the first supplier is kept; an empty or missing supplier list sets supplierInfo to
        // null.
        this.supplierInfo = if (supplierInfos.isNotEmpty()) supplierInfos[0] else null

        // When no tab matched or the supplier is adopted, the intention image is hidden; otherwise
        // sign info is requested and showSignInfo checks the same conditions again before showing
        // it.
        if (this.isNoneSelected() ||
                this.supplierInfo?.supplierBindStatus == SiteBindStatus.BIND_STATUS_ADOPT.value) {
            iv_freight_open_intention.visibility = View.GONE
        } else {
            //站点未审核通过时请求报名意向信息
            this.presenterFragmentJDFreight.loadSignInfo()
        }
    }

    fun getBusinessTitle(): String {
        // Falls back to the business name of the supply chain business type when no title was
        // passed in.
        return if (tabTitle.isNullOrEmpty()) FreightBusinessType.BUSINESS_TYPE_JD_SUPPLY_CHAIN.businessName
        else tabTitle!!
    }

    /**
     * Returns null when the parent fragment does not implement FreightBottomCallback, so every
     * getCallback()?. call is then skipped.
     */
    fun getCallback(): FreightBottomCallback? = parentFragment as? FreightBottomCallback

    override fun reLoadPage(isHomeBottomClick: Boolean?) {
        // Only a tap on the home bottom bar sends the real-time log; a null or false flag skips
        // it.
        if (isHomeBottomClick == true) {
            AppLogSender.setRealTimeLog("1006301",
                    ChainMap.create("company", getOrderSourceValueFor(this.selectedTab?.orderSource)).map())
        }
        // Reloads tab info for the selected tab only; with no selected tab nothing is requested.
        this.selectedTab?.let {
            this.presenterFragmentJDFreight.loadTabInfo(getOrderSourceValueFor(it.orderSource))
        }
    }

    override fun showStartWorkDialog(orderSource: Int, brandName: String, supplierName: String) {
        showStartDialog(orderSource, brandName, supplierName)
    }

    /**
     * Runs the callback only when the permission helper returns true; otherwise the callback is
     * dropped and must be triggered again.
     */
    fun runWithLocationPermission(callback: () -> Unit) {
        if (!LocationPermissionUtils.requestFineLocationPermission(
                activity,
                Container.getContext().getString(R.string.permission_location_freight_task_check)
            )
        ) return
        callback()
    }

    fun switchTab() {
        // Flips every tab's flag; with two tabs and one selected this swaps the selection, and a
        // report is sent for each tab that ends up selected.
        this.tabList?.forEach {
            it.defaultSelect = it.defaultSelect != true
            if (it.defaultSelect == true) {
                this.presenterFragmentJDFreight.sendReport(getOrderSourceValueFor(it.orderSource))
            }
        }
        /*按新的选中页签刷新*/
        this.refreshSelectedTab()
        // After rendering the new selection from cached data, fresh tab info is requested for it,
        // with the courier value used when no tab is selected.
        this.presenterFragmentJDFreight.loadTabInfo(getOrderSourceValueFor(this.selectedTab?.orderSource))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is read back as saved by newInstance; a missing or non-list argument leaves
        // tabList null.
        this.tabList = arguments?.getSerializable("extra_freight_info") as? List<FreightHomeTabInfoV3>
        this.tabTitle = arguments?.getString("extra_tab_title")
        // No tabs shows the loading state, tabs with none selected show the enrollment cards, and
        // otherwise the selected tab is rendered without touching the info flow.
        if (this.tabList.isNullOrEmpty()) {
            showLoading()
        } else {
            if (this.isNoneSelected()) {
                showInitView()
            } else {
                this.refreshSelectedTab()
            }
        }
    }

    override fun showLoading() {
        // Once a tab has been rendered, later calls keep its content instead of falling back to
        // the loading state.
        if (this.selectedTab != null) {
            return
        }
        // The loading state reuses the error container with its reload button hidden, and the info
        // flow is hidden as well.
        ll_content.visibility = View.GONE
        jd_freight_load_error.visibility = View.VISIBLE
        tv_jd_freight_load_error_reload.visibility = View.GONE
        getCallback()?.hideInfoFlow()
    }

    fun getSceneIdValue(sceneId: Int?): Int = sceneId ?: 0

    /**
     * A null orderSource is treated as the courier brand value, so requests and logs always carry
     * a number.
     */
    fun getOrderSourceValueFor(orderSource: Int?): Int = orderSource ?: BrandType.BRAND_TYPE_COURIER.value

    /**
     * Shows up to two enrollment cards, one per tab in list order; tabs past the second get no
     * card, and the info flow is hidden.
     */
    fun showInitView() {
        ll_content.visibility = View.VISIBLE
        jd_freight_load_error.visibility = View.GONE
        //可报名，按钮初始化
        ll_jd_supply_chain_init.visibility = View.VISIBLE
        ll_supply_chain_unsigned.visibility = View.GONE
        ll_supply_chain_sign.visibility = View.GONE
        this.tabList?.let { tabs ->
            ll_supply_chain_init.visibility = View.GONE
            ll_supply_chain_init2.visibility = View.GONE
            if (tabs.isNotEmpty()) {
                ll_supply_chain_init.visibility = View.VISIBLE
                tv_supply_chain_init.setText("我要成为" + tabs[0].tabName)
                tv_supply_chain_init.setOnClickListener {
                    // Tapping a card asks the presenter for the enrollment status of that card's
                    // role, with no permission check first.
                    this.presenterFragmentJDFreight.queryEnrollStatus(getOrderSourceValueFor(tabs[0].orderSource))
                }
                ImageRequestBuilder().context(context).url(tabs[0].tabBgImgUrl)
                        .asBitmap2().load(object : ImageListener {
                            override fun onBitmapReady(bitmap: Bitmap?) {
                                // The bitmap is dropped if it arrives after the activity is
                                // destroyed or the view is gone.
                                if (bitmap != null && !ViewUtils.ActivityStateChecker.isDestroyed(this@FragmentJDSupplyChain.activity)) {
                                    if (iv_supply_chain_init != null) {
                                        val layoutParams = iv_supply_chain_init.layoutParams
                                        // Width is the screen width minus 48dp with the height
                                        // kept to the bitmap's ratio; at 1080px and density 3, w
                                        // is 936, and a 750x300 bitmap gives height 374.
                                        val w = DisplayUtils.screenWidth(Container.getContext()) - DisplayUtils.dpToPx(Container.getContext(), 48f)
                                        val ratio = bitmap.width.toFloat() / bitmap.height
                                        layoutParams?.width = w
                                        layoutParams?.height = (w / ratio).toInt()
                                        iv_supply_chain_init.layoutParams = layoutParams
                                        iv_supply_chain_init.setImageBitmap(bitmap)
                                    }
                                }
                            }
                        })
            }
            if (tabs.size > 1) {
                ll_supply_chain_init2.visibility = View.VISIBLE
                tv_supply_chain_init2.setText("我要成为" + tabs[1].tabName)
                tv_supply_chain_init2.setOnClickListener {
                    this.presenterFragmentJDFreight.queryEnrollStatus(getOrderSourceValueFor(tabs[1].orderSource))
                }
                ImageRequestBuilder().context(context).url(tabs[1].tabBgImgUrl)
                        .asBitmap2().load(object : ImageListener {
                            override fun onBitmapReady(bitmap: Bitmap?) {
                                if (bitmap != null && !ViewUtils.ActivityStateChecker.isDestroyed(this@FragmentJDSupplyChain.activity)) {
                                    if (iv_supply_chain_init2 != null) {
                                        val layoutParams = iv_supply_chain_init2.layoutParams
                                        val w = DisplayUtils.screenWidth(Container.getContext()) - DisplayUtils.dpToPx(Container.getContext(), 48f)
                                        val ratio = bitmap.width.toFloat() / bitmap.height
                                        layoutParams?.width = w
                                        layoutParams?.height = (w / ratio).toInt()
                                        iv_supply_chain_init2.layoutParams = layoutParams
                                        iv_supply_chain_init2.setImageBitmap(bitmap)
                                    }
                                }
                            }
                        })

            }
        }
        getCallback()?.hideInfoFlow()
    }

    override fun onResume() {
        super.onResume()
        // With a selected tab the info flow is shown again and the tab reloaded; passing null
        // skips the bottom bar log.
        if (!isNoneSelected()) {
            getCallback()?.showInfoFlow()
            reLoadPage(null)
        }

        // Repeats the sign info check from replaceSelectedTab so the intention image follows the
        // current supplier status on each resume.
        if (isNoneSelected() ||
                this.supplierInfo?.supplierBindStatus == SiteBindStatus.BIND_STATUS_ADOPT.value) {
            iv_freight_open_intention.visibility = View.GONE
        } else {
            //站点未审核通过时请求报名意向信息
            this.presenterFragmentJDFreight.loadSignInfo()
        }
    }

    /**
     * True when the list is null or no tab has defaultSelect set to true.
     */
    fun isNoneSelected(): Boolean = this.tabList?.none { it.defaultSelect == true } ?: true

    override fun showNewGuyChain() {
        // Refreshes the info flow with the clean flag set, using the selected tab's scene id.
        getCallback()?.refreshInfoFlow(true, getSceneIdValue(this.selectedTab?.sceneId))
    }

    /**
     * Renders the first selected tab, if any; isClean is passed through to refreshTab.
     */
    fun refreshSelectedTab(isClean: Boolean? = null) {
        this.tabList?.firstOrNull { it.defaultSelect == true }?.let { refreshTab(it, isClean) }
    }


    /**
     * Shows content, sets the warning text, picks the signed view when the tab has at least one
     * supplier and the unsigned view otherwise, then records the tab as selected.
     */
    fun refreshTab(tabInfo: FreightHomeTabInfoV3, isClean: Boolean? = null) {
        ll_content.visibility = View.VISIBLE
        jd_freight_load_error.visibility = View.GONE

        //更新页签警告信息
        if (TextUtils.isEmpty(tabInfo.expireTips)) {
            tv_freight_jd_supply_chain_warning.visibility = View.GONE
        } else {
            tv_freight_jd_supply_chain_warning.visibility = View.VISIBLE
            tv_freight_jd_supply_chain_warning.text = tabInfo.expireTips
        }
        if (tabInfo.content != null) {
            if (!tabInfo.content!!.supplierInfos.isNullOrEmpty()) {
                // Only the first supplier of the content is rendered.
                loadSignedView(tabInfo, tabInfo.content!!, tabInfo.content!!.supplierInfos!![0])
            } else {
                loadUnsignedView(tabInfo)
            }
        } else {
            loadUnsignedView(tabInfo)
        }

        // Set after the views are built, so click handlers that read selectedTab see this tab when
        // tapped.
        this.selectedTab = tabInfo
        // A null isClean leaves the info flow alone; true or false shows it and refreshes it with
        // that flag and the tab's scene id.
        isClean?.let {
            getCallback()?.showInfoFlow()
            getCallback()?.refreshInfoFlow(it, getSceneIdValue(tabInfo.sceneId))
        }
    }

    fun loadUnsignedView(tabInfo: FreightHomeTabInfoV3) {
        //未报名
        ll_jd_supply_chain_init.visibility = View.GONE
        ll_supply_chain_unsigned.visibility = View.VISIBLE
        ll_supply_chain_sign.visibility = View.GONE

        //顶部标题
        tv_supply_chain_unsigned_role.text = tabInfo.tabName
        // Tapping the role title opens the switch dialog for this tab's role and logs the tap.
        ll_supply_chain_unsigned_role.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            showSwitchDialog(getOrderSourceValueFor(tabInfo.orderSource))
            AppLogSender.setRealTimeLog("1006405",
                    ChainMap.create("company", getOrderSourceValueFor(tabInfo.orderSource)).map())
        }

        //顶部icon
        ImageRequestBuilder().context(context).url(tabInfo.tabImgUrl)
            .asBitmap2()
            .transform(RoundedCornersTransformation(Container.getContext(), 8))
            .load(object : ImageListener {

                override fun onBitmapReady(bitmap: Bitmap?) {
                    if (bitmap != null && !ViewUtils.ActivityStateChecker.isDestroyed(this@FragmentJDSupplyChain.activity)) {
                        if (iv_supply_chain_unsigned_img != null) {
                            val layoutParams = iv_supply_chain_unsigned_img.layoutParams
                            // Sized to the screen width minus 48dp with the bitmap's aspect ratio,
                            // after the same destroyed-activity and null-view checks as the
                            // enrollment cards.
                            val w = DisplayUtils.screenWidth(Container.getContext()) - DisplayUtils.dpToPx(Container.getContext(), 48f)
                            val ratio = bitmap.width.toFloat() / bitmap.height
                            layoutParams?.width = w
                            layoutParams?.height = (w / ratio).toInt()
                            iv_supply_chain_unsigned_img.layoutParams = layoutParams
                            iv_supply_chain_unsigned_img.setImageBitmap(bitmap)
                        }
                    }
                }
            })

        //报名按钮
        tv_supply_chain_unsigned_action.setText("报名" + tabInfo.tabName)
        tv_supply_chain_unsigned_action.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            AppLogSender.setRealTimeLog("1006122",
                    ChainMap.create("company", getOrderSourceValueFor(tabInfo.orderSource)).map())
            val activity = activity
            // Enrollment status is queried for the selected tab's role only when an activity
            // exists and the permission helper returns true.
            if (activity != null && LocationPermissionUtils.requestFineLocationPermission(activity,
                            Container.getContext().getString(R.string.permission_location_nearby_land_site)))
                this.presenterFragmentJDFreight.queryEnrollStatus(getOrderSourceValueFor(selectedTab?.orderSource))
        }

        //订单数
        supply_order_count_card.visibility = View.GONE


    }

    /**
     * For the courier value it reloads tab info and shows a fixed tips dialog; for the driver
     * value it requests station enrollment and shows a toast on success or the returned title and
     * message otherwise; any other value does nothing.
     */
    override fun setTabCount(orderSource: Int) {
        if (orderSource == BrandType.BRAND_TYPE_COURIER.value) {
            this.presenterFragmentJDFreight.loadTabInfo(orderSource)
            MultiDialogView.Builder(activity)
                    .setTitle(getString(R.string.freight_driver_startup_tips_title))
                    .setMessage(getString(R.string.freight_driver_startup_tips_desc))
                    .setMessageGravity(Gravity.START)
                    .setStyle(MultiDialogView.Style.Alert)
                    .setIconType(4)
                    .setOtherButtons("我知道了")
                    .setItemClickListener(object : BaseDialogHelper() {
                        override fun onDialogItemClick(item: Any, index: Int) {}
                    })
                    .create()
                    .setCancelable(false)
                    .show()
        } else if (orderSource == BrandType.BRAND_TYPE_DRIVER.value) {
            // The callback reloads tab info for the returned source in both outcomes, so the tab
            // reflects the enrollment result either way.
            this.presenterFragmentJDFreight.loadStationEnrollInfo(orderSource) { source: Int, enrollInfo: StationEnrollInfo ->
                if (enrollInfo.success == true) {
                    DDToast.showMessageRes(R.string.freight_enroll_success)
                    this@FragmentJDSupplyChain.presenterFragmentJDFreight.loadTabInfo(source)
                } else {
                    this@FragmentJDSupplyChain.presenterFragmentJDFreight.loadTabInfo(source)
                    MultiDialogView.Builder(activity)
                            .setTitle(enrollInfo.title)
                            .setMessage(enrollInfo.message)
                            .setMessageGravity(Gravity.START)
                            .setStyle(MultiDialogView.Style.Alert)
                            .setIconType(3)
                            .setOtherButtons("我知道了")
                            .setItemClickListener(object : BaseDialogHelper() {
                                override fun onDialogItemClick(item: Any, index: Int) {}
                            })
                            .create()
                            .setCancelable(false)
                            .show()
                }
            }
        }
    }

    /**
     * Shows the signed view for one supplier: role title, supplier name or plate, scan entries and
     * order counts by role, then status styling and the action button by bind status.
     */
    fun loadSignedView(tabInfo: FreightHomeTabInfoV3, content: FreightHomeTabInfoBrand, supplier: FreightHomeSupplierInfo) {
        //已报名
        ll_jd_supply_chain_init.visibility = View.GONE
        ll_supply_chain_unsigned.visibility = View.GONE
        ll_supply_chain_sign.visibility = View.VISIBLE

        //顶部标题
        tv_supply_chain_sign_role.text = tabInfo.tabName

        ll_supply_chain_sign_role.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            showSwitchDialog(getOrderSourceValueFor(tabInfo.orderSource))
            AppLogSender.setRealTimeLog("1006405",
                    ChainMap.create("company", getOrderSourceValueFor(tabInfo.orderSource)).map())
        }

        // Each order card action is logged with the supplier, plate, signup status (0 when null)
        // and whether fine location is already granted, and the request runs only after the
        // permission helper returns true.
        supply_order_count_card.checkListener = object : ConfirmAction {
            override fun confirm(actionId: String, action: String, request: () -> Unit) {
                logSupplierAction(actionId, action,
                        supplier.supplierId, supplier.plateNumberDesc, content.signupStatus ?: 0,
                        if (PermissionUtil.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) 1 else 0)
                runWithLocationPermission(request)
            }
        }

        supply_order_count_card.supplierId = supplier.supplierId ?: ""

        // Only the courier and driver values are handled; any other orderSource leaves the name,
        // scan and count views as they were.
        when (tabInfo.orderSource) {
            BrandType.BRAND_TYPE_COURIER.value -> {
                tv_supply_chain_sign_name.text = supplier.supplierName
                tv_supply_chain_sign_name.setPadding(0, 0, 0, 0)
                tv_supply_chain_sign_name.setBackgroundResource(0)
                iv_supply_chain_sign_arrow.visibility = View.VISIBLE

                // Builds a message from the supplier name and address and shows it in a dialog;
                // when both are empty no dialog appears.
                cl_supply_chain_sign_name.setOnClickListener {
                    if (ClickGuard.isFastClick(it)) return@setOnClickListener
                    var message = if (supplier.supplierName.isNullOrEmpty()) "" else "站点名称：" + supplier.supplierName
                    if (!supplier.supplierAddress.isNullOrEmpty()) {
                        message = message + "\n站点地址：" + supplier.supplierAddress
                    }
                    if (message.isEmpty()) return@setOnClickListener
                    MultiDialogView.Builder(this@FragmentJDSupplyChain.activity)
                            .setTitle(getString(R.string.freight_site_title))
                            .setMessage(message)
                            .setMessageGravity(Gravity.START)
                            .setStyle(MultiDialogView.Style.Alert)
                            .setIconType(0)
                            .setOtherButtons("我知道了")
                            .setItemClickListener(object : BaseDialogHelper() {
                                override fun onDialogItemClick(item: Any, index: Int) {}
                            })
                            .create()
                            .setCancelable(false)
                            .show()
                }

                ll_dispatcher_scan.visibility = View.VISIBLE
                fl_site_receiver_scan.setOnClickListener {
                    FreightScanRouter.openSiteReceiverScan(activity, supplier, content)
                }
                fl_knight_fetch_goods_scan.setOnClickListener {
                    FreightScanRouter.openKnightFetchGoodsScan(activity, supplier, content)
                }
                // Courier counts use the handover, delivering and back amounts.
                updateOrderCounts(content, false)
            }
            BrandType.BRAND_TYPE_DRIVER.value -> {
                tv_supply_chain_sign_name.text = supplier.plateNumberDesc
                tv_supply_chain_sign_name.setPadding(DisplayUtils.dpToPx(Container.getContext(), 12f), DisplayUtils.dpToPx(Container.getContext(), 2f),
                        DisplayUtils.dpToPx(Container.getContext(), 12f), DisplayUtils.dpToPx(Container.getContext(), 2f))
                tv_supply_chain_sign_name.setBackgroundResource(R.drawable.shape_bg_e1e1e1_to_ffffff)
                iv_supply_chain_sign_arrow.visibility = View.GONE

                // Drivers have no site dialog, so the listener from an earlier courier render is
                // removed.
                cl_supply_chain_sign_name.setOnClickListener(null)
                ll_dispatcher_scan.visibility = View.GONE
                updateOrderCounts(content, true)
            }
        }

        //已审核成功才显示订单数
        when (supplier.supplierBindStatus ?: 0) {
            SiteBindStatus.BIND_STATUS_CHECKING.value -> {
                tv_supply_chain_sign_status.text = getString(R.string.freight_site_bind_auditing)
                tv_supply_chain_sign_status.setTextColor(Color.parseColor("#FF8C0A"))
                tv_supply_chain_sign_status.setBackgroundResource(R.drawable.shape_bg_ff8c0a_corner_2dp)
                tv_supply_chain_sign_action.visibility = View.GONE

                supply_order_count_card.visibility = View.GONE
                fl_site_receiver_scan.visibility = View.GONE
                fl_knight_fetch_goods_scan.visibility = View.GONE
            }
            // Only the adopted status shows the order card and both scan entries; the status text
            // differs for the courier role.
            SiteBindStatus.BIND_STATUS_ADOPT.value -> {
                tv_supply_chain_sign_status.text = if (tabInfo.orderSource == BrandType.BRAND_TYPE_COURIER.value) getString(R.string.freight_site_bind_adopt) else getString(R.string.freight_site_bind_adopt2)
                tv_supply_chain_sign_status.setTextColor(Color.parseColor("#11AB49"))
                tv_supply_chain_sign_status.setBackgroundResource(R.drawable.bg_11ab49_stroke_2)
                tv_supply_chain_sign_action.visibility = View.VISIBLE

                supply_order_count_card.visibility = View.VISIBLE
                fl_site_receiver_scan.visibility = View.VISIBLE
                fl_knight_fetch_goods_scan.visibility = View.VISIBLE
            }
            SiteBindStatus.BIND_STATUS_REJECT.value -> {
                tv_supply_chain_sign_status.text = getString(R.string.freight_site_bind_reject)
                tv_supply_chain_sign_status.setTextColor(Color.parseColor("#999999"))
                tv_supply_chain_sign_status.setBackgroundResource(R.drawable.shape_bg_999999_corner_2dp)
                tv_supply_chain_sign_action.visibility = View.VISIBLE

                supply_order_count_card.visibility = View.GONE
                fl_site_receiver_scan.visibility = View.GONE
                fl_knight_fetch_goods_scan.visibility = View.GONE
            }
            SiteBindStatus.BIND_STATUS_CANCEL.value -> {
                tv_supply_chain_sign_status.text = getString(R.string.freight_site_bind_cancel)
                tv_supply_chain_sign_status.setTextColor(Color.parseColor("#999999"))
                tv_supply_chain_sign_status.setBackgroundResource(R.drawable.shape_bg_999999_corner_2dp)
                tv_supply_chain_sign_action.visibility = View.VISIBLE

                supply_order_count_card.visibility = View.GONE
                fl_site_receiver_scan.visibility = View.GONE
                fl_knight_fetch_goods_scan.visibility = View.GONE
            }
        }

        //已审核成功才显示开始工作
        if (supplier.supplierBindStatus != SiteBindStatus.BIND_STATUS_ADOPT.value) {
            tv_supply_chain_sign_action.setText(getString(R.string.freight_again_enroll))
            tv_supply_chain_sign_action.setButtonStyle(1)
        } else {
            if (StartWorkStatus.WORK_STATUS_ON.value != content.signupStatus) {
                tv_supply_chain_sign_action.setText(getString(R.string.freight_start_work))
                tv_supply_chain_sign_action.setButtonStyle(1)
            } else {
                tv_supply_chain_sign_action.setText(getString(R.string.freight_stop_work))
                tv_supply_chain_sign_action.setButtonStyle(8)
            }
            // The guide flag is stored per role under a key ending with the order source, and
            // defaults to true when never written.
            needShowGuide = SharedPrefs.defaultPrefs().getBoolean("needShowDaDaFreightGuide" + getOrderSourceValueFor(tabInfo.orderSource), true)
            if (needShowGuide) {
                // The bubble is anchored after the next global layout so the button has its size
                // and position; the listener removes itself so it fires once per registration.
                tv_supply_chain_sign_action.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        tv_supply_chain_sign_action.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        showGuideBubble(tv_supply_chain_sign_action, getOrderSourceValueFor(tabInfo.orderSource))
                    }

                })
            }
        }
        tv_supply_chain_sign_action.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            // Not adopted leads to an enrollment status query; adopted logs start or stop and,
            // after the permission helper returns true, checks starting work or opens the stop
            // dialog.
            if (supplier.supplierBindStatus != SiteBindStatus.BIND_STATUS_ADOPT.value) {// 非审核通过状态，点击报名
                AppLogSender.setRealTimeLog("1006122",
                        ChainMap.create("company", getOrderSourceValueFor(tabInfo.orderSource)).map())
                val activity = activity
                if (activity != null && LocationPermissionUtils.requestFineLocationPermission(activity,
                                Container.getContext().getString(R.string.permission_location_nearby_land_site)))
                    this.presenterFragmentJDFreight.queryEnrollStatus(getOrderSourceValueFor(selectedTab?.orderSource))
            } else {//开始上班 停止上班
                if (StartWorkStatus.WORK_STATUS_ON.value != content.signupStatus) {
                    AppLogSender.setRealTimeLog("1006117",
                            ChainMap.create("company", getOrderSourceValueFor(tabInfo.orderSource)).map())
                } else {
                    AppLogSender.setRealTimeLog("1006299",
                            ChainMap.create("company", getOrderSourceValueFor(tabInfo.orderSource)).map())
                }
                // Start and stop both need fine location; when the helper returns false nothing
                // further happens on this tap.
                if (LocationPermissionUtils.requestFineLocationPermission(activity,
                                Container.getContext().getString(R.string.permission_location_freight_start_work))) {
                    if (StartWorkStatus.WORK_STATUS_ON.value != content.signupStatus) {
                        this.trackPresenter.checkStartWork(getOrderSourceValueFor(tabInfo.orderSource), getBusinessTitle(), supplier.supplierName ?: "")
                    } else {
                        showStopWorkDialog(getOrderSourceValueFor(tabInfo.orderSource), getBusinessTitle(), supplier.supplierName ?: "")
                    }
                }
            }
        }
    }

    /**
     * Shows the start-work guide bubble above the target view, keeping at most one bubble held in
     * guidePopup.
     */
    fun showGuideBubble(targetView: View, orderSource: Int) {
        // An earlier bubble is dismissed first, which also runs its dismiss listener and writes
        // its flag.
        this.guidePopup?.let {
            it.dismiss()
            this.guidePopup = null
        }
        activity?.let {
            val popup = ArrowBubblePopup(it)
            this.guidePopup = popup
            popup.isOutsideTouchable = true
            popup.isTouchable = true
            popup.isFocusable = true
            val contentView = View.inflate(it, R.layout.view_bubble_arrow_top_new, null)
            contentView.setPadding(DisplayUtils.dpToPx(it, 24f), DisplayUtils.dpToPx(it, 20f), DisplayUtils.dpToPx(it, 24f), 0)
            popup.setCustomView(contentView)
            // Tapping either the arrow view or the content view closes the bubble.
            contentView.setOnClickListener {
                this.guidePopup?.dismiss()
            }
            val contentDesc = View.inflate(it, R.layout.layout_jd_freight_track, null)
            val guideContentTV = contentDesc.findViewById<TextView>(R.id.tv_freight_guide_content)
            guideContentTV.text = getString(R.string.freight_guide_default_start_work)
            contentDesc.setOnClickListener {
                this.guidePopup?.dismiss()
            }
            popup.addContentView(contentDesc)
            popup.showWithArrow(targetView)
            // Closing the bubble in any way writes false for this role, so the guide is not shown
            // again for it.
            popup.setOnDismissListener {
                // 引导关闭后不再展示
                SharedPrefs.defaultPrefs().putBoolean("needShowDaDaFreightGuide$orderSource", false)
            }
        }
    }

    /**
     * Driver and courier roles read different amount fields; a null content passes null for all
     * three counts.
     */
    fun updateOrderCounts(content: FreightHomeTabInfoBrand?, isDriver: Boolean) {
        val resData = content?.orderStatusAmountOutput
        if (isDriver) {
            supply_order_count_card.updateCounts(
                    resData?.zhcAtShopAmount,
                    resData?.zhcAtPickAmount,
                    resData?.zhcDeliveringAmount,
                    true
            )
        } else {
            supply_order_count_card.updateCounts(
                    resData?.mszAtHandoverAmount,
                    resData?.mszAtDeliveringAmount,
                    resData?.mszAtBackAmount,
                    false
            )
        }
    }

    /**
     * Shows a non-cancelable dialog naming the brand and site; confirming closes it and reports
     * the order source through the track presenter.
     */
    fun showStopWorkDialog(orderSource: Int, brandName: String, supplierName: String) {
        activity?.let { activity ->
            val dialogView: View = View.inflate(activity, R.layout.dialog_freight_stop_work, null)
            val dialog = MultiDialogView.Builder(activity).setStyle(MultiDialogView.Style.Alert).setIconType(0).setTag("stopDialog").setCustomView(dialogView).create().setCancelable(false).show()

            val workStop: TextView = dialogView.findViewById(R.id.tv_freight_stop_work)
            val cancel: TextView = dialogView.findViewById(R.id.tv_freight_cancel)
            val tvBrandName: TextView = dialogView.findViewById(R.id.tv_freight_brand_name)
            val tvSiteName: TextView = dialogView.findViewById(R.id.tv_freight_site_address)
            tvBrandName.text = brandName
            tvSiteName.text = supplierName

            workStop.setOnClickListener {
                dialog.dismiss()
                this.trackPresenter.reportOrderSource(orderSource)
            }
            cancel.setOnClickListener { dialog.dismiss() }
        }
    }

    fun showStartDialog(orderSource: Int, brandName: String, supplierName: String) {
        activity?.let { activity ->
            val dialogView: View = View.inflate(activity, R.layout.dialog_freight_start_work, null)
            val dialog = MultiDialogView.Builder(activity).setStyle(MultiDialogView.Style.Alert).setIconType(0).setTag("startDialog").setCustomView(dialogView).create().setCancelable(false).show()

            val workStart: TextView = dialogView.findViewById(R.id.tv_freight_start_work)
            val cancel: TextView = dialogView.findViewById(R.id.tv_freight_cancel)
            val tvBrandName: TextView = dialogView.findViewById(R.id.tv_freight_brand_name)
            val tvSiteName: TextView = dialogView.findViewById(R.id.tv_freight_site_address)
            tvBrandName.text = brandName
            tvSiteName.text = supplierName

            workStart.setOnClickListener {
                dialog.dismiss()
                this.trackPresenter.checkTodoAfterTrack(orderSource)
            }
            cancel.setOnClickListener { dialog.dismiss() }
        }
    }

    /**
     * Sends one real-time log whose map carries the action, supplier id, plate description, signup
     * status and GPS flag.
     */
    fun logSupplierAction(actionId: String, action: String, supplierId: String?, plateNumber: String?, signupStatus: Int, gpsEnable: Int) {
        AppLogSender.setRealTimeLog(actionId,
                ChainMap.create()
                        .put("actionObject", action)
                        .put("supplierId", supplierId)
                        .put("plateNumberDesc", plateNumber)
                        .put("signupStatus", signupStatus)
                        .put("gpsEnable", gpsEnable)
                        .map()
        )
    }

    /**
     * Does nothing; the action button follows signupStatus changes made in onTrackEvent.
     */
    override fun changeWorkStatus() {}

    /**
     * Opts in to event bus delivery, which onTrackEvent relies on.
     */
    override fun ifNeedEventBus(): Boolean = true

    companion object {
        /**
         * Puts the list and title into the arguments read by onViewCreated; a list that is not
         * Serializable is stored as null, which later shows the loading state.
         */
        fun newInstance(freightInfo: List<FreightHomeTabInfoV3>?, tabTitle: String): FragmentJDSupplyChain {
            val arg = Bundle().also {
                it.putSerializable("extra_freight_info", freightInfo as? Serializable)
                it.putString("extra_tab_title", tabTitle)
            }

            return FragmentJDSupplyChain().also { it.arguments = arg }
        }
    }

    /**
     * Writes the new signup status into the selected tab's content, shows a start or stop toast
     * with the business title, and re-renders the tab without refreshing the info flow.
     */
    @Subscribe
    fun onTrackEvent(event: TrackEvent) {
        // With no tab selected yet the event is ignored.
        val freightHomeTabInfoV3 = this.selectedTab ?: return
        freightHomeTabInfoV3.content?.signupStatus = event.signupStatus
        // Any status other than the working value is announced as stopped work.
        if (StartWorkStatus.WORK_STATUS_ON.value != freightHomeTabInfoV3.content?.signupStatus)
            DDToast.showMessage(getString(R.string.freight_jd_supply_chain_stop_work_success, this.getBusinessTitle()))
        else
            DDToast.showMessage(getString(R.string.freight_jd_supply_chain_start_work_success, this.getBusinessTitle()))

        refreshTab(freightHomeTabInfoV3)
    }
}
