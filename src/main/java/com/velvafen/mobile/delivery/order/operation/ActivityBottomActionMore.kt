/*
 * Shows a bottom sheet of extra actions for the order passed in the starting intent, laid out as a
 * grid of six cells. onCreate first sizes the grid. It then asks the server whether the
 * exception-report entrance is open, and every outcome of that request builds the action list
 * through setupActions and then pads the grid with blank cells. Each action is an inflated cell
 * appended in call order, and most are wired through addActionItem, which logs when the item is
 * shown and when it is tapped before its DismissCallback runs. Server-validated actions go through
 * OrderOperatePresenter with operate types 1 and 2, the same types handled in onOrderSelected, and
 * most actions finish this screen when done.
 */
package com.velvafen.mobile.delivery.order.operation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.gridlayout.widget.GridLayout
import app.net.api.ApiContainer
import app.common.permission.PhoneHelper
import app.common.permission.WorkModeUtils
import app.dialog.callback.DismissCallback
import app.dialog.callback2.BaseDialogHelper
import app.navigation.RouteNavigator
import app.net.subscriber.DadaProgressSubscriber
import app.order.callback2.OrderCallback
import app.order.callback2.OrderOperatePresenter
import app.core.click.ClickGuard
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.SharedPrefs
import k.y.a.f.capture.subscribeThrottledClick
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.base.BaseDialogActivity
import com.velvafen.mobile.delivery.order.exception.ActivityCancelOrder
import com.velvafen.mobile.delivery.order.exception.ActivityDaojiaError
import com.velvafen.mobile.delivery.order.exception.ActivityFeedbackProblem
import com.velvafen.mobile.delivery.order.exception.ActivityNewConfirmApplyCantDeliver
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReasonGroup
import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory
import com.velvafen.mobile.delivery.pojo.MeetProblemsResultItem
import com.velvafen.mobile.delivery.pojo.OrderTimeLimitProtectInfo
import com.velvafen.mobile.delivery.pojo.TransferTypeAndTimesResult
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportStatus
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.resident.AbnormalDeliveryResponse
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.DadaIconView
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.view.DDToast

class ActivityBottomActionMore : BaseDialogActivity(), OrderCallback {
    /**
     * Pixel width and height of one grid cell. It stays 0 until setupContainerSize runs, so
     * setupContainerSize must run before any cell is created or the cells come out zero-sized.
     */
    private var itemSize = 0
    private var order: Order? = null
    /**
     * Problem entries taken from the starting intent. When this is null or has no "TRANSFER_ORDER"
     * key, the direct-transfer action is not added.
     */
    private var meetProblemsResults: ArrayList<MeetProblemsResultItem>? = null
    /**
     * Created only after the order check in onCreate and attached with this activity as its
     * OrderCallback. It is detached in onDestroy.
     */
    lateinit var interceptValidationPresenter: OrderOperatePresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        order = getIntentExtras().getSerializable("order") as Order
        // These extra keys must match the ones written in start.
        meetProblemsResults = getIntentExtras().getSerializable("meetProblemsResult") as ArrayList<MeetProblemsResultItem>?
        if (order == null) {
            DDToast.showToast("出错了，请稍后再试")
            finish()
            return
        }

        interceptValidationPresenter = OrderOperatePresenter()
        interceptValidationPresenter.attachView(this)

        // Must come before the request below, because every action cell reads itemSize when it is
        // created.
        setupContainerSize()
        findViewById<View>(R.id.v_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (ClickGuard.isFastClick(v)) return
                dismissSlideBottom()
            }
        })
        val restClient = ApiContainer.getInstance().taskApi
        // The server reply decides only whether the exception-report item leads the grid. The
        // second argument comes from a GrayscaleUtil flag.
        restClient.getExceptionReportSwitch(order!!.id, GrayscaleUtil.instance.isVoiceFinishBroadcast())
            .execute(this,
                object : DadaProgressSubscriber<ExceptionReportStatus?>(this) {
                    override fun onDadaSuccess(it: ExceptionReportStatus?) {
                        // A null body is treated the same as a closed switch.
                        if (it == null) {
                            setupActions(false)
                        } else {
                            setupActions(it.isOpenExceptionReportEntrance)
                        }
                        // Padding runs after the actions are added, so the blank cells always sit
                        // after the real ones.
                        fillEmptyActionSlots()
                    }

                    // On an error or a failure the sheet is still built, just without the
                    // exception-report item, so the feedback action stays reachable.
                    override fun onDadaError(it: Throwable?) {
                        super.onDadaError(it)
                        setupActions(false)
                        fillEmptyActionSlots()
                    }

                    // Unlike onDadaError, this override does not call super; it only builds the
                    // fallback layout.
                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        setupActions(false)
                        fillEmptyActionSlots()
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        interceptValidationPresenter.detachView()
    }

    //填充剩余的没有数据的action
    private fun fillEmptyActionSlots() {
        // The grid holds six cells: itemSize is a third of the usable width and the grid is two
        // cells tall. With four actions, leftCount is 2 and two blank cells are added. With six or
        // more, leftCount is zero or negative and the loop adds nothing. Blank cells get no click
        // listener.
        val childCount = findViewById<GridLayout>(R.id.gl_actions).childCount
        val leftCount = 6 - childCount
        for (i in 0 until leftCount) {
            createActionItemView()
        }
    }

    //设置actions
    private fun setupActions(isSupportExceptionReport: Boolean) {

        // Cells appear in the order they are added: exception report (optional), feedback, the
        // order-status cell, convert-to-convenience, time protect, transfer, direct transfer,
        // abnormal delivery.
        if (isSupportExceptionReport) {
            addExceptionReportAction()
        }
        addFeedbackAction()
        // A placeholder cell is created first and configureActionItem then fills it in or removes
        // it. Cells added inside it, such as the delivery-failed ones, therefore land in this
        // position.
        val actionView = createActionItemView()
        configureActionItem(order!!, actionView, isSupportExceptionReport)
        // Both conditions are required: the stored "luodi_biz_type" must be 9, where a missing
        // value reads as -1, and the order must have can_forward_order set to 1.
        val needShowLuodiMode: Boolean =
            (SharedPrefs.userPrefs().getInt("luodi_biz_type", -1) == 9
                    && order!!.can_forward_order == 1)
        if (needShowLuodiMode) {
            addConvertToConvenienceAction()
        }

        addTimeProtectAction()
        addTransferAction()
        addDirectTransferAction()
        addAbnormalDeliveryAction()
    }

    private fun addAbnormalDeliveryAction() {
        // Shown only for abnormal_delivery values 1 and 2. Any other value adds nothing.
        if (order!!.abnormal_delivery == 1 || order!!.abnormal_delivery == 2) {
            addActionItem("异常妥投", R.drawable.icon_inshop_abnormal,
                object : DismissCallback {
                    override fun onDismiss() {
                        val restClient = ApiContainer.getInstance().restClientDeliveryV1_0
                        restClient.getAbnormalDeliveryDetail(Transporter.getUserId(), Transporter.get().name,
                            order!!.supplier_id,
                            order!!.id)
                            .execute(
                                naviCallback,
                                object : DadaProgressSubscriber<AbnormalDeliveryResponse>(naviCallback) {
                                    override fun onDadaSuccess(response: AbnormalDeliveryResponse) {
                                        // The abnormal-delivery screen opens only when the product
                                        // list is non-empty. Either way, a successful reply closes
                                        // this sheet.
                                        val productList = response.getProductList()
                                        if (!CollectionUtils.isEmpty(productList)) {
                                            RouteNavigator.openAbnormalDelivery(order!!.id, productList)
                                        }
                                        finish()
                                    }

                                    // A failure also closes the sheet. onDadaError is not
                                    // overridden here, so on an error the base subscriber
                                    // behaviour applies and this code does not finish.
                                    override fun onDadaFailure(response: ApiResponse<*>) {
                                        super.onDadaFailure(response)
                                        finish()
                                    }
                                })
                    }
                })
        }
    }


    private fun addTransferAction() {
        // Added only when transfer_order equals 1.
        if (order!!.transfer_order == 1) {
            addActionItem("定向转单", R.drawable.icon_inshop_transfer,
                object : DismissCallback {
                    override fun onDismiss() {
                        RouteNavigator.openResidentTransfer(
                            order!!.supplier_id, order!!.id, order!!.receiver_address,
                        )
                        finish()
                    }
                })
        }
    }

    private fun addExceptionReportAction() {
        addActionItem(resources.getString(R.string.exception_report),
            R.drawable.ic_report_exception,
            object : DismissCallback {
                override fun onDismiss() {
                    // The screen opened here receives the whole order, which is non-null by this
                    // point because onCreate returned early otherwise.
                    RouteNavigator.openExceptionReports(order)
                    finish()
                }
            })
    }

    private fun addFeedbackAction() {
        addActionItem(resources.getString(R.string.question_feedback),
            R.drawable.icon_feedback_problem,
            object : DismissCallback {
                override fun onDismiss() {
                    val restClient = ApiContainer.getInstance().restClientDeliveryV1_0
                    // The categories are loaded only on tap, not when the sheet opens.
                    restClient.getFeedbackBaseInfo()
                        .execute(
                            naviCallback,
                            object : DadaProgressSubscriber<List<FeedbackFirstCategory>>(naviCallback) {
                                override fun onDadaSuccess(baseInfo: List<FeedbackFirstCategory>) {
                                    // On an empty or missing list, nothing opens and the sheet
                                    // stays open.
                                    if (CollectionUtils.isEmpty(baseInfo)) return

                                    showFeedbackCategories(baseInfo)
                                }
                            })
                }
            })
    }

    /**
     * Adds the "再投" and "拒收" cells. Both checks must pass: instant work mode must be on and
     * delivery_failed_status must equal 1. Otherwise no cell is added.
     */
    private fun addDeliveryFailedActions(failedOrder: Order) {
        if (!WorkModeUtils.isInstantMode()) {
            return
        }
        if (failedOrder.delivery_failed_status != 1) {
            return
        }
        // The mode and reason groups are read now, when the items are added, and used later by the
        // refuse action.
        val processMode = failedOrder.order_delivery_failed_process_mode
        val deliveryFailedReasonGroups = failedOrder.order_delivery_failed_reasons_groups

        addActionItem("再投", R.drawable.icon_re_delivery,
            object : DismissCallback {
                override fun onDismiss() {
                    // Re-delivery goes through the presenter with type 1. onOrderSelected handles
                    // type 1 by looking up the "再投" reason group with jump type 2.
                    interceptValidationPresenter.operateOrder(failedOrder, 1)
                }
            })

        addActionItem("拒收", R.drawable.icon_delivery_fail,
            object : DismissCallback {
                override fun onDismiss() {
                    // Refusal skips the presenter and looks up the "拒收" reason group directly,
                    // with jump type 1.
                    deliveryFailedCallback("拒收", processMode, deliveryFailedReasonGroups, 1)
                }
            })
    }

    private fun addTimeProtectAction() {
        // Hidden when the info is null, when status is 1, or when threshold is above 0. For
        // example, status 0 with threshold 0 shows the item, while status 0 with threshold 5 hides
        // it.
        val protectInfo: OrderTimeLimitProtectInfo? = order!!.order_time_limit_protect_info
        if (protectInfo == null) {
            return
        }
        val status = protectInfo.status
        if (status == 1) {
            return
        }
        val threshold = protectInfo.threshold
        if (threshold > 0) {
            return
        }
        addActionItem("时效保护", R.drawable.ic_distribute_time,
            object : DismissCallback {
                override fun onDismiss() {
                    // The time-protect screen receives the protect limits plus the order's
                    // supplier coordinates and labels. protectInfo is captured from the time the
                    // item was added.
                    BaseDialogActivity.startActivityWithSlideIn(
                        getActivity(),
                        ActivityTimeProtect.createIntent(
                            getActivity(), order!!.id, protectInfo.threshold_limit, protectInfo.distance,
                            order!!.supplier_lat, order!!.supplier_lng, protectInfo.order_waiting_report_time,
                            order!!.order_label_ids
                        )
                    )

                    finish()
                }
            })
    }

    private fun addDirectTransferAction() {
        var dirtTransferExist = false
        // The item appears only if at least one problem entry has the key "TRANSFER_ORDER".
        meetProblemsResults?.let { results ->
            val collect = results.filter { result -> result.key == "TRANSFER_ORDER" }
            dirtTransferExist = collect.isNotEmpty()
        }
        if (!dirtTransferExist) {
            return
        }
        //未点击过时显示新功能提示
        val bubbleText: String? =
            if (SharedPrefs.getInstance().getBoolean("transfer_order_show_tag", true))
                // The preference defaults to true, so the bubble shows until the item is tapped
                // once.
                getString(R.string.new_fact_tip)
            else
                null

        // Declared before assignment so the click listener can refer to its own cell. By the time
        // a click happens, createActionView has returned and element is set.
        var element: View? = null
        element = createActionView(getString(R.string.transfer_order),
            bubbleText,
            R.drawable.ic_more_question_transfer_order,
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (ClickGuard.isFastClick(v)) return
                    SharedPrefs.getInstance().putBoolean("transfer_order_show_tag", false)
                    // Clears the bubble on this cell at once, so it does not wait for the next
                    // time the sheet opens.
                    element?.findViewById<DadaIconView>(R.id.iv_desc)?.setBubbleStyle(0)
                    val restClient = ApiContainer.getInstance().restClientDeliveryV1_0

                    restClient.getTransferRule(order!!.id, null)
                        .execute(
                            this@ActivityBottomActionMore,
                            object : DadaProgressSubscriber<TransferTypeAndTimesResult?>(this@ActivityBottomActionMore) {
                                override fun onDadaSuccess(result: TransferTypeAndTimesResult?) {
                                    val params = EventParams.create()
                                    // Logged on every successful reply, before the result is
                                    // checked.
                                    AppLogSender.sendLogNew(1106073, params.put("orderId", order!!.id).getParams())

                                    // A null result shows a toast. If both switches are explicitly
                                    // false, the transfer is treated as unsupported. A null side
                                    // does not count as false. For example, toHall null with
                                    // toPersonal.transferSwitch false still opens the
                                    // transfer-type screen.
                                    if (result == null) {
                                        DDToast.showToast(getString(R.string.transfer_order_not_support))
                                    } else if (result.toHall?.transferSwitch == false
                                        && result.toPersonal?.transferSwitch == false
                                    ) {
                                        DDToast.showToast(getString(R.string.transfer_order_not_support))
                                        finish()
                                        // Returns right after finish, so the shared finish below
                                        // is skipped for this branch.
                                        return
                                    } else {
                                        ActivityOrderTransferType.start(
                                            this@ActivityBottomActionMore, order!!, result
                                        )
                                    }
                                    // Reached from both the null branch and the success branch, so
                                    // the sheet closes in each case.
                                    finish()
                                }

                                override fun onDadaError(it: Throwable?) {
                                    super.onDadaError(it)
                                    finish()
                                }

                                override fun onDadaFailure(response: ApiResponse<*>?) {
                                    super.onDadaFailure(response)
                                    finish()
                                }
                            })
                }
            })
    }

    /**
     * Configures the placeholder cell according to order state. Whenever no action applies, the
     * cell is removed from the grid rather than left blank.
     */
    private fun configureActionItem(
        order: Order, itemView: View, isSupportExceptionReport: Boolean,
    ) {
        // A cancel_process of 1 removes the cell, whatever the order status is.
        if (order.cancel_process == 1) {
            findViewById<GridLayout>(R.id.gl_actions).removeView(itemView)
            return
        }
        val descView = itemView.findViewById<DadaIconView>(R.id.iv_desc)

        // Statuses 2, 3, 4 and 5 each get their own handling. Any other status removes the cell.
        when (order.order_status) {
            2 -> {
                // The cancel cell is dropped whenever the exception-report item is shown, and also
                // when order_can_cancel is not 1.
                if (isSupportExceptionReport) {
                    findViewById<GridLayout>(R.id.gl_actions).removeView(itemView)
                    return
                }
                if (order.order_can_cancel != 1) {
                    findViewById<GridLayout>(R.id.gl_actions).removeView(itemView)
                    return
                }
                descView.setText(getString(R.string.cancel_order))
                descView.getImageIcon().setImageResource(R.drawable.ic_cancel_order)
                itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(it: View) {
                        if (ClickGuard.isFastClick(it)) return
                        showCancelDialog()
                    }
                })
                // The listener set just above is replaced here for this order type, so a tap opens
                // the Daojia error screen instead of the cancel dialog.
                if (order.isJdDJOrder()) {
                    itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(it: View) {
                            if (ClickGuard.isFastClick(it)) return
                            openDaojiaError()
                        }
                    })
                    return
                }

                // For KS orders the cell either disappears, when needArrive or a help-buy order
                // applies, or becomes a mark-error cell that goes straight to cancelOrder without
                // the dialog.
                if (order.isKSOrder()) {
                    if (order.needArrive() || order.isHelpBuyOrder()) {

                        findViewById<GridLayout>(R.id.gl_actions).removeView(itemView)
                        return
                    }
                    descView.setText(getString(R.string.mark_error))
                    descView.getImageIcon().setImageResource(R.drawable.ic_mark_exception)
                    itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(it: View) {
                            if (ClickGuard.isFastClick(it)) return
                            cancelOrder()
                        }
                    })
                    return
                }
            }
            3 -> {
                // The delivery-failed cells are appended first and the placeholder removed
                // afterwards. Those cells therefore take the placeholder's place in the order.
                addDeliveryFailedActions(order)
                findViewById<GridLayout>(R.id.gl_actions).removeView(itemView)
            }
            4, 5 -> {
                // JDMall orders get no complaint cell.
                if (order.isJDMallOrder()) {
                    findViewById<GridLayout>(R.id.gl_actions).removeView(itemView)
                    return
                }
                if (order.has_complaint == 0) {

                    descView.setText(getString(R.string.complaint))
                    descView.getImageIcon().setImageResource(R.drawable.ic_complain_order)
                    itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(it: View) {
                            if (ClickGuard.isFastClick(it)) return
                            openComplaint()
                        }
                    })
                } else {
                    // The already-complained state gets a label and an icon but no click listener.
                    descView.setText(getString(R.string.already_complaint))
                    descView.getImageIcon().setImageResource(R.drawable.ic_has_complained)
                }
            }
            else -> findViewById<GridLayout>(R.id.gl_actions).removeView(itemView)
        }
    }

    private fun setupContainerSize() {
        val screenWidth = DisplayUtils.getScreenWidth(this)
        val screenHeight = DisplayUtils.getScreenHeight(this)
        // Uses the smaller screen side, so landscape does not widen the cells.
        val w = if (screenWidth > screenHeight) screenHeight else screenWidth

        val spaceSize2 = DisplayUtils.dip2px(this, 30f)
        // For example, on a 1080 by 2340 screen at density 3: the margin is 90 px, itemSize is
        // (1080 - 90) / 3 = 330, and the grid height below is 662.
        itemSize = (w - spaceSize2) / 3

        //网格固定为两行的高度
        val layoutParams = findViewById<GridLayout>(R.id.gl_actions).layoutParams
        layoutParams.height = itemSize * 2 + 2
        findViewById<GridLayout>(R.id.gl_actions).layoutParams = layoutParams

        //消费网格上的点击事件
        findViewById<GridLayout>(R.id.gl_actions).subscribeThrottledClick() {
        }

        // The content area is set to half the screen height. The guard skips this when the
        // reported height is zero or less.
        val height = DisplayUtils.getScreenHeight(this) / 2
        if (height > 0) {
            val contentLp = findViewById<LinearLayout>(R.id.layout_content).layoutParams
            contentLp.height = height
            findViewById<LinearLayout>(R.id.layout_content).layoutParams = contentLp
        }
    }

    private fun callSupplier() {
        PhoneHelper.dialPhone(getActivity(), order!!.supplier_phone)
    }

    private fun cancelOrder() {
        ActivityCancelOrder
            .start(getActivity(), order!!.id, order!!.unique_label_type, order!!.cancel_second_confirm)
        // Closes this sheet after launching the cancel screen.
        finish()
    }

    private fun openComplaint() {
        // The blacklist check runs only for a logged-in transporter. Otherwise the complaint
        // screen opens without it.
        if (Transporter.isLogin()) {
            val me: Transporter = Transporter.get()
            if (me.isIs_in_black_list) {
                DDToast.showToast("您现在还处于黑名单的处罚中，暂时不能发起任何投诉。")
                return
            }
        }

        // Unlike most actions, this does not finish the sheet.
        startActivity(ActivityOrderComplaint.newIntent(getActivity(), order!!.id))
    }

    private fun openDaojiaError() {
        startActivity(
            ActivityDaojiaError.newIntent(getActivity(), order!!.id, order!!.unique_label_type)
        )
        finish()
    }

    private fun showFeedbackCategories(categories: List<FeedbackFirstCategory>) {
        ActivityFeedbackProblem.start(getActivity(), order!!.id, categories)
        // Uses the slide-down dismissal rather than a plain finish.
        dismissSlideBottom()
    }

    private fun showCancelDialog() {
        val items = arrayOf("联系商户", "已通知")
        MultiDialogView(
            "cancelOrder@Pickup", null, getString(R.string.cancel_order_message),
            "继续送单", null,
            items, getActivity(),
            MultiDialogView.Style.ActionSheet,
            object : BaseDialogHelper() {
                override fun onDialogItemClick(item: Any, position: Int) {
                    // Position 0 dials the supplier and position 1 goes to cancellation. Any other
                    // position does nothing.
                    if (position == 0) {
                        callSupplier()
                    } else if (position == 1) {
                        cancelOrder()
                    }
                }
            })
            .setTouchOutsideCancel(true)
            .show()
    }

    private fun addConvertToConvenienceAction() {
        addActionItem(getString(R.string.convert_to_convenience),
            R.drawable.icon_convert_to_convenience,
            object : DismissCallback {
                override fun onDismiss() {
                    // Goes through the presenter with type 2. onOrderSelected handles type 2 by
                    // opening the convert screen and finishing.
                    interceptValidationPresenter.operateOrder(order, 2)
                }
            })
    }

    /**
     * Builds a cell through createActionItemView, so it is already in the grid when it is
     * returned. It then sets the listener, label and icon.
     */
    private fun createActionView(
        actionText: String, bubbleText: String?, @DrawableRes imgSrc: Int,
        onClickListener: View.OnClickListener,
    ): View {
        val itemView = createActionItemView()

        itemView.setOnClickListener(onClickListener)

        val descView = itemView.findViewById<DadaIconView>(R.id.iv_desc)
        descView.setText(actionText)
        descView.getImageIcon().setImageResource(imgSrc)

        // With a null bubbleText the cell keeps its default bubble style.
        if (bubbleText != null) {
            descView.setBubbleStyle(16)
            descView.setBubbleText(bubbleText)
        }

        return itemView
    }

    private fun createActionItemView(): View {
        // Each call appends a cell with itemSize by itemSize layout params at the end of the grid.
        val itemView = View.inflate(getActivity(), R.layout.item_more_action, null)
        val lp = GridLayout.LayoutParams()
        lp.height = itemSize
        lp.width = itemSize
        findViewById<GridLayout>(R.id.gl_actions).addView(itemView, lp)
        return itemView
    }

    /**
     * Used for every logged action. An event is sent as soon as the item is added, and
     * LogClickListener sends a second event with the same map when it is tapped. A missing order
     * id is logged as 0.
     */
    private fun addActionItem(actionText: String, @DrawableRes imgSrc: Int, callback: DismissCallback) {
        //自定义事件埋点的方法
        val params = EventParams.create()
            .put("orderId", order?.id ?: 0)
            .put("title", actionText)
            .getParams()
        AppLogSender.setRealTimeLog("1006229", params)
        createActionView(actionText, null, imgSrc, LogClickListener(params, callback))
    }

    /**
     * Scans the groups in order and uses the first one whose groupName equals operateTitle. For
     * example, with groups "拒收" and "再投", the title "拒收" opens the first group's reasons.
     */
    private fun deliveryFailedCallback(
        operateTitle: String, processMode: Int, deliveryFailedReasonGroups: List<DeliveryFailedReasonGroup>,
        jumpType: Int,
    ) {
        for (group in deliveryFailedReasonGroups) {
            if (operateTitle == group.groupName) {
                startActivity(
                    ActivityNewConfirmApplyCantDeliver.newIntent(
                        getActivity(), order, processMode,
                        group.reasons, jumpType
                    )
                )
                finish()
                return
            }
        }
        // With no match, including an empty list, it shows a toast and finishes.
        DDToast.showToast("该订单暂不支持" + operateTitle)
        finish()
    }

    /**
     * Operate types other than 1 and 2 are ignored.
     */
    override fun onOrderSelected(order: Order?, operateType: Int) {
        when (operateType) {
            1 -> {
                if (order != null) {
                    val processMode = order.order_delivery_failed_process_mode
                    val deliveryFailedReasonGroups = order.order_delivery_failed_reasons_groups
                    // Only here is the re-delivery flow given jump type 2. A null order does
                    // nothing.
                    deliveryFailedCallback("再投", processMode, deliveryFailedReasonGroups, 2)
                }
            }
            2 -> {
                RouteNavigator.openConvertToConvenience(order!!.id)
                finish()
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_order_detail_bottom_more

    /**
     * Shared click wrapper for addActionItem cells: it logs the tap and then hands control to the
     * DismissCallback.
     */
    class LogClickListener(
        private val map: HashMap<String, Any>,
        private val callback: DismissCallback,
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // The fast-click check comes before logging, so a rapid second tap neither logs nor
            // runs the callback again.
            if (ClickGuard.isFastClick(v)) return
            AppLogSender.setRealTimeLog("1006230", map)
            callback.onDismiss()
        }
    }

    companion object {

        /**
         * Entry point for opening the sheet. The extra keys must match the ones read in onCreate,
         * and the list may be null.
         */
        @JvmStatic
        fun start(activity: Activity, order: Order, list: ArrayList<MeetProblemsResultItem>?) {
            val intent = Intent(activity, ActivityBottomActionMore::class.java)
            intent.putExtra("order", order)
            intent.putExtra("meetProblemsResult", list)
            BaseDialogActivity.startActivityWithSlideIn(activity, intent)
        }
    }
}
