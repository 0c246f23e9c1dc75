/*
 * Shows a bottom dialog for one delivery-process action, where the courier is either inside a
 * distance circle around the pickup or receiving point or must pick a reason to go on. onCreate
 * reads the page info, builds the submit request and asks ActionTemplateLoader for the template.
 * showTemplate then builds the circle map, the reason tags and the condition tip, and on online
 * nodes submits once at once. The map listener feeds the shared inCircle flag, which drives button
 * enablement, which views are visible, the confirm popup and the reasonId sent. Offline nodes
 * never submit automatically and attach the phone's stored location to the manual submit; a
 * matching completion event from EventBus closes the screen.
 */
package com.velvafen.mobile.delivery.newprocess.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.GpsUtil
import app.util3.JsonUtil2
import app.util3.RemoteConfig
import app.util3.StringUtils as StringUtil
import app.util3.ViewUtils
import com.velvafen.basic.module.applog.v3.AppLogSender
import app.core.click.ClickGuard
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.event.mainprogress.MainProcessActionCompleteEvent
import app.delivery.map.presenter.CoordinateConverterBase
import app.delivery.map.presenter.LocationListener2
import app.delivery.map.presenter.MapStateListener
import com.velvafen.mobile.delivery.map.baidu.BaiduMapWithCircleFragment
import app.map.geo.MapFragmentFactory
import com.velvafen.mobile.delivery.map.gaode.AMapWithCircleFragment
import com.velvafen.mobile.delivery.map.tencent.TencentMapWithCircleFragment
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.newprocess.view.ConditionTipView
import com.velvafen.mobile.delivery.newprocess.view.MainProcessDescModule
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.newprocess.ActionLocationInfo
import com.velvafen.mobile.delivery.pojo.newprocess.ActionPageInfo
import com.velvafen.mobile.delivery.pojo.newprocess.ActionRefreshBean
import com.velvafen.mobile.delivery.pojo.newprocess.ActionSubmitContent
import com.velvafen.mobile.delivery.pojo.newprocess.ActionTemplateBean
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionSubmitBean
import com.velvafen.mobile.delivery.pojo.newprocess.Reason
import app.process.view.ProcessLoadingView
import app.process.view.RefreshView
import app.process.view.TemplateView
import app.process.view.ProcessRefreshCallback
import app.process.view.ProcessStageUtil
import app.order.action.PopupDialogHandler
import app.process.ActionSubmitPresenter
import app.process.ActionTemplateLoader
import app.common.permission.OnceLocator
import app.dialog.callback.ConfirmCallback
import com.velvafen.mobile.delivery.view.MaxWidthOrHeightLinearLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagView
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Opened through this router path with an ActionPageInfo under the "pageInfo" extra; without an
 * order id in it, no template request is made.
 */
@Route(path = "/newProcess/action/forceDelivery")
class MainProcessForceDeliveryDialogActivity : BaseDialogActivity(),
    TemplateView, RefreshView,
    ProcessLoadingView, ProcessRefreshCallback {

    /**
     * Last template passed to showTemplate; null until the loader delivers one, so the button
     * handler and the refresh radius fallback can read null before then.
     */
    private var actionTemplate: ActionTemplateBean? = null
    /**
     * Read from the intent extras; its isOffline flag picks between the offline and online
     * branches throughout the class.
     */
    var actionPageInfo: ActionPageInfo? = null

    /**
     * Circle-map fragment built in showMapFragment and replaced each time a template is shown.
     */
    private var mapFragment: Fragment? = null
    private var circleLocation: LocationListener2? = null       // 实现了圈内外状态变更的地图
    /**
     * Only reasons with a non-empty name, kept in the same order as the tags, so a tag position
     * indexes straight into this list.
     */
    private var reasons: List<Reason> = emptyList()
    /**
     * Null until a tag is tapped; after that each tap only replaces it with another reason.
     */
    private var selectedReason: Reason? = null

    /**
     * Built in onCreate before any other use; submitAction fills in actionContent just before
     * sending.
     */
    lateinit var requestParam: ProcessActionSubmitBean
    /**
     * Last inside/outside state reported by the map, or set by clearRefresh; decides button
     * enablement, whether the confirm popup appears and whether a reasonId is sent.
     */
    private var inCircle: Boolean = false
    /**
     * Circle centre, starting at 0.0; set in showMapFragment from the order and overwritten by
     * refresh results that carry a fixed position.
     */
    private var destLat = 0.0
    private var destLng = 0.0
    /**
     * Lets the one-shot relocation check run only on the first map state change this activity
     * receives.
     */
    private var firstLocate = true

    private val TAG = "MainProcessForceDeliveryDialogActivity_LOG"

    private val actionSubmitPresenter = ActionSubmitPresenter()
    private val actionReportPresenter = ActionTemplateLoader()
    /**
     * Map view type from remote config, default 0, passed to the map factory.
     */
    private val mapViewType = RemoteConfig.getInt("a_mapview_type", 0)
    // 按用户 id 取模判断是否命中单次定位灰度
    private val hitGray = Transporter.getUserId() % 100 < RemoteConfig
        .getInt("a_once_location_gray", 100)


    override fun getLayoutId(): Int = R.layout.activity_main_process_force_delivery

    /**
     * Finishes only when the event's order id equals this page's order id; events for other
     * orders, or events that arrive while page info is null, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun completeProcess(event: MainProcessActionCompleteEvent) {
        val orderId = event.orderId
        val order = actionPageInfo?.order
        if (order != null && orderId == order.id) {
            finish()
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers this activity so completeProcess receives completion events.
        eventBus.register(this)
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.animo_no)
        //设置弹窗最大高度
        findViewById<MaxWidthOrHeightLinearLayout>(R.id.ll_root_content).maxHeight =
            (DisplayUtils.getScreenHeight(this) * 0.8).toInt()
        actionSubmitPresenter?.attachView(this)
        actionReportPresenter?.attachView(this)
        val extras = extras2
        // The safe cast leaves actionPageInfo null when the extra is missing or of another type;
        // later reads all go through ?. so the screen still opens.
        actionPageInfo = extras?.getSerializable("pageInfo") as? ActionPageInfo
        if (actionPageInfo?.isOffline == true) {
            // Action nodes 1 and 2 use the pickup word and every other node, null included, the
            // receipt word; the same word fills both placeholders of the first tip.
            val index = if (listOf(1, 2).contains(actionPageInfo?.actionNode)) {
                "取货"
            } else {
                "收货"
            }
            // Stage label for the second tip; a null node is looked up as 0.
            val offlineLabel = ProcessStageUtil.INSTANCE.labelOf(actionPageInfo?.actionNode ?: 0)
            findViewById<TextView>(R.id.tv_offline_tip1).text =
                getString(R.string.position_offline_tip1, index, index)
            findViewById<TextView>(R.id.tv_offline_tip2).text =
                getString(R.string.position_offline_tip2, offlineLabel)
        }

        // When page info is missing, offlineIndex becomes -1 and the other fields stay null.
        requestParam = ProcessActionSubmitBean(
            actionLogId = actionPageInfo?.actionLogId,
            actionType = actionPageInfo?.actionType,
            modeId = actionPageInfo?.modeId,
            modeType = actionPageInfo?.modeType,
            orderId = actionPageInfo?.order?.id,
            offlineIndex = actionPageInfo?.offlineIndex ?: -1,
            actionNode = actionPageInfo?.actionNode
        )
        // Starts the template load; results come back through showTemplate, hideTemplate and
        // hideLoading.
        reportLocationStart()
        bindClickListeners()
    }


    /**
     * 加载当前动作的模版
     */
    private fun reportLocationStart() {
        // With no order id no request is made, so the template and empty views keep their layout
        // state.
        actionPageInfo?.order?.id?.let {
            // Missing fields are sent as 0, an empty string or false.
            actionReportPresenter?.loadTemplate(
                orderId = it,
                actionLogId = actionPageInfo?.actionLogId ?: 0,
                actionType = actionPageInfo?.actionType ?: 0,
                actionNode = actionPageInfo?.actionNode ?: 0,
                modeId = actionPageInfo?.modeId ?: 0,
                modeType = actionPageInfo?.modeType ?: "",
                offline = actionPageInfo?.isOffline ?: false
            )
        }
    }


    /**
     * Detaches both presenters attached in onCreate.
     */
    public override fun onDestroy() {
        super.onDestroy()
        actionReportPresenter?.detachView()
        actionSubmitPresenter?.detachView()
    }

    /**
     * 设置当前状态
     */
    private fun setInCircle(inCircle: Boolean) {
        this.inCircle = inCircle
        updateViewState(inCircle)
    }

    /**
     * 设置选中的原因
     */
    private fun setSelectedReason(reason: Reason?) {
        selectedReason = reason
        // Enabled when inside the circle or once a reason is chosen; updateViewState also enables
        // it for offline nodes, and whichever of the two runs last sets the state.
        findViewById<CommonButtonLinearLayout>(R.id.tv_bottom_btn).isEnabled =
            inCircle || selectedReason != null
    }


    /**
     * 圈内外状态改变
     */
    fun updateViewState(isSuccess: Boolean) {
        findViewById<ConditionTipView>(R.id.fl_condition_content).showResult(isSuccess)
        // Example: outside, no reason, online node gives a disabled button; the same case on an
        // offline node gives an enabled one.
        findViewById<CommonButtonLinearLayout>(R.id.tv_bottom_btn).isEnabled =
            isSuccess || selectedReason != null || actionPageInfo?.isOffline == true
        // Offline: both offline tips show only while outside, and the header, reason tags and
        // description stay hidden. Online: the tips stay hidden and the other three show only
        // while outside, overriding the tag visibility set in showTemplate.
        if (actionPageInfo?.isOffline == true) {
            ViewUtils.setVisible(findViewById<TextView>(R.id.tv_offline_tip1), !isSuccess)
            ViewUtils.setVisible(findViewById<TextView>(R.id.tv_offline_tip2), !isSuccess)
            ViewUtils.setVisible(findViewById<TextView>(R.id.tvHeader), false)
            ViewUtils.setVisible(findViewById<TagFlowLayout>(R.id.flReasons), false)
            ViewUtils.setVisible(findViewById<MainProcessDescModule>(R.id.fl_desc_container), false)
        } else {
            ViewUtils.setVisible(findViewById<TextView>(R.id.tv_offline_tip1), false)
            ViewUtils.setVisible(findViewById<TextView>(R.id.tv_offline_tip2), false)
            ViewUtils.setVisible(findViewById<TextView>(R.id.tvHeader), !isSuccess)
            ViewUtils.setVisible(findViewById<TagFlowLayout>(R.id.flReasons), !isSuccess)
            ViewUtils.setVisible(findViewById<MainProcessDescModule>(R.id.fl_desc_container), !isSuccess)
        }

    }

    /**
     * Acts only when the map fragment implements LocationListener2 and the result carries location
     * info; otherwise nothing changes.
     */
    override fun refreshAction(actionRefreshBean: ActionRefreshBean) {
        (mapFragment as? LocationListener2)?.run {
            val refreshResult: ActionLocationInfo? = actionRefreshBean.actionResult?.locationInfo
            if (refreshResult != null) {
                // Radius falls back from fixedDistance to distance, then the template's
                // distanceInMeter, then 300; for example fixedDistance null and distance 500 gives
                // 500.
                var distance = refreshResult.fixedDistance
                if (distance == null) {
                    distance = refreshResult.distance
                }
                if (distance == null) {
                    distance = actionTemplate?.moduleRequire?.distanceInMeter
                }
                val distInt = distance ?: 300f
                // Each coordinate falls back to the current centre and is stored back, so a later
                // refresh without a fixed position keeps this centre.
                val lat: Double = refreshResult.fixedPosition?.lat ?: destLat
                val lng: Double = refreshResult.fixedPosition?.lng ?: destLng
                this@MainProcessForceDeliveryDialogActivity.destLat = lat
                this@MainProcessForceDeliveryDialogActivity.destLng = lng
                // Moves the fragment's circle to the new radius and centre.
                onLocationChanged2(distInt, lat, lng)
            }
        }
        (mapFragment as? CoordinateConverterBase)?.isMapReady
    }

    /**
     * 刷新后通知重新显示圈内外状态
     */
    override fun clearRefresh() {
        // Uses the fragment's isMapReady value as the inside state, or false when it is null.
        if (mapFragment is CoordinateConverterBase) {
            setInCircle((mapFragment as? CoordinateConverterBase)?.isMapReady ?: false)
        }
    }

    /**
     * Stores the template, shows the content area, then builds the map, description, reason tags,
     * condition tip and button text in that order, and submits last for online nodes.
     */
    override fun showTemplate(actionTemplate: ActionTemplateBean) {
        this.actionTemplate = actionTemplate
        findViewById<LinearLayout>(R.id.ll_temp_content).visibility = View.VISIBLE
        findViewById<View>(R.id.l_empty_view).visibility = View.GONE
        showMapFragment(actionTemplate)
        findViewById<MainProcessDescModule>(R.id.fl_desc_container).setupContent(
            actionTemplate,
            this@MainProcessForceDeliveryDialogActivity
        )

        // Reasons with an empty name are dropped so no blank tag appears; a null reason list
        // becomes empty and hides the tag layout.
        reasons = actionTemplate.moduleRequire?.reasons?.filter {
            StringUtil.isNotEmpty(it.name)
        } ?: emptyList()
        ViewUtils.setVisible(findViewById<TagFlowLayout>(R.id.flReasons), CollectionUtils.isNotEmpty(reasons))
        DevUtil.d(TAG, reasons)

        // Names map index for index to reasons, which is what lets the click handler use
        // reasons[position].
        val reasonLists = reasons.map { it.name ?: "" }
        findViewById<TagFlowLayout>(R.id.flReasons).adapter = ReasonTagAdapter(reasonLists)
        findViewById<TagFlowLayout>(R.id.flReasons).setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: TagView?, position: Int, parent: FlowLayout?): Boolean {
                // Each tap replaces the selected reason and re-evaluates the button.
                setSelectedReason(reasons[position])
                return true
            }
        })

        // Offline nodes pass an extra red colour resource to the condition tip.
        if (actionPageInfo?.isOffline == true) {
            findViewById<ConditionTipView>(R.id.fl_condition_content).setupContent(
                actionTemplate,
                R.color.red_ff3729,
                this@MainProcessForceDeliveryDialogActivity
            )
        } else {
            findViewById<ConditionTipView>(R.id.fl_condition_content).setupContent(
                actionTemplate,
                this@MainProcessForceDeliveryDialogActivity
            )
        }


        // Template button text replaces the layout default only when non-empty; the offline branch
        // below overrides it again.
        if (StringUtil.isNotEmpty(actionTemplate.showTemplate?.bottomButton)) {
            findViewById<CommonButtonLinearLayout>(R.id.tv_bottom_btn).setText(actionTemplate.showTemplate?.bottomButton)
        }

        if (actionPageInfo?.isOffline == true) {
            // The last offline action is reached when offlineIndex + 1 equals offlineActionCount.
            // For example, index 2 of 3 shows the offline stage label, while index 0 of 3 shows
            // the next-step text.
            if (actionPageInfo?.let { it.offlineIndex + 1 } == actionPageInfo?.offlineActionCount) {
                findViewById<CommonButtonLinearLayout>(R.id.tv_bottom_btn).setText("离线${ProcessStageUtil.INSTANCE.labelOf(actionPageInfo?.actionNode ?: 0)}")
            } else {
                findViewById<CommonButtonLinearLayout>(R.id.tv_bottom_btn).setText(getString(R.string.str_next))
            }
        }
        // Online nodes submit after every template display, with whatever actionContent
        // requestParam holds at that moment.
        if (actionPageInfo?.isOffline != true) {
            // 离线任务节点拉取模版后不自动上传
            actionSubmitPresenter.submitAction(requestParam)
        }
    }

    override fun hideTemplate() {
        findViewById<View>(R.id.l_empty_view).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_temp_content).visibility = View.GONE
    }

    /**
     * After loading ends, startLocating takes one location fix and then, for online nodes, submits
     * again; an event is logged either way.
     */
    override fun hideLoading() {
        startLocating()
        AppLogSender.setRealTimeLog(
            "1006490", EventParams
                .of("orderId", actionPageInfo?.order?.id)
                .put("actionNodeType", actionPageInfo?.actionNode)
                .getParams()
        )
    }

    /**
     * Only logs an event here.
     */
    override fun refresh() {
        AppLogSender.setRealTimeLog(
            "1006478", EventParams
                .of("orderId", actionPageInfo?.order?.id)
                .put("actionNodeType", actionPageInfo?.actionNode)
                .put("modeType", actionPageInfo?.modeType)
                .getParams()
        )
    }

    /**
     * 根据动作节点显示以收货或取货地址为圆心的地图
     */
    fun showMapFragment(actionTemplate: ActionTemplateBean) {
        // 圈的半径
        var distance: Float? = if (actionPageInfo?.isOffline == true) {
            // Offline nodes use the page's offlineLimitMeter radius and others the template's
            // distanceInMeter; if that is null, 300 is used below.
            actionPageInfo?.offlineLimitMeter
        } else {
            actionTemplate.moduleRequire?.distanceInMeter
        }
        when {
            // Nodes 3, 5 and 6 centre the circle on the receiver coordinates and all other nodes
            // on the supplier coordinates, with missing values becoming 0.0; the two branches also
            // pass different second arguments to the factory.
            listOf(3, 5, 6).contains(actionPageInfo?.actionNode) -> {
                destLat = actionPageInfo?.order?.receiver_lat ?: 0.0
                destLng = actionPageInfo?.order?.receiver_lng ?: 0.0
                mapFragment = MapFragmentFactory.INSTANCE.createCircleMap(
                    mapViewType,
                    7,
                    distance ?: 300f,
                    destLat,
                    destLng,
                    object : MapStateListener {
                        override fun onStateChanged(inside: Boolean) {
                            // Every state change updates inCircle; the relocation check runs once,
                            // and only for users inside the remote-config share.
                            setInCircle(inside)
                            if (hitGray && firstLocate) {
                                firstLocate = false
                                relocateIfOutside(inside)
                            }
                        }
                    }
                )
            }
            else -> {
                destLat = actionPageInfo?.order?.supplier_lat ?: 0.0
                destLng = actionPageInfo?.order?.supplier_lng ?: 0.0
                mapFragment = MapFragmentFactory.INSTANCE.createCircleMap(
                    mapViewType,
                    8,
                    distance ?: 300f,
                    destLat,
                    destLng,
                    object : MapStateListener {
                        override fun onStateChanged(inside: Boolean) {
                            setInCircle(inside)
                            if (hitGray && firstLocate) {
                                firstLocate = false
                                relocateIfOutside(inside)
                            }
                        }
                    }
                )
            }
        }

        // circleLocation is set only when the fragment implements LocationListener2; otherwise it
        // keeps its earlier value.
        mapFragment.let {
            if (it is LocationListener2) {
                circleLocation = it
            }
        }
        // Both when-branches assign mapFragment just above, so it is non-null here; replace swaps
        // out any map shown for an earlier template.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, mapFragment!!)
            .commit()
    }

    /**
     * 绑定关闭、底部提交和刷新按钮的点击事件
     */
    fun bindClickListeners() {
        // Fast repeat taps are ignored; otherwise the close is logged and the dialog finishes.
        findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            AppLogSender.setRealTimeLog(
                "1006491", EventParams
                    .of("orderId", actionPageInfo?.order?.id)
                    .put("actionNodeType", actionPageInfo?.actionNode)
                    .getParams()
            )
            finish()
        }
        findViewById<CommonButtonLinearLayout>(R.id.tv_bottom_btn).setOnClickListener { v ->
            if (ClickGuard.isFastClick(v)) {
                return@setOnClickListener
            }
            val confirmPopup = actionTemplate?.showTemplate?.confirmPopup
            if (confirmPopup != null) {
                // When a confirm popup is configured and the state is outside, the popup appears
                // only on the first press and submits only through onConfirm; inside, on later
                // presses or with no popup, the press submits directly.
                if (!inCircle && !confirmClicked) {
                    confirmClicked = true
                    PopupDialogHandler.showPopup(
                        this@MainProcessForceDeliveryDialogActivity,
                        confirmPopup,
                        actionPageInfo?.order,
                        object : ConfirmCallback {
                            override fun onConfirm() {
                                submitAction()
                            }
                        })
                } else {
                    submitAction()
                }
            } else {
                submitAction()
            }
        }
        // Reloads the template, which for online nodes leads to another submit in showTemplate.
        findViewById<CommonButtonLinearLayout>(R.id.cll_refresh).setOnClickListener {
            if (ClickGuard.isFastClick(it)) {
                return@setOnClickListener
            }
            reportLocationStart()
        }
    }

    /**
     * 提交动作数据，离线节点额外携带定位信息
     */
    private fun submitAction() {
        // reasonId is null when inside and otherwise the chosen reason's id, or 0 if none; offline
        // submits also carry GPS status and the phone's stored location, while online submits send
        // only the reason fields.
        if (actionPageInfo?.isOffline == true) {
            requestParam.actionContent = ActionSubmitContent(
                reasonId = if (inCircle) null else selectedReason?.id ?: 0,
                gpsEnable = GpsUtil.getGpsStatusCode(),
                provider = PhoneInfo.locationProvider,
                lat = PhoneInfo.lat,
                lng = PhoneInfo.lng,
                accuracy = PhoneInfo.accuracy,
                cancelReasonId = actionPageInfo?.cancelReasonId ?: 0L
            )
        } else {
            requestParam.actionContent = ActionSubmitContent(
                reasonId = if (inCircle) null else selectedReason?.id ?: 0,
                cancelReasonId = actionPageInfo?.cancelReasonId ?: 0L
            )
        }
        // status is logged as 0 when inside and 1 when outside.
        AppLogSender.setRealTimeLog(
            "1006492", EventParams
                .of("orderId", actionPageInfo?.order?.id)
                .put("actionNodeType", actionPageInfo?.actionNode)
                .put("status", if (inCircle) 0 else 1)
                .getParams()
        )
        DevUtil.d("position-submit", JsonUtil2.toJson(requestParam))
        // Manual submits go through MainProcessManager, while automatic submits use
        // actionSubmitPresenter.
        MainProcessManager.instance
            .submitAction(requestParam)
    }


    /**
     * Set on the first outside press that shows the popup and never cleared in this class, so the
     * popup appears at most once per activity.
     */
    private var confirmClicked = false

    /**
     * Fresh when the milliseconds since PhoneInfo.lastLocateEndTime are at most the limit in
     * seconds; a limit of 0 or less always counts as fresh. With the default 60, 45000 ms is fresh
     * and 61000 ms is stale.
     */
    fun isLocationFresh(): Boolean {
        val validLimit: Int = RemoteConfig.getInt("a_force_delivery_location_validity", 60)
        DevUtil.d("强制送达", System.currentTimeMillis() - PhoneInfo.lastLocateEndTime)
        return validLimit <= 0 || (System.currentTimeMillis() - PhoneInfo.lastLocateEndTime) <= validLimit * 1000
    }


    /**
     * 圈外且上次定位已过期时重新定位一次，并上报埋点
     */
    private fun relocateIfOutside(inside: Boolean) {
        // Relocates only when outside and the last fix is stale; every other case just logs the
        // inside flag.
        if (!inside && !isLocationFresh()) {
            // One params object is built here and extended by whichever locator callback fires.
            val params = EventParams.create()
                .put("orderId", actionPageInfo?.order?.id ?: 0L)
                .put("storageLat", PhoneInfo.lat)
                .put("storageLng", PhoneInfo.lng)
                .put("lastLocationTimeStamp", PhoneInfo.locateTime)
                .put("destinationLat", actionPageInfo?.order?.receiver_lat ?: 0)
                .put("destinationLng", actionPageInfo?.order?.receiver_lng ?: 0)
                .put("hitGray", hitGray)
            AppLogSender.setRealTimeLog("1002011", params.getParams())
            // Timeout in seconds, default 3, converted to milliseconds for the locator and shown
            // in the waiting text.
            val timeout = RemoteConfig.getInt("a_force_delivery_location_time_out", 3)
            getDialog(2, "重新定位中,请等待${timeout}秒").show()
            val locator = OnceLocator(timeout * 1000, object : OnceLocator.LocationCallback() {
                override fun onSuccess() {
                    getDialog(2, "").dismiss()
                    // The inside state after the fix comes from the concrete fragment type's
                    // isMapReady, with any other type giving false; it is only logged and does not
                    // change inCircle.
                    val isInCircle = when (val frag = mapFragment) {
                        is AMapWithCircleFragment -> frag.isMapReady
                        is BaiduMapWithCircleFragment -> frag.isMapReady
                        is TencentMapWithCircleFragment -> frag.isMapReady
                        else -> false
                    }
                    params.put("isInCircle", isInCircle).put("onceLat", PhoneInfo.lat).put("onceLng", PhoneInfo.lng)
                    AppLogSender.setRealTimeLog("1002012", params.getParams())
                }

                override fun onFail() {
                    getDialog(2, "").dismiss()
                    // Failure and timeout log the same event, told apart by the reason value.
                    params.put("reason", "other")
                    AppLogSender.setRealTimeLog("1002013", params.getParams())
                }

                override fun onTimeout() {
                    getDialog(2, "").dismiss()
                    params.put("reason", "timeOut")
                    AppLogSender.setRealTimeLog("1002013", params.getParams())
                }
            })
            locator.start()
        } else {
            val params = EventParams.create()
                .put("inside", inside)
                .put("orderId", actionPageInfo?.order?.id ?: 0L)
                .put("hitGray", hitGray)
            AppLogSender.setRealTimeLog("1002015", params.getParams())
        }

    }


    /**
     * 定位一次后提交动作，离线节点不提交
     */
    fun startLocating() {
        // Every locator outcome (success, failure or timeout) runs this, so online nodes submit
        // even without a new fix.
        val onFinish = Runnable {
            if (actionPageInfo?.isOffline == true) {
                return@Runnable
            }
            actionSubmitPresenter.submitAction(requestParam)
        }
        // Timeout from remote config in seconds, default 3.
        val timeout: Int = RemoteConfig.getInt("a_force_delivery_location_time_out", 3)
        val locator = OnceLocator(timeout * 1000, object : OnceLocator.LocationCallback() {
            override fun onSuccess() {
                getDialog(2, "").dismiss()
                onFinish.run()
            }

            override fun onFail() {
                getDialog(2, "").dismiss()
                onFinish.run()
            }

            override fun onTimeout() {
                getDialog(2, "").dismiss()
                onFinish.run()
            }
        })
        locator.start()
    }

    /**
     * Inflates one reason item per name for the tag layout, with each item's text set to its name.
     */
    private class ReasonTagAdapter(list: List<String>) : FlowItemAdapter<String>(list) {
        public override fun getView(parent: FlowLayout?, position: Int, item: String?): View {
            val view = LayoutInflater.from(parent?.context)
                .inflate(R.layout.item_force_arrive_reason, parent, false)
            view.findViewById<TextView>(R.id.tvReason).text = item
            return view
        }
    }


}
