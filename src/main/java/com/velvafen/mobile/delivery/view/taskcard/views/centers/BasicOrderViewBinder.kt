/*
 * Fills a task-card order view from an Order. bindOrder walks a fixed sequence: simple header,
 * exponential fraction countdown, grab rights, address, phone, tags, product, remark and
 * voice-call status, then asks the card to refresh its bottom items. Each section is shown or set
 * GONE by open predicates, so subclasses change what appears by overriding them. The four
 * sub-binders are built lazily through open factory methods. The binder registers itself with the
 * optional display decider, so later tag decisions can rebind or hide activity tags outside
 * bindOrder, while a shared countdown timer singleton drives the fraction view.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.DisplayUtils
import app.util3.EventParams
import app.util3.RemoteConfig
import app.core.click.ClickGuard
import app.delivery.process.DeliveryProcessManager
import app.common.permission.ContactDialogHelper
import app.common.permission.SharedOrderTimer
import app.common.permission.WorkModeUtils
import shared.platform.delivery.ui.view.tag.TagActionListener
import app.taskcard.orderview.GrabRightsBinder
import app.taskcard.orderview.OrderAddressBinder2
import app.taskcard.orderview.OrderCallPhoneBinder
import app.taskcard.orderview.OrderHeaderBinder
import tag.display.CardComponentContact
import tag.display.TagDisplayDecisionData
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast

/**
 * @Name: BasicOrderViewBinder
 * @Description:  基础订单视图绑定器
 */
open class BasicOrderViewBinder<T>(
    val taskCardView: BasicTaskCardOrderView,
    private val displayDecider: CardComponentContact<OrderTaskInfo>?
) : CardComponentContact.TagDisplayListener {
    // 依赖组件实例
    private val timeActionManager: SharedOrderTimer = SharedOrderTimer.getInstance()
    /**
     * Read once per instance; a remote value of 1, which is also the default when the key is
     * unset, lets bindContactClick attach the contact listener; any other value leaves the phone
     * tag without one.
     */
    private val contactReceiverEnabled =
        RemoteConfig.getInt("a_open_contact_receiver", 1) == 1

    /**
     * Once set it is never cleared, so reportExposure starts the shared timer at most once for the
     * life of this binder, however many orders it binds.
     */
    private var exposureLogged: Boolean = false

    /**
     * Lazy creation means the open factory runs on first access rather than in the base
     * constructor, so a subclass override can safely use its own initialised state.
     */
    val simpleHeaderBinder: OrderHeaderBinder by lazy {
        createSimpleHeaderBinder()
    }
    /**
     * Built on first access via createGrabRightsBinder, even when grab rights end up hidden,
     * because bindOrder touches its view in both branches.
     */
    val grabRightsViewBinder by lazy { createGrabRightsBinder() }
    /**
     * Built through the open createAddressBinder on first bindOrder call; the address section is
     * bound unconditionally, so this is always created.
     */
    val addressViewBinder: OrderAddressBinder2 by lazy {
        createAddressBinder()
    }
    /**
     * Created on first access through createPhoneBinder; every phone branch in bindOrder touches
     * it, so it is created on every bind.
     */
    val phoneViewBinder by lazy { createPhoneBinder() }


    /**
     * Can run repeatedly on the same card with different orders, so each branch sets visibility
     * both ways instead of assuming a fresh view; skipping the else branches would leave stale
     * sections from a previous order visible.
     */
    fun bindOrder(
        order: Order,
        forceShowOrderTags: Boolean,
        orderTaskInfo: OrderTaskInfo?,
        pageTypeWithCard: PageTypeWithCard?
    ) {
        DevUtil.d("BasicTaskCardHeaderView", "BasicOrderViewBinder = $displayDecider")
        // Re-registered on each bind so decisions from the decider call onTagDisplayDecision on
        // this binder; with a null decider the assignment is skipped.
        displayDecider?.displayListener = this
        // 1.绑定订单标签，简易头部
        if (shouldShowOrderTags(order, forceShowOrderTags)) {
            // In the base class this branch runs only when forceShowOrderTags is true, since
            // shouldShowOrderTags returns that flag unchanged.
            simpleHeaderBinder.headerView.visibility = View.VISIBLE
            simpleHeaderBinder.bindHeader(order)
        } else {
            simpleHeaderBinder.headerView.visibility = View.GONE
        }
        //2.绑定指数分成部分
        if (shouldShowExponentialFraction(order)) {
            taskCardView.exponentialFractionView.visibility = View.VISIBLE
            // Starts the shared timer, if not already running and not started before by this
            // binder, before the view is bound to it; the trailing callback hides the view
            // whenever bindData invokes it.
            reportExposure()
            taskCardView.exponentialFractionView.bindData(
                orderTaskInfo?.taskId,
                order.id,
                order.recommendScoreTitle ?: "",
                order.recommendScoreCountDownMill,
                timeActionManager
            ) { taskCardView.exponentialFractionView.visibility = View.GONE }
        } else {
            taskCardView.exponentialFractionView.visibility = View.GONE
            // On the hidden path the countdown is reset and the view is re-added as a timer
            // listener, so it is registered again for a later bind.
            resetExponentialFraction()
        }

        // 3.绑定抢权利（公用）
        if (shouldShowGrabRights(order)) {
            grabRightsViewBinder.grabRightsView.visibility = View.VISIBLE
            grabRightsViewBinder.bindGrabRights(
                order.grabRightsLogo,
                order.grabRightsDesc
            )
        } else {
            grabRightsViewBinder.grabRightsView.visibility = View.GONE
        }

        // 4.绑定地址部分
        addressViewBinder.bindOrder(
            order,
            orderTaskInfo,
            pageTypeWithCard,
            displayDecider
        )

        // 5.绑定电话部分
        if (order.firstThreeAndLastFourPhoneOutput != null) {
            bindPhoneNumberByStatus(order)
        } else if (hasLastFourPhone(order)) {
            // The number parameter is the last-four string, or an empty string when it is null or
            // empty.
            AppLogSender.setRealTimeLog(
                "1006352",
                EventParams.of("orderId", order.id)
                    .put("listVersion", 1)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put(
                        "number",
                        if (TextUtils.isEmpty(order.lastFourOfReceiverPhoneInfo?.lastFourOfReceiverPhoneStr)) {
                            ""
                        } else order.lastFourOfReceiverPhoneInfo?.lastFourOfReceiverPhoneStr
                    )
                    .getParams()
            )

            phoneViewBinder.callPhoneView.visibility = View.VISIBLE
            // The second argument marks the receiver as blocked only when resident grayscale is
            // initialised and the order blocks the receiver; the same pair is checked again on
            // click.
            phoneViewBinder.setPhoneDesc(
                order.lastFourOfReceiverPhoneInfo?.lastFourOfReceiverPhoneStr ?: "",
                GrayscaleUtil.isResidentGrayscaleInitialized() && order.isBlockReceiver
            )
            bindContactClick(order)
        } else {
            phoneViewBinder.callPhoneView.visibility = View.GONE
        }

        // 6.绑定标签部分  新版标签展示
        if (isNewTagLayoutEnabled()) {
            taskCardView.oldFlayTagsContainer.visibility = View.GONE
            // 尚未展示或强制刷新时绑定活动标签
            if (displayDecider?.isDisplayed != true || forceShowOrderTags) {
                bindActivityTags(order, orderTaskInfo)
            }
            if (hasBaseTags(order)) {
                taskCardView.orderFlowTagView.visibility = View.VISIBLE
                // Base tags use the page listener, which adds pageType to the shown log, unlike
                // activity tags.
                taskCardView.orderFlowTagView.setTags(
                    order.baseTags, shouldShowActivityTags(),
                    PageTagLogListener(order, pageTypeWithCard)
                )
            } else {
                taskCardView.orderFlowTagView.visibility = View.GONE
            }
        } else {
            // The old path hides both flow views and rebuilds the TextView tags in displayTagView,
            // which also decides oldFlayTagsContainer visibility.
            taskCardView.activityFlowTagsView.visibility = View.GONE
            taskCardView.orderFlowTagView.visibility = View.GONE
            // 老版本code
            bindDisplayTags(order, orderTaskInfo)
        }
        //7.绑定爆品卡相关
        if (hasGoodInfo(order)) {
            taskCardView.productView.visibility = View.VISIBLE
            taskCardView.productView.setProductContent(
                order.id, true, order.goodInfo
            )
        } else {
            taskCardView.productView.visibility = View.GONE
        }

        // Always bound; in the base class remarks use style 2 and are visible, both overridable
        // per subclass.
        taskCardView.remarkView.setOrderRemark(
            order,
            getRemarkStyle(order),
            isRemarkVisible
        )

        // 12.绑定听损状态（展示/隐藏）
        taskCardView.voiceCallStatusView.bindVoiceCallInfo(order.hearLossInfo)
        // 13.刷新布局
        taskCardView.updateBottomItemsVisibility()
    }

    /**
     * Factories are open so subclasses can bind a different header, address, phone or grab-rights
     * view without touching bindOrder.
     */
    open fun createSimpleHeaderBinder(): OrderHeaderBinder =
        OrderHeaderBinder(taskCardView.simpleHeader)

    open fun createAddressBinder(): OrderAddressBinder2 =
        OrderAddressBinder2(taskCardView.addressView)

    open fun createPhoneBinder(): OrderCallPhoneBinder =
        OrderCallPhoneBinder(taskCardView.phoneView)

    open fun createGrabRightsBinder(): GrabRightsBinder =
        GrabRightsBinder(taskCardView.grabRightsView)


    /**
     * Setting the listener replaces any earlier one on contentTagView, so rebinding a card does
     * not stack click handlers.
     */
    fun bindContactClick(order: Order) {
        if (contactReceiverEnabled) phoneViewBinder.callPhoneView.contentTagView.setOnClickListener(
            ContactClickListener(order)
        )
    }


    /**
     * Sends the same bound event as OrderTagLogListener, but its shown event uses a different id
     * and adds pageType, which is null when cardl is null.
     */
    class PageTagLogListener(
        private val order: Order, private val cardl: PageTypeWithCard?
    ) : TagActionListener {
        override fun onTagsBound(tagList: List<Tag>) {
            AppLogSender.setRealTimeLog(
                "1006550",
                EventParams.of("orderId", order.id)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("tagList", tagList.mapNotNull { it.name })
                    .getParams()
            )
        }

        override fun onTagListShown(tagList: List<Tag>) {
            AppLogSender.setRealTimeLog(
                "1006549",
                EventParams.of("orderId", order.id)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("pageType", cardl?.value)
                    .put("tagList", tagList.mapNotNull { it.name })
                    .getParams()
            )
        }
    }

    class ContactClickListener(private val order: Order) : View.OnClickListener {
        override fun onClick(v: View) {
            // Returns with no dialog and no log when ClickGuard.check reports true for this view.
            if (ClickGuard.check(v)) return

            // Blocked receivers get only a toast; the method returns before any dialog or the
            // click log.
            if (GrayscaleUtil.isResidentGrayscaleInitialized() && order.isBlockReceiver) {
                DDToast.showMessage("此单不支持电话，请用在线对话沟通～")
                return
            }
            val activity =
                DadaApplication.getInstance().activityLifecycleTracker.topActivity

            // On the old process path the process id picks the UI: 5010, 5030, 11010 or 11030 open
            // the contact dialog, and any other id opens the finish-contact flow. The new process
            // path always opens the finish-contact flow. The click log follows every path except
            // the two early returns.
            if (!GrayscaleUtil.isNewProcessEnabled()) {
                val processId: Int = DeliveryProcessManager.getInstance()
                    .resolveAndRefreshProcess(null, order.id, order.order_process_info)

                // 特定流程下展示联系弹窗
                if (processId == 5010 || processId == 5030 || processId == 11010 || processId == 11030) {
                    ContactDialogHelper.showContactDialog(
                        activity, order.contact_situation_info, order,
                        2
                    )
                } else {
                    ContactDialogHelper.showFinishContactFlow(
                        true, activity, 2, order
                    )
                }
            } else {
                ContactDialogHelper.showFinishContactFlow(
                    true, activity, 2, order
                )
            }
            AppLogSender.setRealTimeLog(
                "1006598",
                EventParams.of("orderId", order.id).getParams()
            )
        }
    }


    // 可重写的判断方法
    open fun shouldShowOrderTags(
        order: Order,
        forceShowOrderTags: Boolean
    ): Boolean {
        // The base shows the simple header only when the caller forces it; the order is unused
        // here but passed for overrides.
        return forceShowOrderTags
    }

    open fun hasLastFourPhone(order: Order): Boolean {
        // False when the info object is null or its string is null or empty.
        return !TextUtils.isEmpty(order.lastFourOfReceiverPhoneInfo?.lastFourOfReceiverPhoneStr)
    }

    open fun hasGoodInfo(order: Order): Boolean {
        return order.goodInfo != null
    }

    open fun shouldShowGrabRights(order: Order): Boolean {
        // The base never shows grab rights; subclasses opt in by overriding.
        return false
    }

    open fun shouldShowExponentialFraction(order: Order): Boolean {
        // The base never shows the exponential fraction, so bindOrder takes the reset path unless
        // a subclass overrides this.
        return false
    }

    open val isRemarkVisible: Boolean
        get() = true

    open fun shouldShowActivityTags(): Boolean = true

    open fun getRemarkStyle(order: Order): Int = 2

    fun isNewTagLayoutEnabled(): Boolean {
        // The same switch gates both bindOrder's tag path and onTagDisplayDecision, so with it off
        // decisions always hide activity tags.
        return GrayscaleUtil.isOrderDetailListV2Gray(true)
    }

    open fun hasBaseTags(order: Order): Boolean = !order.baseTags.isNullOrEmpty()


    open fun hasActivityTags(order: Order): Boolean = !order.activityTags.isNullOrEmpty()

    /**
     * When orderTaskInfo is a task or assign task and isNoFirstOrderRewardFlag is set, tags with
     * activityType 1 are dropped: types [1, 3] become [3]. Otherwise the list passes unchanged.
     * Visibility is decided from the unfiltered list.
     */
    fun bindActivityTags(order: Order, orderTaskInfo: OrderTaskInfo?) {
        if (hasActivityTags(order)) {
            taskCardView.activityFlowTagsView.visibility = View.VISIBLE
            val listener = OrderTagLogListener(order)
            if (orderTaskInfo != null && (orderTaskInfo.isTask || orderTaskInfo.isAssignTask) && orderTaskInfo.isNoFirstOrderRewardFlag) {
                // 去掉新人保底奖励标签
                val filteredTags = order.activityTags?.filter { it.activityType != 1 }
                taskCardView.activityFlowTagsView.setTags(
                    filteredTags, shouldShowActivityTags(), listener
                )
            } else {
                taskCardView.activityFlowTagsView.setTags(
                    order.activityTags,
                    shouldShowActivityTags(),
                    listener
                )
            }
        } else {
            taskCardView.activityFlowTagsView.visibility = View.GONE
        }
    }

    /**
     * Used for activity tags; its shown event id differs from PageTagLogListener's and carries no
     * pageType.
     */
    class OrderTagLogListener(private val order: Order) : TagActionListener {
        override fun onTagsBound(tagList: List<Tag>) {
            AppLogSender.setRealTimeLog(
                "1006550",
                EventParams.of("orderId", order.id)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("tagList", tagList.mapNotNull { it.name })
                    .getParams()
            )
        }

        override fun onTagListShown(tagList: List<Tag>) {
            AppLogSender.setRealTimeLog(
                "1006548",
                EventParams.of("orderId", order.id)
                    .put("workMode", WorkModeUtils.getCurrentWorkMode())
                    .put("tagList", tagList.mapNotNull { it.name })
                    .getParams()
            )
        }
    }

    fun reportExposure() {
        // If another card already has the timer running, the flag stays false, so a later call can
        // still start it once the timer has stopped.
        if (!timeActionManager.isRunning() && !exposureLogged) {
            timeActionManager.start()
            exposureLogged = true
        }
    }

    /**
     * Reset comes first so the view re-registers with a cleared countdown rather than a leftover
     * value.
     */
    fun resetExponentialFraction() {
        taskCardView.exponentialFractionView.resetCountDown()
        timeActionManager.addActionListener(taskCardView.exponentialFractionView)
    }

    override fun onTagDisplayDecision(decision: TagDisplayDecisionData) {
        DevUtil.d(
            "BasicOrderViewBinder",
            "onTagDisplayDecision: location=${decision.displayLocation}, reason=${decision.reason}"
        )
        // Hides when the decision excludes the order, carries no tags, or the new layout is off;
        // otherwise it rebinds using the decision's own order and task info. A null currentOrder
        // changes nothing.
        if (!decision.isShouldShowInOrder || decision.tags.isNullOrEmpty() || !isNewTagLayoutEnabled()) {
            hideActivityTags()
        } else {
            decision.currentOrder?.let { order ->
                bindActivityTags(order, decision.orderTaskInfo)
            }
        }
    }

    fun hideActivityTags() {
        DevUtil.d("BasicOrderViewBinder", "hideActivityTags called")
        taskCardView.activityFlowTagsView.visibility = View.GONE
    }

    /**
     * Fallback styling keyed by tag id: 259 blue, 0 red, 15 dark red with a fixed hex colour,
     * anything else gray. view1 only supplies resources for colour lookup.
     */
    fun applyTagStyle(view: TextView, view1: View, tag: Tag) {
        when (tag.id) {
            259 -> {
                view.setBackgroundResource(R.drawable.bg_round_blue_line_white)
                view.setTextColor(view1.resources.getColor(R.color.blue_1c89ea))
            }

            0 -> {
                view.setBackgroundResource(R.drawable.bg_round_red_line_white)
                view.setTextColor(view1.resources.getColor(R.color.red_ff7043))
            }

            15 -> {
                view.setBackgroundResource(R.drawable.bg_round_dark_red_line_white)
                view.setTextColor(Color.parseColor("#C81623"))
            }

            else -> {
                view.setBackgroundResource(R.drawable.bg_round_gray_line_white)
                view.setTextColor(view1.resources.getColor(R.color.gray_666666))
            }
        }
    }

    /**
     * The inner null check keeps direct calls consistent with bindOrder, hiding the phone view
     * when the info is missing.
     */
    fun bindPhoneNumberByStatus(order: Order) {
        // 仅在状态 3、9、40 下展示电话信息
        if (order.order_status == 3 || order.order_status == 9 || order.order_status == 40) {
            val namePhoneDescInfo = order.firstThreeAndLastFourPhoneOutput
            if (namePhoneDescInfo != null) {
                phoneViewBinder.callPhoneView.visibility = View.VISIBLE
                phoneViewBinder.callPhoneView.setFirstThreeAndLastFourPhoneNumDesc(
                    order.receiver_name,
                    namePhoneDescInfo,
                    GrayscaleUtil.isResidentGrayscaleInitialized() && order.isBlockReceiver
                )
                // Unlike the fallback log in bindOrder, this one sends lastFourPhone as the number
                // and adds gray set to 1.
                AppLogSender.setRealTimeLog(
                    "1006352",
                    EventParams.of("orderId", order.id)
                        .put("listVersion", 1)
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("number", order.firstThreeAndLastFourPhoneOutput?.lastFourPhone)
                        .put("gray", 1)
                        .getParams()
                )
                bindContactClick(order)
            } else {
                phoneViewBinder.callPhoneView.visibility = View.GONE
            }
        } else {
            phoneViewBinder.callPhoneView.visibility = View.GONE
        }
    }


    /**
     * Tag TextViews are cached in a list stored as displayTagView's tag and reused across binds;
     * the container is cleared first, and each kept tag either reuses the cached view at its index
     * i or inflates one appended when i is past the cache end.
     */
    fun bindDisplayTags(order: Order, orderTaskInfo: OrderTaskInfo?) {
        taskCardView.displayTagView.removeAllViews()
        // The cast assumes displayTagView.tag holds only this list; anything else stored there
        // would fail the cast.
        val viewList: ArrayList<View> = if (taskCardView.displayTagView.tag == null) {
            ArrayList<View>().also {
                taskCardView.displayTagView.tag = it
            }
        } else {
            taskCardView.displayTagView.tag as ArrayList<View>
        }

        if (!CollectionUtils.isEmpty(order.display_tags)) {
            for (i in order.display_tags.indices) {
                val item: Tag? = order.display_tags[i]
                // Null entries and ids 166 and 999 are never shown on this path.
                if (item == null || item.id == 166 || item.id == 999) {
                    continue
                }
                // Tag 49 is hidden in crowd or full-time mode when status is not 1. In hotel or
                // smart-service mode it is hidden only when orderTaskInfo is non-null and not a
                // task. Every other tag is shown.
                val shouldDisplayTag =
                    if (WorkModeUtils.isCrowdOrFullTimeMode() && order.order_status != 1) {
                        item.id != 49
                    } else if (WorkModeUtils.isHotelMode() || WorkModeUtils.isSmartServiceMode()) {
                        if (orderTaskInfo == null || orderTaskInfo.isTask) {
                            true
                        } else {
                            item.id != 49
                        }
                    } else {
                        true
                    }

                if (!shouldDisplayTag) {
                    continue
                }

                val tagTv: TextView
                if (i > viewList.size - 1) {
                    tagTv = View.inflate(taskCardView.context, R.layout.view_tag_v3, null) as TextView
                    tagTv.height = DisplayUtils.dp2px(AppContextHolder.get(), 24f)
                    viewList.add(tagTv)
                } else {
                    tagTv = viewList[i] as TextView
                }

                // parseColor rejects unknown or malformed strings, and the background cast needs a
                // GradientDrawable; any such exception falls back to applyTagStyle. mutate keeps
                // the colour change from reaching other views sharing the drawable.
                try {
                    if (item.isNewStyle) {
                        val drawable = tagTv.background.mutate() as GradientDrawable
                        drawable.setStroke(1, Color.parseColor(item.borderColor))
                        drawable.setColor(Color.parseColor(item.bgColor))
                    } else {
                        val drawable = tagTv.background.mutate() as GradientDrawable
                        drawable.setStroke(1, Color.parseColor(item.color))
                        drawable.setColor(Color.TRANSPARENT)
                    }
                    tagTv.setTextColor(Color.parseColor(item.color))
                } catch (e: Exception) {
                    applyTagStyle(tagTv, taskCardView, item)
                }

                tagTv.text = item.name
                // removeAllViews detached cached views, so they are re-added; the check avoids
                // adding a view that already has a parent.
                if (tagTv.parent == null) {
                    taskCardView.displayTagView.addView(tagTv)
                }
            }
        }

        // 处理彩色标签
        order.color_order?.let { colorOrder ->
            if (colorOrder.id != 0) {
                // Colour tags are inflated fresh on each bind and not cached; an id of 0 means no
                // colour tag.
                val tagTv = View.inflate(taskCardView.context, R.layout.view_tag_color_order, null) as TextView
                tagTv.text = colorOrder.name
                tagTv.setBackgroundResource(colorOrder.bgResource)
                taskCardView.displayTagView.addView(tagTv)
            }
        }

        // Visibility follows the final child count, so an order whose tags were all filtered and
        // with no colour tag hides the old container.
        if (taskCardView.displayTagView.childCount > 0) {
            taskCardView.oldFlayTagsContainer.visibility = View.VISIBLE
            taskCardView.displayTagView.visibility = View.VISIBLE
        } else {
            taskCardView.oldFlayTagsContainer.visibility = View.GONE
            taskCardView.displayTagView.visibility = View.GONE
        }
    }

}
