/*
 * Base class for an order list item's operation bar: it inflates a shared layout, wires a left
 * button, a right slide button and an optional contact button, and leaves the two main button
 * actions to subclasses. The constructor resolves the host Activity and an OrderAction handler
 * once, so a view built with a non-Activity context has neither. setOrderInfo must supply an order
 * before the contact handling, tryShowOrderGuide or the weak notice can act on it. It also
 * registers this view as the refresh callback for the order's delivery process and stores the
 * returned process number.
 */
package com.velvafen.mobile.timely.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.contact.ReduceContactReceiverDialogManager
import com.velvafen.mobile.delivery.home.ActivityMain
import com.velvafen.mobile.delivery.im.view.IMIconButton
import com.velvafen.mobile.android.activity.ActivityBanner
import com.velvafen.mobile.delivery.order.timeoutcomfort.FinishSelviRioStore
import com.velvafen.mobile.delivery.order.timeoutcomfort.view.FinishTimeoutWeakNoticeView
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo
import com.velvafen.mobile.delivery.view.MiniContactButtonWithBadgeView
import com.velvafen.mobile.timely.R
import com.velvafen.mobile.ui.view.button.CommonButtonLinearLayout
import com.velvafen.mobile.ui.view.button.PrimarySlideButton
import com.pelbeza.commons.view.DDToast
import app.delivery.process.DeliveryProcessManager
import app.delivery.process.RefreshCallback
import app.task.view.OrderActionListener as OrderAction
import app.taskcard.order.OrderInfoSetter
import app.util3.AppContextHolder
import app.util3.SharedPrefs
import app.core.click.ClickGuard

abstract class BaseOrderListOperationView : FrameLayout, RefreshCallback, OrderInfoSetter {
    /**
     * This is read once per instance when the view is created, so a later change to the option
     * only affects newly built views; it also decides whether the contact click listener is
     * attached at all.
     */
    private val contactEnabled = ReduceContactReceiverDialogManager.isContactReduceOptionEnabled()
    var activity: Activity? = null
    var orderAction: OrderAction? = null
    var order: Order? = null
        private set
    var orderProcessNum: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(
        context, attrs,
        defStyleAttr = 0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        FrameLayout.inflate(context, R.layout.layout_order_list_operation_view, this)
        if (context is Activity) {
            activity = context
        }
        // The handler comes from the Activity itself or, when the host is ActivityMain, from
        // whichever fragment is current at construction time; a later fragment switch does not
        // update orderAction.
        if (activity is OrderAction) {
            orderAction = activity as OrderAction
        } else if (activity is ActivityMain) {
            val currentFragment: Fragment? = (activity as ActivityMain).currentFragment
            if (currentFragment is OrderAction) {
                orderAction = currentFragment
            }
        }

        setupClickListeners()
    }

    fun setupClickListeners() {

        // Each listener drops a click when ClickGuard.isFastClick reports true for the clicked
        // view, before any action runs.
        findViewById<CommonButtonLinearLayout>(R.id.order_list_left_operation_btn)
            .setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                onLeftOperationClick()
            }
        findViewById<PrimarySlideButton>(R.id.order_list_right_operation_btn)
            .setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                onRightOperationClick()
            }

        if (contactEnabled) {

            findViewById<MiniContactButtonWithBadgeView>(R.id.tv_contact_min)
                .setOnClickListener() {
                    if (ClickGuard.isFastClick(it)) return@setOnClickListener

                    // Marking the order and dismissing the notice both need an id, so before any
                    // order is set only onContactClicked runs.
                    val id = order?.id
                    if (id != null) {
                        // 点击联系后，标记已处理并收起弱提醒
                        FinishSelviRioStore.markAndNotify(id)
                        findWeakNoticeView().dismissForOrder(id)
                    }

                    onContactClicked()
                }
        }
    }

    /**
     * This hook runs after the shared contact handling, and its default does nothing.
     */
    open fun onContactClicked(): Unit {}

    abstract fun onLeftOperationClick()

    abstract fun onRightOperationClick()

    fun isContactEnabled(): Boolean {
        return contactEnabled
    }

    // 返回 false 表示订单为空或已打开引导页
    fun tryShowOrderGuide(): Boolean {
        if (order == null) {
            DDToast.showMessage(AppContextHolder.getContext().getString(R.string.app_error_tip))
            return false
        }
        // With no activity, no process info or an empty guide URL, nothing is launched and the
        // method falls through to return true.
        if (activity != null) {
            val orderGuideUrl: String? = order?.order_guide_url
            val orderProcessInfo: OrderProcessInfo? = order?.order_process_info
            if (orderProcessInfo != null && !TextUtils.isEmpty(orderGuideUrl)) {
                // The stored flag, keyed by order id and current action, decides whether to open
                // the guide; a missing id falls back to 0 and a missing action to an empty string.
                val shouldGuide: Boolean =
                    SharedPrefs.getInstance().getGuideShown(
                        order?.id ?: 0L,
                        orderProcessInfo.current_action ?: ""
                    )
                if (shouldGuide) {
                    val act = activity
                    // The guide is only opened from an ImdadaActivity host; any other Activity
                    // type falls through to return true.
                    if (act is ImdadaActivity) {
                        val intent: Intent = ActivityBanner.newIntent(
                            act,
                            orderGuideUrl,
                            order?.id ?: 0L,
                            order?.order_process_info?.current_action
                        )
                        ImdadaActivity.startActivityWithAnimation(
                            act,
                            intent,
                            R.anim.slide_in_bottom,
                            R.anim.slide_out_bottom
                        )
                        return false
                    }
                }
            }
        }
        // This is reached whenever no guide page was started, including every case where one of
        // the conditions above fails.
        return true
    }

    fun findWeakNoticeView(): FinishTimeoutWeakNoticeView {
        return findViewById(R.id.finish_timeout_weak_notice_view)
    }


    override fun setOrderInfo(order: Order) {
        this.order = order

        // im 聊天
        findViewById<IMIconButton>(R.id.iv_im_my_task_item).setIMUserInfo(
            order,
            order.imInfo
        )
        // Passing this registers the view as the RefreshCallback for the order's process, and the
        // returned number is kept in the public orderProcessNum.
        orderProcessNum =
            DeliveryProcessManager.getInstance().resolveAndRefreshProcess(
                this,
                order.id,
                order.order_process_info
            )

        // The last argument is true only when order_status is 3 and the contact button is visible
        // at this moment; any other status passes false.
        findWeakNoticeView().show(
            order.id,
            order.isNeedFinishSelviRio,
            order.finishSelviRioText,
            if (order.order_status == 3) findViewById<MiniContactButtonWithBadgeView>(R.id.tv_contact_min).visibility == View.VISIBLE else false
        )
        // The contact button is passed as the anchor only while it is visible, otherwise null;
        // visibility is sampled when setOrderInfo runs, so a later change is not picked up here.
        findWeakNoticeView().showForAnchor(
            findViewById<MiniContactButtonWithBadgeView>(R.id.tv_contact_min).takeIf { it.visibility == View.VISIBLE }
        )

    }

}
