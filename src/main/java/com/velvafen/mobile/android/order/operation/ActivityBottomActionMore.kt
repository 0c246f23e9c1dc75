/*
 * Shows a dialog-style grid of extra actions for one order, passed in as the "order" extra, and
 * routes each tapped action to another screen or request. onCreate sizes the grid, then asks the
 * server whether the exception-report entrance is open. Every response path (success, error,
 * failure) calls setupActions followed by padActionSlots, so the grid is built only once that
 * request settles. Each action is an inflated cell appended to gl_actions in call order. Most
 * handlers finish this screen after launching their target, and the shared order field is read
 * with !! everywhere after onCreate has set it.
 */
package com.velvafen.mobile.android.order.operation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.gridlayout.widget.GridLayout

import butterknife.OnClick

import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.common.ActivityOnlineGmWebView
import com.velvafen.mobile.android.common.AppNavigator
import com.velvafen.mobile.android.common.base.BaseDialogActivity
import com.velvafen.mobile.android.common.rxserver.RxCallback
import com.velvafen.mobile.android.common.rxserver.ApiFactory.ApiContainer
import com.velvafen.mobile.android.land.order.operation.ActivityConvertDeliver
import com.velvafen.mobile.android.order.exception.ActivityCancelOrder
import com.velvafen.mobile.android.order.exception.ActivityDaojiaError
import com.velvafen.mobile.android.order.exception.ActivityFeedbackProblem
import com.velvafen.mobile.android.order.exception.ActivityNewConfirmApplyCantDeliver
import com.velvafen.mobile.delivery.pojo.DeliveryFailedReasonGroup
import com.velvafen.mobile.delivery.pojo.FeedbackFirstCategory
import com.velvafen.mobile.android.pojo.exceptionreport.ExceptionReportStatus
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.pojo.resident.AbnormalDeliveryResponse
import com.velvafen.mobile.android.pojo.v2.Order
import com.velvafen.mobile.android.resident.order.execption.ActivityAbnormalDelivery
import com.velvafen.mobile.android.resident.order.operation.ActivityInShopTransfer
import app.common.permission.PhoneHelper
import com.velvafen.mobile.android.utils.WorkModeHelper
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener
import com.velvafen.mobile.android.view.multidialog.MultiDialogView
import com.lidroid.xutils.exception.BaseException
import com.pelbeza.commons.tools.CollectionUtils
import com.pelbeza.commons.tools.DensityUtils
import app.util3.SharedPrefs
import com.pelbeza.commons.tools.ToastUtils
import com.pelbeza.commons.tools.ext.click as clicks

import kotlinx.android.synthetic.main.activity_order_detail_bottom_more.*

class ActivityBottomActionMore : BaseDialogActivity() {
    // Side length in pixels of every square grid cell; it is zero until initContainerAndItemSize
    // runs, so cells created earlier would have no size.
    private var itemSize: Int = 0

    // Set once in onCreate from the intent extra; every handler below reads it with !! on the
    // assumption that it was set.
    private var order: Order? = null

    // Picks the reason group whose groupName equals the action label, such as the label passed
    // from addDeliveryFailedActions. If one matches, it opens the confirm screen with that group's
    // reasons, the process mode and modeType (2 for redelivery, 1 for reject). If none matches, it
    // shows a toast. The screen finishes in both cases.
    private val reasonSelector: (String, Int, List<DeliveryFailedReasonGroup>, Int) -> Unit = { action, processMode, reasons, modeType ->
        if (reasons.any { it.groupName == action }) {
            startActivity(
                    ActivityNewConfirmApplyCantDeliver.createIntent(
                            getActivity(),
                            order,
                            processMode,
                            reasons.firstOrNull { it.groupName == action }!!.reasons,
                            modeType
                    )
            )
        } else {
            ToastUtils.show("该订单暂不支持" + action)
        }
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_order_detail_bottom_more

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideToolbar()
        // The key "order" matches the extra written by the companion start method.
        order = getIntentExtras().getSerializable("order") as Order
        if (order == null) {
            ToastUtils.show("出错了，请稍后再试")
            finish()
            return
        }

        // This must run before any cell is created, because createActionItem reads itemSize.
        initContainerAndItemSize()
        var apiCall =
                ApiContainer.getInstance()
                    .restClientDeliveryV1_0
                    .exceptionReportStatus(order!!.id)
        // The RxCallback is bound to this activity. The three overrides each build the grid and
        // then pad it, so the layout appears whatever the request's outcome.
        apiCall.subscribe(
            this,
            object : RxCallback<ExceptionReportStatus>(this@ActivityBottomActionMore) {
                override fun onSuccess(status: ExceptionReportStatus?) {
                    // A null status is treated the same as a closed entrance.
                    if (status == null) {
                        setupActions(false)
                    } else {
                        setupActions(
                            status.isOpenExceptionReportEntrance
                        )
                    }
                    padActionSlots()
                }

                override fun onError(throwable: Throwable) {
                    super.onError(throwable)
                    setupActions(
                        false
                    )
                    padActionSlots()
                }

                // Unlike onError, this does not call super. The grid is still built with the
                // entrance closed.
                override fun onFailure(ex: BaseException) {
                    setupActions(
                        false
                    )
                    padActionSlots()
                }
            })
    }

    private fun initContainerAndItemSize() {
        // Three columns fill the screen width minus 30dp of margin. For example, 1080px at density
        // 3 gives (1080 − 90) / 3 = 330px per cell.
        itemSize = DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(this, 30f)
        itemSize = itemSize / 3
        val lp = gl_actions.layoutParams
        // Fixes the grid at two rows. With 330px cells that is 662px, with the extra 2px added on
        // top.
        lp.height = itemSize * 2 + 2
        gl_actions.layoutParams = lp

        // Swallow clicks on the grid background
        gl_actions.clicks {

        }

        // The content area is set to half the screen height, and only when that value is positive.
        val halfH = DensityUtils.getScreenHeight(this) / 2
        if (halfH > 0) {
            val layoutParams = layout_content.layoutParams
            layoutParams.height = halfH
            layout_content.layoutParams = layoutParams
        }
    }

    // Cell order follows the call order: the exception report (only when open), feedback, the
    // status-dependent slot, convert (conditional), time protect, in-shop transfer, abnormal
    // delivery, and online service. Feedback and online service are added every time.
    private fun setupActions(isOpen: Boolean) {
        if (isOpen) {
            addExceptionReportAction()
        }

        addFeedbackAction()

        // A placeholder cell is created first so that it keeps its grid position.
        // configureActionView then fills it in or removes it.
        val v = createActionItem()
        configureActionView(order!!, v, isOpen)

        // The convert action appears only when the stored biz type equals 9 and the order has
        // can_forward_order == 1. A missing preference defaults to -1, which hides it.
        val isConvertVisible = SharedPrefs.getInstance().getInt(
            "luodi_biz_type",
            -1
        ) == 9 && order!!.can_forward_order == 1

        if (isConvertVisible) {
            addConvertToConvenienceAction()
        }
        addTimeProtectAction()

        addInShopTransferAction()

        addAbnormalDeliveryAction()

        addOnlineServiceAction()
    }

    private fun addConvertToConvenienceAction() {
        val content = getString(R.string.convert_to_convenience)
        addActionItem(
            content,
            R.drawable.icon_convert_to_convenience,
            object : View.OnClickListener {
                override fun onClick(v: View) {
                    val i = ActivityConvertDeliver.newIntent(this@ActivityBottomActionMore, order!!.id)
                    startActivity(i)
                    finish()
                }
            })
    }

    // The time-protect action is added only when protect info exists, its status is not 1, and its
    // threshold is zero or less. Null info adds nothing.
    private fun addTimeProtectAction() {
        val info = order!!.order_time_limit_protect_info
        if (info != null) {
            if (info.status == 1) return
            if (info.threshold > 0) return
            addActionItem(
                "时效保护",
                R.drawable.ic_distribute_time,
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        startActivityWithSlide(
                            getActivity(), ActivityTimeProtect.createIntent(
                                getActivity(), order!!.id, info!!.threshold_limit, info.distance, order!!.supplier_lat, order!!.supplier_lng, info.order_waiting_report_time
                            )
                        )
                        finish()
                    }
                })
        }
    }

    // This turns the placeholder cell into a cancel, mark-error, complaint or already-complained
    // item depending on order_status, or removes it. Any order with cancel_process == 1 loses the
    // cell before the status is checked.
    private fun configureActionView(order: Order, v: View,isExceptionReportEntranceOpen: Boolean) {
        if (order.cancel_process == 1) {
            gl_actions.removeView(v)
            return
        }

        val actionContent = v.findViewById<View>(R.id.tv_desc) as TextView
        val actionIcon = v.findViewById<View>(R.id.iv_desc) as ImageView
        when (order.order_status) {
            // For status 2, an open exception-report entrance removes the cancel slot instead of
            // showing it.
            2 -> if (isExceptionReportEntranceOpen){
                gl_actions.removeView(v)
            }
            else if (order.order_can_cancel == 1) {
                actionContent.setText(R.string.cancel_order)
                actionIcon.setImageResource(R.drawable.ic_cancel_order)
                // This is the default cancel path. The branches below replace this listener for
                // certain order types, because setOnClickListener keeps only the last one.
                v.setOnClickListener { showCancelDialog() }
                if (order.isJdDJOrder()) {
                    v.setOnClickListener { openDaojiaError() }
                } else if (order.isKSOrder()) {
                    // For this order type, orders that need arrival or are help-buy orders get no
                    // slot. Other orders get a mark-error item that goes straight to the cancel
                    // screen without the dialog.
                    if (order.needArrive() || order.isHelpBuyOrder()) {
                        gl_actions.removeView(v)
                    } else {
                        actionContent.setText(R.string.mark_error)
                        actionIcon.setImageResource(R.drawable.ic_mark_exception)
                        v.setOnClickListener { cancelOrder() }
                    }
                }
            } else {
                gl_actions.removeView(v)
            }
            4, 5 -> {
                if (order.isJDMallOrder()) {
                    gl_actions.removeView(v)
                    return
                }
                // An order that already has a complaint shows the already-complained label with no
                // click listener, so tapping it does nothing.
                if (order.has_complaint == 0) {
                    actionContent.setText(R.string.complaint)
                    actionIcon.setImageResource(R.drawable.ic_complain_order)
                    v.setOnClickListener { openComplaint() }
                } else {
                    actionContent.setText(R.string.already_complaint)
                    actionIcon.setImageResource(R.drawable.ic_has_complained)
                }
            }
            // For status 3, the slot is replaced by the delivery-failed actions. These are
            // appended at the current end of the grid, before the convert and later items.
            3 -> {
                gl_actions.removeView(v)
                addDeliveryFailedActions(order)
            }
            else -> gl_actions.removeView(v)
        }
    }

    private fun addDeliveryFailedActions(order: Order) {
        // Both express (station, work mode "1") mode and delivery_failed_status 1 are required. Otherwise no
        // redelivery or reject items are added.
        if (!WorkModeHelper.isStation()) return
        // The reason groups and process mode are read from the order here, when the grid is built,
        // rather than when a cell is clicked.
        if (order.delivery_failed_status != 1) return
        val processMode = order.order_delivery_failed_process_mode
        val reasonsGroup = order.order_delivery_failed_reasons_groups
        addActionItem("再投", R.drawable.icon_re_delivery, View.OnClickListener {
            reasonSelector.invoke("再投", processMode, reasonsGroup, 2)
        })
        addActionItem("拒收", R.drawable.icon_delivery_fail, View.OnClickListener {
            reasonSelector.invoke("拒收", processMode, reasonsGroup, 1)
        })
    }

    private fun addFeedbackAction() {
        val content = resources.getString(R.string.question_feedback)
        addActionItem(content, R.drawable.icon_feedback_problem, object : View.OnClickListener {
            // Categories are fetched only when the cell is tapped. An empty or missing list
            // returns silently and leaves this screen open.
            override fun onClick(v: View) {
                ApiContainer.getInstance().restClientDeliveryV1_0
                        .feedbackCategories()
                        .subscribe(mvpView, object : RxCallback<List<FeedbackFirstCategory>>(mvpView) {
                            override fun onSuccess(categories: List<FeedbackFirstCategory>) {
                                if (CollectionUtils.isEmpty(categories)) return
                                showFeedbackCategories(categories)
                            }
                        })
            }
        })
    }

    private fun padActionSlots() {
        // This fills the grid up to six cells with blank items that have no text, icon or
        // listener. For example, 4 real items get 2 blanks. With six or more items the range is
        // empty and nothing is added.
        val padCount = 6 - gl_actions.childCount
        for (i in 0 until padCount) {
            createActionItem()
        }
    }

    private fun showFeedbackCategories(categories: List<FeedbackFirstCategory>) {
        ActivityFeedbackProblem.start(getActivity(), order!!.id, categories)
        // fadeOutAndFinish is used here rather than finish, after the feedback screen is launched.
        fadeOutAndFinish()
    }

    // The order id, label type and second-confirm flag are handed to the cancel screen. This
    // screen then finishes.
    private fun cancelOrder() {
        ActivityCancelOrder.LAUNCHER.start(
            getActivity(),
            order!!.id,
            order!!.unique_label_type,
            order!!.cancel_second_confirm
        )
        finish()
    }

    private fun openDaojiaError() {
        val intent =
            ActivityDaojiaError.createIntent(
                getActivity(),
                order!!.id,
                order!!.unique_label_type
            )
        startActivity(intent)
        finish()
    }

    private fun openComplaint() {
        // A logged-in courier on the blacklist gets a toast and no complaint screen. Unlike most
        // actions, this one does not finish after launching.
        if (Transporter.isLogin() && Transporter.get().isIs_in_black_list) {
            ToastUtils.show("您现在还处于黑名单的处罚中，暂时不能发起任何投诉。")
            return
        }
        val i = ActivityOrderComplaint.newIntent(getActivity(), order!!.id)
        startActivity(i)
    }

    // Sheet index 0 dials the supplier and keeps this screen open. Index 1 proceeds to
    // cancelOrder. Other indices do nothing.
    private fun showCancelDialog() {
        val sheets = arrayOf("联系商户", "已通知")

        val dialog = MultiDialogView("cancelOrder@Pickup", null,
            getString(R.string.cancel_order_message),
            "继续送单", null, sheets,
            getActivity(),
            MultiDialogView.Style.ActionSheet,
            object : DialogItemClickListener(getActivity()) {
                override fun onDialogItemClick(o: Any, which: Int) {
                    if (which == 0) {
                        callSupplier()
                    } else if (which == 1) {
                        cancelOrder()
                    }
                }
            })

        dialog.setCancelable(true).show()
    }

    @OnClick
    fun onClick() {
        fadeOutAndFinish()
    }

    // The new cell is already attached by createActionItem, so setting the listener, text and icon
    // afterwards updates a visible view.
    private fun addActionItem(content: String, @DrawableRes icon: Int, listener: View.OnClickListener) {
        val v = createActionItem()
        v.setOnClickListener(listener)

        val actionContent = v.findViewById<View>(R.id.tv_desc) as TextView
        actionContent.text = content
        val actionIcon = v.findViewById<View>(R.id.iv_desc) as ImageView
        actionIcon.setImageResource(icon)
    }

    // Each cell is inflated without a parent and then appended to gl_actions with square itemSize
    // parameters. That is why creation order decides grid order.
    private fun createActionItem(): View {
        val v = View.inflate(getActivity(), R.layout.item_more_action, null)
        val params = GridLayout.LayoutParams()
        params.height = itemSize
        params.width = itemSize
        gl_actions.addView(v, params)
        return v
    }

    private fun callSupplier() {
        // This dials the supplier_phone stored on the order through PhoneHelper.
        PhoneHelper.dialPhone(getActivity(), order!!.supplier_phone)
    }

    private fun addInShopTransferAction() {
        // The transfer action appears only when transfer_order equals 1.
        if (order!!.transfer_order == 1) {
            addActionItem("定向转单", R.drawable.icon_inshop_transfer, object : View.OnClickListener {
                override fun onClick(v: View) {
                    startActivityWithSlide(
                        getActivity(),
                        ActivityInShopTransfer.newIntent(
                            getActivity(),
                            order!!.supplier_id,
                            order!!.id,
                            order!!.receiver_address
                        )
                    )
                    finish()
                }
            })
        }
    }

    private fun addAbnormalDeliveryAction() {
        val abnormalDeliveryVisible = order!!.abnormal_delivery
        // The abnormal-delivery action appears for flag values 1 and 2 only.
        if (abnormalDeliveryVisible == 1 || abnormalDeliveryVisible == 2) {
            addActionItem("异常妥投", R.drawable.icon_inshop_abnormal, object : View.OnClickListener {
                override fun onClick(v: View) {
                    val apiCall =
                            ApiContainer.getInstance()
                                    .restClientDeliveryV1_0
                                    .abnormalDelivery(
                                            Transporter.getUserId(),
                                            Transporter.get().getName(),
                                            order!!.supplier_id, order!!.id
                                    )
                    // The product list screen opens only when the list is non-empty. This screen
                    // finishes after any success and after a failure.
                    apiCall.subscribe(mvpView, object : RxCallback<AbnormalDeliveryResponse>(mvpView) {
                        override fun onSuccess(response: AbnormalDeliveryResponse) {
                            val l = response.getProductList()
                            if (!CollectionUtils.isEmpty(l)) {
                                startActivity(
                                        ActivityAbnormalDelivery.newIntent(getActivity(), order!!.id, l)
                                )
                            }
                            finish()
                        }

                        override fun onFailure(ex: BaseException) {
                            super.onFailure(ex)
                            finish()
                        }
                    })
                }
            })
        }
    }

    private fun addOnlineServiceAction() {
        addActionItem("在线客服", R.drawable.icon_kefu, object : View.OnClickListener {
            override fun onClick(v: View) {
                // The request sends the courier's phone, the constant 1 and the order id as a
                // string. An empty URL shows a toast instead of the web view, and the screen
                // finishes either way.
                val apiCall =
                        ApiContainer.getInstance()
                                .restClientCustomerService
                                .customerServiceUrl(
                                        Transporter.getUserPhone(),
                                        1,
                                        order!!.id.toString()
                                )
                apiCall.subscribe(mvpView, object : RxCallback<String>(mvpView) {
                    override fun onSuccess(t: String) {
                        handleCustomerServiceUrl(t)
                    }

                    fun handleCustomerServiceUrl(customerServiceUrl: String) {
                        if (!TextUtils.isEmpty(customerServiceUrl)) {
                            startActivity(
                                    ActivityOnlineGmWebView.createIntent(getActivity(), customerServiceUrl)
                            )
                        } else {
                            ToastUtils.show("在线客服维护中，电话客服：400-0000000")
                        }
                        finish()
                    }

                    // After the base failure handling, the screen finishes without showing the web
                    // view.
                    override fun onFailure(ex: BaseException) {
                        super.onFailure(ex)
                        finish()
                    }
                })
            }
        })
    }

    private fun addExceptionReportAction() {
        val content = resources.getString(R.string.exception_report)
        addActionItem(content, R.drawable.ic_report_exception, object : View.OnClickListener {
            override fun onClick(v: View) {
                // The whole order is passed to the navigator rather than just its id. The screen
                // finishes straight afterwards.
                AppNavigator.toExceptionReport(order)
                finish()
            }
        })
    }

    companion object {
        @JvmStatic
        fun start(activity: Activity, order: Order) {
            // The order is stored as a Serializable extra under "order", which onCreate reads back
            // with the same key.
            BaseDialogActivity.startActivityWithSlide(activity, Intent(activity, ActivityBottomActionMore::class.java).putExtra("order", order))
        }
    }
}
