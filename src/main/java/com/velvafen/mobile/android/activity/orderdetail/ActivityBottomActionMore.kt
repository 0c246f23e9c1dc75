/*
 * Shows a slide-in sheet of actions for one delivery order, laid out as a grid of square cells two
 * rows high. onCreate reads the order from the launch intent, sizes the grid, adds action cells in
 * a fixed order, then pads the grid with empty cells up to six. Most cells are built by
 * addActionItem, which inflates a cell through createActionView and sets its title, icon and click
 * handler. The status-dependent cell is instead built blank and then filled or removed by
 * configureActionView. Click handlers open another screen or call a backend service through
 * ApiObserver, and most then close this sheet; all of them read the order field set in onCreate.
 */
package com.velvafen.mobile.android.activity.orderdetail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.annotation.DrawableRes
import android.support.v7.widget.GridLayout
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import butterknife.OnClick
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.activity.ActivityOrderComplaint
import com.velvafen.mobile.android.activity.task.ActivityCancelOrder
import com.velvafen.mobile.android.activity.task.ActivityDaojiaError
import com.velvafen.mobile.android.common.base.BaseDialogActivity
import com.velvafen.mobile.android.common.rxserver.ApiObserver
import com.velvafen.mobile.android.common.rxserver.ApiFactory.ApiContainer
import app.common.permission.PhoneHelper
import com.velvafen.mobile.android.common.ActivityOnlineGmWebView
import com.velvafen.mobile.android.home.feekback.ActivityOrderFeedback
import com.velvafen.mobile.android.land.order.operation.ActivityConvertDeliver
import com.velvafen.mobile.android.pojo.DeliveryFailedResp
import com.velvafen.mobile.android.pojo.DisplayOrder
import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.pojo.resident.AbnormalDeliveryResponse
import com.velvafen.mobile.android.resident.ActivityInShopTransfer
import com.velvafen.mobile.android.resident.abnormal.ActivityAbnormalDelivery
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.pelbeza.commons.tools.CollectionUtil
import com.pelbeza.commons.tools.DensityUtil
import com.pelbeza.commons.tools.KeyValueCache
import com.pelbeza.commons.tools.ToastUtils
import kotlinx.android.synthetic.main.activity_order_detail_bottom_more.*

class ActivityBottomActionMore : BaseDialogActivity() {

    // launch stores the order under the "displayOrder" extra, the same key onCreate reads back,
    // and opens this sheet with the slide transition.
    companion object {
        @JvmStatic
        fun launch(activity: Activity, displayOrder: DisplayOrder) {
            BaseDialogActivity.startActivityWithSlide(activity, Intent(activity, ActivityBottomActionMore::class.java).putExtra("displayOrder", displayOrder))
        }
    }
    // Set once in onCreate; every later order!! relies on onCreate having taken its else branch,
    // which is the only path that builds any cells.
    private var order: DisplayOrder? = null
    // Stays 0 until initGridSize runs, and createActionView sizes every cell from it, so
    // initGridSize must run before initActions and fillPlaceholderActions.
    private var cellSize: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_order_detail_bottom_more
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order arrives as a Serializable extra under the key written by launch.
        order = getIntentExtras().getSerializable("displayOrder") as DisplayOrder
        if (order == null) {
            ToastUtils.show("出错了，请稍后再试")
            finish()
        } else {
            // Order matters: the grid size and cellSize come first, then real actions, and
            // placeholders last, because padding counts the children already added.
            initGridSize()
            initActions()
            fillPlaceholderActions()
        }
    }

    // Three square cells per row, two rows, separated by 1px margins
    private fun initGridSize() {
        // The 3 pixels cover one 1px left margin per column; for example, a 1080px-wide screen
        // gives (1080 - 3) / 3 = 359px cells.
        cellSize = (DensityUtil.getWidth(getActivity()) - 3) / 3
        var layoutParams = gl_actions.layoutParams
        // The extra 2 pixels cover the 1px top margin of each of the two rows; with 359px cells
        // the grid is 359 * 2 + 2 = 720px high.
        layoutParams.height = cellSize * 2 + 2
        gl_actions.layoutParams = layoutParams
    }

    // Cells appear in the grid in the order they are added here, so reordering these calls moves
    // the buttons.
    private fun initActions() {
        addFeedbackAction()
        // Adds a blank cell in the second slot and lets configureActionView either fill it with a
        // status-specific action or remove it from the grid.
        configureActionView(order!!, createActionView())
        // The cached "luodi_biz_type" defaults to -1 when absent, so the convert action needs that
        // value to be 9 and the order's can_forward_order flag to be 1.
        if (KeyValueCache.getInstance().getInt("luodi_biz_type", -1) == 9 && order!!.can_forward_order == 1) {
            addConvertAction()
        }
        addTimeProtectAction()
        addInShopTransferAction()
        addAbnormalDeliveryAction()
        addCustomerServiceAction()
    }

    private fun addConvertAction() {
        addActionItem(getString(R.string.convert_to_convenience), R.drawable.icon_convert_to_convenience) {
            val intent = ActivityConvertDeliver.newIntent(this@ActivityBottomActionMore, order!!.id)
            startActivity(intent)
            finish()
        }
    }


    private fun addTimeProtectAction() {
        val timeLimit = order!!.order_time_limit_protect_info
        // The time-protect cell appears only when protection info exists, its status is not 1 and
        // its threshold is zero or negative.
        if (timeLimit != null && timeLimit.status != 1 && timeLimit.threshold <= 0) {
            addActionItem("时效保护", R.drawable.ic_distribute_time) {
                val intent = com.velvafen.mobile.android.order.operation.ActivityTimeProtect.createIntent(getActivity(), order!!.getId(),
                        timeLimit.threshold_limit, timeLimit.distance, order!!.supplier_lat,
                        order!!.supplier_lng, timeLimit.order_waiting_report_time)
                BaseDialogActivity.startActivityWithSlide(getActivity(), intent)
                finish()
            }
        }
    }

    // Decides what the shared status cell does; orders with orderType 2 or cancel_process 1 never
    // get it, whatever their order_status.
    private fun configureActionView(order: DisplayOrder, view: View) {
        if (order.orderType == 2) {
            gl_actions.removeView(view)
        } else if (order.cancel_process == 1) {
            gl_actions.removeView(view)
        } else {
            val tv_desc = view.findViewById<TextView>(R.id.tv_desc)
            val iv_desc = view.findViewById<ImageView>(R.id.iv_desc)
            // Only statuses 2, 3, 4 and 5 keep the cell; any other status removes it.
            when (order.order_status) {
                2 -> {
                    if (!order.canCancel()) {
                        gl_actions.removeView(view)
                    } else {
                        tv_desc.setText(R.string.cancel_order)
                        iv_desc.setImageResource(R.drawable.ic_cancel_order)
                        // This cancel-dialog listener is the default for status 2. The branches
                        // below replace it for isJdDJOrder orders, and for isKSOrder orders they
                        // either replace it or remove the cell.
                        view.setOnClickListener {
                            showCancelOrderDialog()
                        }
                        if (order.isJdDJOrder()) {
                            view.setOnClickListener {
                                startDaojiaError()
                            }
                        } else if (order.isKSOrder()) {
                            // For isKSOrder orders the cell is dropped when needArrive or
                            // isHelpBuyOrder holds; otherwise it becomes a mark-error button that
                            // goes straight to the cancel flow without the dialog.
                            if (order.needArrive() || order.isHelpBuyOrder()) {
                                gl_actions.removeView(view)
                            } else {
                                tv_desc.setText(R.string.mark_error)
                                iv_desc.setImageResource(R.drawable.ic_mark_exception)
                                view.setOnClickListener {
                                    startCancelOrder()
                                }
                            }
                        }
                    }
                }
                3 -> {
                    // For status 3 the cell stays only when delivery_Failed_Status is exactly 1.
                    if (order.delivery_Failed_Status != 1) {
                        gl_actions.removeView(view)
                    } else {
                        tv_desc.setText(R.string.apply_cant_deliver)
                        iv_desc.setImageResource(R.drawable.ic_apply_not_send)
                        view.setOnClickListener {
                            requestDeliveryFailed()
                        }
                    }
                }
                // For statuses 4 and 5, isJDMallOrder orders lose the cell. Other orders get a
                // complaint button when has_complaint is 0, and an already-complained cell
                // otherwise.
                4, 5 -> if (order.isJDMallOrder()) {
                    gl_actions.removeView(view)
                } else {
                    if (order.has_complaint == 0) {
                        tv_desc.setText(R.string.complaint)
                        iv_desc.setImageResource(R.drawable.ic_complain_order)
                        view.setOnClickListener {
                            startComplaint()
                        }
                    } else {
                        // No click listener is set on this branch, so tapping the
                        // already-complained cell does nothing.
                        tv_desc.setText(R.string.already_complaint)
                        iv_desc.setImageResource(R.drawable.ic_has_complained)
                    }
                }
                else -> gl_actions.removeView(view)
            }

        }
    }

    private fun addFeedbackAction() {
        val text = resources.getString(R.string.question_feedback)
        // Categories are fetched on every tap. An empty or null list does nothing, and the sheet
        // stays open.
        addActionItem(text, R.drawable.ic_report_problem) { v ->
            ApiContainer.getInstance().restClientDeliveryV1_0
                    .feedbackCategories().subscribe(mvpView, object : ApiObserver<List<FeedbackFirstCategory>>(mvpView) {
                override fun onSuccess(categories: List<FeedbackFirstCategory>) {
                    if (!CollectionUtil.isEmpty(categories)) {
                        openFeedbackDialog(categories)
                    }
                }
            })
        }
    }

    // Pad the grid with empty cells up to six items
    private fun fillPlaceholderActions() {
        // For example, with four cells added this adds two placeholders; with six or more the
        // range 0..toAddPlaceholders - 1 is empty and nothing is added. Placeholders have no text,
        // icon or listener.
        val toAddPlaceholders = 6 - gl_actions.childCount
        for (i in 0..toAddPlaceholders - 1) {
            createActionView()
        }
    }

    private fun openFeedbackDialog(list: List<FeedbackFirstCategory>) {
        ActivityOrderFeedback.start(getActivity(), order!!.getId(), list)
        // Unlike most handlers here, which call finish directly, this one closes the sheet with
        // fadeOutAndFinish after starting the feedback screen.
        fadeOutAndFinish()
    }

    private fun startCancelOrder() {
        // Passes the order's unique_label_type and cancel_second_confirm on to the cancel screen,
        // then closes this sheet.
        ActivityCancelOrder.startCancelOrder(getActivity(), order!!.getId(), order!!.unique_label_type, order!!.cancel_second_confirm)
        finish()
    }

    private fun startDaojiaError() {
        val intent = ActivityDaojiaError.createIntent(getActivity(), order!!.getId(), order!!.unique_label_type)
        startActivity(intent)
        finish()
    }

    private fun startComplaint() {
        // The blacklist check runs only for a logged-in transporter. When no one is logged in, the
        // complaint screen opens without the check.
        if (Transporter.isLogin()) {
            if (Transporter.get().isIs_in_black_list) {
                ToastUtils.show("您现在还处于黑名单的处罚中，暂时不能发起任何投诉。")
                return
            }
        }
        // The complaint screen is started for a result with request code 101, and this sheet is
        // not finished here.
        startActivityForResult(ActivityOrderComplaint.getStartIntent(getActivity(), order!!.getId()), 101)
    }

    private fun requestDeliveryFailed() {
        ApiContainer.getInstance().restClientDeliveryV1_0.queryDeliveryFailed(order!!.getId())
                .subscribe(mvpView, object : ApiObserver<DeliveryFailedResp>(mvpView) {
                    override fun onSuccess(deliveryFailedResp: DeliveryFailedResp) {
                        handleDeliveryFailedResp(deliveryFailedResp)
                    }

                    // After the base observer's failure handling, the sheet closes, so a failed
                    // query does not leave it open.
                    override fun onFailure(apiResponse: ApiResponse<*>) {
                        super.onFailure(apiResponse)
                        finish()
                    }
                })
    }

    private fun handleDeliveryFailedResp(resp: DeliveryFailedResp) {
        val processMode = resp.processMode
        // A displayMode of 0 skips the chooser and passes the flat reasons list to the confirm
        // screen; any other value shows an action sheet of reason groups.
        if (resp.displayMode == 0) {
            val intent = ActivityNewConfirmApplyCantDeliver.createIntent(getActivity(), OrderContactHelper.toOrder(order!!), processMode,
                    resp.reasons)
            startActivity(intent)
            finish()
        } else {
            val reasons = resp.reasonGroups
            val items = ArrayList<String>()
            val sb = StringBuilder()
            // Builds one "name : desc" line per group, with newlines only between lines. Two
            // groups A and B give "A : x\nB : y" and the items [A, B].
            for (i in reasons.indices) {
                val group = reasons[i]
                sb.append(group.groupName).append(" : ").append(group.groupDesc)
                if (i < reasons.size - 1) sb.append("\n")
                items.add(group.groupName)
            }
            MultiDialogView.Builder(getActivity(), MultiDialogView.Style.ActionSheet,
                    0, "deliveryfailedreasons")
                    .setMessage(sb.toString())
                    .setOtherTitles(*items.toTypedArray())
                    .setCancelTitle(getString(R.string.cancel))
                    .setOnItemClickListener2(object : DialogItemClickListener(getActivity()) {
                        override fun onDialogItemClick(view: Any, position: Int) {
                            // A position of -1 is ignored. Other positions index reasonGroups
                            // directly, because items were added in the same order.
                            if (position != -1) {
                                val group = reasons[position]
                                // This local reasons shadows the outer group list and holds only
                                // the chosen group's reasons.
                                val reasons = group.reasons
                                val intent = ActivityNewConfirmApplyCantDeliver.createIntent(activity, OrderContactHelper.toOrder(order!!), processMode,
                                        reasons)
                                this@ActivityBottomActionMore.startActivity(intent)
                                this@ActivityBottomActionMore.finish()
                            }
                        }
                    })
                    .build()
                    .show()
        }
    }

    private fun showCancelOrderDialog() {
        // Item 0 dials the supplier and leaves the sheet open; item 1 runs startCancelOrder, which
        // opens the cancel screen and closes the sheet.
        val items = arrayOf("联系商户", "已通知")
        val dialog = MultiDialogView("cancelOrder@Pickup", null,
                getString(R.string.cancel_order_message), "继续送单",
                null, items, getActivity(),
                MultiDialogView.Style.ActionSheet,
                object : DialogItemClickListener() {
                    override fun onDialogItemClick(view: Any, position: Int) {
                        if (position == 0) {
                            callSupplier()
                        } else if (position == 1) {
                            startCancelOrder()
                        }
                    }
                })
        dialog.setCancelable(true).show()
    }

    // Closes the sheet with the fade-out exit.
    @OnClick
    fun onClick() {
        fadeOutAndFinish()
    }

    // Every action built here goes through createActionView, so it is added to the grid
    // immediately and counts toward the six-cell padding.
    private fun addActionItem(title: String, @DrawableRes icon: Int, listener: View.OnClickListener) {
        val action = createActionView()
        action.setOnClickListener(listener)
        val tvDesc = action.findViewById<TextView>(R.id.tv_desc)
        tvDesc.text = title
        val ivDesc = action.findViewById<ImageView>(R.id.iv_desc)
        ivDesc.setImageResource(icon)
    }

    private fun createActionView(): View {
        // The cell is inflated without a parent, so its size comes only from the GridLayout params
        // set below.
        val view = View.inflate(getActivity(), R.layout.item_more_action, null)
        val params = GridLayout.LayoutParams()
        params.width = cellSize
        params.height = cellSize
        // Only the left and top margins are 1px, which produces the thin separators that
        // initGridSize reserves space for.
        params.setMargins(1, 1, 0, 0)
        // The view is attached before it is returned. Callers that do not want it must remove it
        // again, as configureActionView does.
        gl_actions.addView(view, params)
        return view
    }

    private fun callSupplier() {
        // The supplier phone is passed to PhoneHelper.dialPhone unchanged, and this sheet stays
        // open.
        val phone = order!!.supplier_phone
        PhoneHelper.dialPhone(getActivity(), phone)
    }

    private fun addInShopTransferAction() {
        // The transfer cell appears only when the order reports isSupportInShopTransfer. It passes
        // the supplier id, order id and receiver address.
        if (order!!.isSupportInShopTransfer) {
            addActionItem("定向转单", R.drawable.icon_inshop_transfer) {
                val intent = ActivityInShopTransfer.newIntent(getActivity(), order!!.supplierId, order!!.getId(), order!!.receiver_address)
                BaseDialogActivity.startActivityWithSlide(getActivity(), intent)
                finish()
            }
        }
    }

    private fun addAbnormalDeliveryAction() {
        val abnormalStatus = order!!.abnormalDeliveryStatus
        // The abnormal-delivery cell appears only for abnormalDeliveryStatus 1 or 2.
        if (abnormalStatus == 1 || abnormalStatus == 2) {
            addActionItem("异常妥投", R.drawable.icon_inshop_abnormal) {
                ApiContainer.getInstance().restClientDeliveryV1_0.abnormalDelivery(Transporter.getUserId(),
                        Transporter.get().getName(), order!!.getSupplierId(), order!!.getId())
                        .subscribe(mvpView, object : ApiObserver<AbnormalDeliveryResponse>(mvpView) {
                            override fun onSuccess(response: AbnormalDeliveryResponse) {
                                val productList = response.productList
                                // An empty or null product list opens no screen, but the sheet
                                // still closes on the next line.
                                if (!CollectionUtil.isEmpty(productList)) {
                                    val intent = ActivityAbnormalDelivery.createIntent(this@ActivityBottomActionMore.getActivity(), order!!.getId(), productList)
                                    startActivity(intent)
                                }
                                finish()
                            }

                            override fun onFailure(apiResponse: ApiResponse<*>) {
                                super.onFailure(apiResponse)
                                finish()
                            }
                        })
            }
        }
    }

    private fun addCustomerServiceAction() {
        addActionItem("客服中心", R.drawable.icon_kefu) {
            // Requests a customer-service URL for the transporter's phone, with a fixed 1 and the
            // order id as a string.
            ApiContainer.getInstance().restClientCustomerService.customerServiceUrl(Transporter.getUserPhone(), 1, order!!.getId().toString())
                    .subscribe(mvpView, object : ApiObserver<String>(mvpView) {
                        override fun onSuccess(customerServiceUrl: String) {
                            // An empty URL shows a fallback toast instead of the web view. In both
                            // cases, and on failure, the sheet then closes.
                            if (!TextUtils.isEmpty(customerServiceUrl)) {
                                val intent = ActivityOnlineGmWebView.createIntent(this@ActivityBottomActionMore.getActivity(),
                                        customerServiceUrl)
                                startActivity(intent)
                            } else {
                                ToastUtils.show("在线客服维护中，电话客服：400-0000000")
                            }
                            finish()
                        }

                        override fun onFailure(apiResponse: ApiResponse<*>) {
                            super.onFailure(apiResponse)
                            finish()
                        }

                    })
        }
    }
}
