/*
 * Bottom-sheet screen for a Bluetooth arrival step. On create it reads the page info, builds the
 * submit request and loads the step's template. showTemplate renders the description and condition
 * tip, then calls hideLoading, which logs and starts the permission check and beacon search. Each
 * search result is written into the request and submitted through the presenter. The next-step
 * button instead logs and submits the same request through MainProcessManager, refresh reloads the
 * template, close finishes, and a completion event for the same order finishes too.
 */
package com.velvafen.mobile.delivery.newprocess.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.util3.CollectionUtils
import app.util3.EventParams

import app.util3.DisplayUtils as ScreenUtils
import app.util3.ViewUtils
import app.core.click.ClickDebounceUtils
import app.order.action.OrderActionSubmitter
import app.process.ActionSubmitPresenter
import app.process.ActionTemplateLoader
import app.process.view.ProcessLoadingView
import app.process.view.ProcessRefreshCallback
import app.process.view.RefreshView
import app.process.view.TemplateView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.event.mainprogress.MainProcessActionCompleteEvent
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.newprocess.view.ConditionTipView
import com.velvafen.mobile.delivery.newprocess.view.MainProcessDescModule
import com.velvafen.mobile.delivery.order.bluetootharrive.beacon.BeaconArriveManager
import com.velvafen.mobile.delivery.pojo.newprocess.ActionPageInfo
import com.velvafen.mobile.delivery.pojo.newprocess.ActionRefreshBean
import com.velvafen.mobile.delivery.pojo.newprocess.ActionSubmitContent
import com.velvafen.mobile.delivery.pojo.newprocess.ActionTemplateBean
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionSubmitBean
import com.velvafen.mobile.delivery.view.MaxWidthOrHeightLinearLayout
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/newProcess/action/bluetooth")
class MainProcessBluetoothDialogActivity : BaseDialogActivity(), TemplateView, RefreshView,
    ProcessLoadingView, ProcessRefreshCallback {


    /**
     * Created with the activity, attached in onCreate and detached in onDestroy.
     */
    val submitPresenter = ActionSubmitPresenter()
    private val arrivePresenter = ActionTemplateLoader()

    var pageInfo: ActionPageInfo? = null
    private lateinit var requestParam: ProcessActionSubmitBean

    /**
     * Last refresh result, kept so clearRefresh can show it again.
     */
    private var refreshBean: ActionRefreshBean? = null

    /**
     * Latest beacon search result; stays empty until the search returns, and decides the status
     * sent with the next-step log.
     */
    private var bluetoothList: List<String> = emptyList()

    /**
     * Kept so the search callback can take a reason id from the template's required module.
     */
    private var actionTemplate: ActionTemplateBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_main_process_bluetooth
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun completeProcess(event: MainProcessActionCompleteEvent) {
        val orderId = event.orderId
        val order = pageInfo?.order
        if (null != order && orderId == order.id) {
            finish()
        }
    }

    /**
     * Only the order id, log id, type, node, mode id and mode type are passed. Missing values fall
     * back to 0 or an empty string, and nothing is requested without page info and order.
     */
    private fun submitArriveInfo() {

        if (null != pageInfo && null != pageInfo?.order) {
            arrivePresenter.loadTemplate(
                pageInfo?.order?.id ?: 0,
                pageInfo?.actionLogId ?: 0,
                pageInfo?.actionType ?: 0,
                pageInfo?.actionNode ?: 0,
                pageInfo?.modeId ?: 0,
                pageInfo?.modeType ?: ""
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventBus.register(this)
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.animo_no)
        // Caps the content height at 80% of the screen, e.g. a 2000 px screen gives 1600 px.
        findViewById<MaxWidthOrHeightLinearLayout>(R.id.ll_root_content).maxHeight =
            (ScreenUtils.getScreenHeight(this) * 0.8).toInt()

        submitPresenter.attachView(this)
        arrivePresenter.attachView(this)
        pageInfo = extras2.getSerializable("pageInfo") as? ActionPageInfo

        // The content starts with the cancel reason id (0 when absent) and is filled later by the
        // search callback with the beacon list and reason id; actionNode goes in by position.
        requestParam = ProcessActionSubmitBean(
            pageInfo?.actionLogId,
            pageInfo?.actionType,
            pageInfo?.modeId,
            pageInfo?.modeType,
            pageInfo?.order?.id,
            ActionSubmitContent(cancelReasonId = pageInfo?.cancelReasonId ?: 0),
            pageInfo?.actionNode
        )

        submitArriveInfo()

        findViewById<CommonButtonLinearLayout>(R.id.tv_next_step).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            // Status is 1 while no beacon has been found (including before the search returns) and
            // 0 otherwise; the request is then submitted through MainProcessManager rather than
            // the local presenter.
            val genRealTimePointParam =
                EventParams.of("orderId", pageInfo?.order?.id).put(
                    "actionNodeType", pageInfo?.actionNode
                ).put("status", if (bluetoothList.isEmpty()) 1 else 0)
                    .params
            AppLogSender.setRealTimeLog("1006496", genRealTimePointParam)
            (MainProcessManager.instance).submitAction(requestParam)
        }

        findViewById<ImageView>(R.id.iv_dialog_close).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener

            val genRealTimePointParam =
                EventParams.of("orderId", pageInfo?.order?.id).put(
                    "actionNodeType", pageInfo?.actionNode
                ).params
            AppLogSender.setRealTimeLog("1006495", genRealTimePointParam)
            // The close event is logged before the screen finishes.
            finish()
        }

        findViewById<CommonButtonLinearLayout>(R.id.cll_refresh).setOnClickListener {
            if (ClickDebounceUtils.isFastClick(it)) return@setOnClickListener
            // Reloading the template also restarts the beacon search, since showTemplate ends in
            // hideLoading.
            submitArriveInfo()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        arrivePresenter.detachView()
        submitPresenter.detachView()
    }

    override fun showTemplate(templateBean: ActionTemplateBean) {
        this.actionTemplate = templateBean
        // False here means the template content is shown and the empty view hidden.
        setContentVisible(false)
        findViewById<MainProcessDescModule>(R.id.fl_desc_container).setupContent(templateBean, this)
        findViewById<ConditionTipView>(R.id.fl_condition_content).apply {
            visibility = View.VISIBLE
            setupContent(templateBean, R.color.red_ff3729, this@MainProcessBluetoothDialogActivity)
            // The condition starts as not passed until refreshAction reports a result.
            showResult(false)
        }
        // The button keeps its own text unless the template supplies a non-empty label.
        if (!templateBean.showTemplate?.bottomButton.isNullOrEmpty()) {
            findViewById<CommonButtonLinearLayout>(R.id.tv_next_step).setText(templateBean.showTemplate?.bottomButton)
        }

        //蓝牙到店需要先搜索蓝牙
        hideLoading()

    }


    override fun hideTemplate() {
        setContentVisible(true)
    }


    /**
     * isShow true shows the empty view and hides the template content; false does the opposite.
     */
    private fun setContentVisible(isShow: Boolean) {
        ViewUtils.setVisible(findViewById<LinearLayout>(R.id.ll_temp_content), !isShow)
        ViewUtils.setVisible(findViewById<View>(R.id.l_empty_view), isShow)
    }


    /**
     * Only logs the refresh; the view state changes in refreshAction.
     */
    override fun refresh() {
        val genRealTimePointParam = EventParams.of("orderId", pageInfo?.order?.id).put(
            "actionNodeType", pageInfo?.actionNode
        ).params
        AppLogSender.setRealTimeLog("1006494", genRealTimePointParam)

    }

    override fun refreshAction(refreshBean: ActionRefreshBean) {
        this.refreshBean = refreshBean
        // A null passed value counts as not passed.
        findViewById<ConditionTipView>(R.id.fl_condition_content).showResult(refreshBean.passed == true)
    }

    override fun clearRefresh() {
        // Shows the last stored result again, or not passed if none has arrived.
        findViewById<ConditionTipView>(R.id.fl_condition_content).showResult(refreshBean?.passed == true)
    }

    /**
     * Besides logging, this starts the permission check and beacon search; with no order in the
     * page info nothing is searched.
     */
    override fun hideLoading() {
        val genRealTimePointParam = EventParams.of("orderId", pageInfo?.order?.id).put(
            "actionNodeType", pageInfo?.actionNode
        ).params
        AppLogSender.setRealTimeLog("1006493", genRealTimePointParam)
        val order = pageInfo?.order
        if (null != order) {
            OrderActionSubmitter.checkPermissionsAndStart(
                this, order,
                object : BeaconArriveManager.SearchCallback {
                    override fun onResult(bluetoothList: List<String>) {
                        this@MainProcessBluetoothDialogActivity.bluetoothList = bluetoothList
                        // With at least one beacon found, the first reason of the template's
                        // required module is used; with none, or no template or reasons, it is
                        // null.
                        var reasonId =
                            if (CollectionUtils.isNotEmpty(bluetoothList)) actionTemplate?.moduleRequire?.reasons?.firstOrNull()?.id else null
                        // Written into the content built in onCreate; every search result leads to
                        // a submission, even when the list is empty.
                        requestParam.actionContent?.bluetooth = bluetoothList
                        requestParam.actionContent?.reasonId = reasonId
                        submitPresenter.submitAction(requestParam)
                    }
                }
            )
        }

    }


}
