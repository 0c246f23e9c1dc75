/*
 * Fills one task card view from an OrderTaskInfo and routes taps on its order rows. Each bind
 * first pushes the info, page index and card type into a shared CardComponentContact, then
 * refreshes the map container, then binds the warning lines, care tip bar, header and order list
 * in that order. Subclasses supply the warning, header and per-order binders and decide whether
 * rows are clickable. The order list binder reaches back into createOrderBinder and bindOrder
 * through an adapter object, and every child binder is created lazily on first access and shares
 * the same contact.
 */
package com.velvafen.mobile.delivery.view.taskcard.controller.basic

import android.content.Context
import android.view.View
import app.core.click.ClickGuard
import app.config.ConfigKeys
import app.taskcard.header.OrderTaskCardPresenter
import app.taskcard.orderview.OrderCardBinder
import app.taskcard.rainbowbar.TaskCardHeaderPresenter
import tag.display.CardComponentContact
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard.ORDINARY_DISPATCHING
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard.ORDINARY_PICKUP
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard.RESIDENT_DISPATCHING
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard.RESIDENT_PICKUP
import com.velvafen.mobile.delivery.view.taskcard.views.BasicTaskCardView
import com.velvafen.mobile.delivery.view.taskcard.views.cardmap.CardMapContainerView
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicOrderListBinder
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicOrderViewBinder
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicTaskCardOrderView
import com.velvafen.mobile.delivery.view.taskcard.views.centers.BasicTaskOrdersContainerView
import com.velvafen.mobile.delivery.view.taskcard.views.headers.BasicTaskCardHeaderView
import com.velvafen.mobile.delivery.view.taskcard.views.warningtags.TaskCardHeaderWarningLinesView
import com.pelbeza.commons.tools.DevUtil

/**
 *  任务卡控制器：桥接视图与数据模型，负责处理特定管辖范围内的交互行为
 */
abstract class BasicTaskCardController<
        OrderCard : BasicTaskCardView<*>,
        WarningBinder : TaskCardHeaderPresenter,
        HeaderBinder : OrderTaskCardPresenter,
        OrderBinder : BasicOrderViewBinder<OrderTaskInfo?>>(
    val cardView: OrderCard,
) {
    // region helper props
    protected val context: Context get() = cardView.context
    // 关联控件的上下文
    // endregion


    /**
     * Card Component Contact(数据回流): 向外提供重要对外通讯枢纽
     * 给各层级的Controller提供根上下文数据
     */
    private val contact: CardComponentContact<OrderTaskInfo> = CardComponentContact()

    /*
     * Controllers (绑定模型)
     */

    /**
     * 头部控制器 & 色彩条
     */
    private val headerBinder: HeaderBinder by lazy {
        // Lazy, so createHeaderBinder runs at most once per controller, on first use, with the
        // same contact every other child receives.
        createHeaderBinder(cardView.headerView, contact)
    }

    /**
     * 告警控制器
     */
    private val warningBinder: WarningBinder by lazy {
        createWarningBinder(cardView.warningView, contact)
    }

    /**
     * 地图容器：内容
     * 地图容器控件的获取与初始化
     */
    private val mapViewContainer: CardMapContainerView by lazy {
        // The contact is set here when the container is created and again in bind, so on the first
        // bind setContact runs twice.
        cardView.mapViewContainer
            .apply { setContact(contact) }
    }

    /**
     * 订单数据列表：内容
     */
    protected val orderListBinder:
            BasicOrderListBinder<OrderBinder> by lazy {
        createOrderListBinder(cardView.orderCardList, contact)
    }

    // region binding logic
    open fun bind(info: OrderTaskInfo, pageIndex: Int, type: PageTypeWithCard?) {

        /* contact 刷新数据 */

        contact.updateData(info, pageIndex, type)

        /* 地图展示 */

        mapViewContainer.setContact(contact)
        // The contact is updated before any child is touched, so children reading the shared
        // contact during this call see this card's data rather than the previous one's.
        mapViewContainer.updateMapForCard()

        /* 页面控件展示 */

        bindWarning(warningBinder, info, type)
        updateCareTipBar(
            info = info,
            card = type
        )
        bindHeader(headerBinder, info, pageIndex, type)
        bindOrderList(orderListBinder, info, pageIndex, type)
    }

    /**
     * 告警
     */
    protected open fun bindWarning(binder: WarningBinder, info: OrderTaskInfo, card: PageTypeWithCard?) {
        // A null card type falls through to bindOrder(null), just like any type outside the four
        // listed below.
        card?.let {
            when(it) {

                // For these four types the warning binder receives the first order of the node, or
                // null when there is none, and the early return skips the clearing call below.
                ORDINARY_PICKUP,                // 普通门店-取货任务卡
                ORDINARY_DISPATCHING,           // 普通门店-送货任务卡
                RESIDENT_PICKUP,                // 驻店门店-取货任务卡
                RESIDENT_DISPATCHING ->         // 驻店门店-送货任务卡
                    {
                        // 同一配送节点下的首个订单
                        if (info.getFirstOrder() != null) binder.bindOrder(info.getFirstOrder())
                        else binder.bindOrder(null)
                        return
                    }
                else -> { }
            }
        }

        // Reached only for a null or unlisted card type, so the warning binder is cleared.
        binder.bindOrder(null)
    }

    protected open fun updateCareTipBar(info: OrderTaskInfo, card: PageTypeWithCard?) {
        // Reading careTipBarView is wrapped so that a throwing getter skips the tip bar instead of
        // aborting bind; the header and order list are still bound afterwards.
        runCatching {
            cardView.careTipBarView
        }.getOrNull()?.let { careTipBarView ->
            runCatching {
                // Only pickup cards can show a tip, and only while the config switch is on;
                // dispatching, other and null types clear it with null arguments.
                when( card) {

                    ORDINARY_PICKUP,                // 普通门店-取货任务卡
                    RESIDENT_PICKUP ->              // 驻店门店-取货任务卡
                        {
                            // 提示语内容
                            if (ConfigKeys.isTaskCardCareTipBarOpen()) {
                                careTipBarView.showTipSafely(
                                    orderId = info.getFirstOrder()?.id,
                                    careTip = info.getFirstOrder()?.careTipBar,
                                )
                            } else {
                                careTipBarView.showTipSafely(null, null)
                            }
                        }
                    else ->
                        careTipBarView.showTipSafely(null, null)
                }
            }.onFailure {
                // If showing the tip throws, one more attempt clears it and any failure there is
                // swallowed too, so no exception from showTipSafely leaves this method.
                runCatching {
                    // 异常兜底容错
                    careTipBarView.showTipSafely(null, null)
                }.getOrNull()
            }.getOrNull()
        }
    }

    /**
     * 重点：以下属性依赖于业务形态的头部控制器
     */
    protected open fun bindHeader(
        binder: HeaderBinder, info: OrderTaskInfo,
        index: Int, card: PageTypeWithCard?
    ) {
        binder.bind(info, card)
    }

    protected open fun bindOrderList(binder: BasicOrderListBinder<OrderBinder>, info: OrderTaskInfo, index: Int, card: PageTypeWithCard?) {
        val data = info.orderList
        // The whole list goes to the list binder, which calls back into bindOrder for each row
        // through the adapter built in createOrderListBinder.
        binder.bindOrders(data, info, card)
    }

    protected open fun bindOrder(binder: OrderBinder, order: Order, info: OrderTaskInfo, card: PageTypeWithCard?) {
        // Three orders give true and a single order gives false; the same flag goes to the row
        // binder and to onOrderClick.
        val isMultipleItems = info.orderList.size > 1

        binder.bindOrder(order, isMultipleItems, info, card)

        // Checked on every row bind rather than cached, and the listener captures this row's order
        // and info, so rebinding replaces it with one for the current data.
        if (isOrderClickable()) {
            binder.taskCardView
                .setOnClickListener { view: View ->
                    // 防快速连击
                    if (ClickGuard.shouldIgnore(view)) return@setOnClickListener else {
                        // Two guards run in turn: ClickGuard on the view, then runDebounced, whose
                        // lastClickTime is one field shared by all rows of this controller.
                        runDebounced {
                            // 触发Click事件
                            onOrderClick(order, isMultipleItems, info, card) // 必须传递，事件回流，方面定位具体的数据绑定
                        }
                    }
                }
        }
    }

    /**
     * 防快速连击
     */
    private var lastClickTime = 0L
    /**
     * With a 1000 ms interval and the last accepted click at 5000, a click at 5800 is logged and
     * dropped because 800 is not above 1000, while a click at 6001 runs and moves lastClickTime to
     * 6001; a gap of exactly 1000 is dropped because the comparison is strict.
     */
    protected fun runDebounced(function: () -> Unit) =
        System.currentTimeMillis().let {
            if (it - lastClickTime > debounceIntervalMs) {
                lastClickTime = it
                function.invoke()
            }
            else DevUtil.d("debounceItemClick", "repeat clicked")
        }

    /**
     * debounceIntervalMs is a mutable companion field, so changing it affects every controller
     * instance at once.
     */
    companion object {
        // 防抖间隔
        var debounceIntervalMs = 1000L
    }

    /**
     * Does nothing by default; subclasses override it to react to taps that pass both click
     * guards.
     */
    protected open fun onOrderClick(order: Order, isMultipleItems: Boolean, info: OrderTaskInfo, card: PageTypeWithCard?) { /* NOP */ }
    // endregion

    // region child creator
    protected abstract fun createWarningBinder(root: TaskCardHeaderWarningLinesView, contact: CardComponentContact<OrderTaskInfo>): WarningBinder
    protected abstract fun createHeaderBinder(root: BasicTaskCardHeaderView, contact: CardComponentContact<OrderTaskInfo>): HeaderBinder
    protected abstract fun createOrderBinder(root: BasicTaskCardOrderView, contact: CardComponentContact<OrderTaskInfo>): OrderBinder
    protected abstract fun isOrderClickable(): Boolean

    /**
     * Open, so a subclass can supply its own list binder; the default routes row creation and
     * binding back into this controller.
     */
    protected open fun createOrderListBinder(root: BasicTaskOrdersContainerView, contact: CardComponentContact<OrderTaskInfo>): BasicOrderListBinder<OrderBinder> {
        return BasicOrderListBinder(
            root,
            object : OrderCardBinder<OrderBinder> {
                // The context argument is not used here; rows are built through createOrderBinder
                // with the controller's shared contact.
                override fun createBinder(context: Context, view: BasicTaskCardOrderView) = this@BasicTaskCardController.createOrderBinder(view, contact)
                override fun bindOrder(binder: OrderBinder, order: Order, info: OrderTaskInfo, card: PageTypeWithCard?) = this@BasicTaskCardController.bindOrder(binder, order, info, card)
            })
    }
    // endregion
}
