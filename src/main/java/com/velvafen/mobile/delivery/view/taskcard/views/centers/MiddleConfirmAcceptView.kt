/*
 * Shows the middle of an accept-order card. A single order is shown in one inset view, while two
 * or more orders become fixed-width cards appended to a horizontally scrolling list. bindOrders
 * chooses the path from the order count and a config value, and when that value is 2 it builds the
 * first two cards at once and passes the rest to scheduleAsyncLoad. Every card comes from
 * createOrderCard, which sizes it through applyCardLayout. Attaching turns on a light status bar
 * for the host Activity, and detaching turns it off and cancels the scope, which drops any pending
 * async cards.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.v2.Order

import app.config.ConfigKeys
import app.ui.binding.ConfirmAcceptOrderBinding
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.StatusBarUtil

import androidx.core.content.ContextCompat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 确认接单卡片中间部分
 * 包含单个订单和多个订单的处理，以及异步加载和滚动视图
 */

class MiddleConfirmAcceptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Inflated with attachToParent set to true, so the layout becomes a child of this FrameLayout
     * during construction.
     */
    private val binding: ConfirmAcceptOrderBinding = ConfirmAcceptOrderBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * These getters read through binding on every access instead of holding their own references.
     */
    private val singleOrderView get() = binding.singleOrderView
    private val multiOrderView get() = binding.basicOrderList
    private val scrollView get() = binding.horizontalScroll

    // 支持的最大内联订单数量
    private val maxInlineOrders = 2

    // 卡片宽度
    private val cardWidth: Int =
        DisplayUtils.getScreenWidth(AppContextHolder.get()).times(0.85).toInt()


    // 协程作用域
    val scope: CoroutineScope = MainScope()

    /**
     * 设置订单数据
     */
    fun bindOrders(orderTaskInfo: OrderTaskInfo) {
        // An empty list falls to the else branch, which only hides the single view and leaves the
        // multi list unchanged.
        val orders = orderTaskInfo.orderList
        when {
            orders.size == 1 -> {
                // 单个订单显示
                singleOrderView.visibility = View.VISIBLE

                singleOrderView.bindOrder(orderTaskInfo.firstOrder, orderTaskInfo)
                singleOrderView.background = ContextCompat.getDrawable(
                    context, R.drawable.bg_f8f8f8_2_00f8f8f8
                )
                (singleOrderView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    // The single card is inset 16dp on both sides, while the multi list below gets
                    // only a left margin.
                    leftMargin = DisplayUtils.dip2px(context, 16F)
                    rightMargin = DisplayUtils.dip2px(context, 16F)
                    // Reassigning layoutParams is what makes the changed margins take effect.
                    singleOrderView.layoutParams = this
                }
            }

            orders.size > 1 -> {
                // 多个订单显示
                singleOrderView.visibility = View.GONE
                multiOrderView.visibility = View.VISIBLE
                scrollView.visibility = View.VISIBLE

                (multiOrderView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    // Only the left margin is set, so the horizontal list runs to the right edge.
                    leftMargin = DisplayUtils.dip2px(context, 16F)
                    multiOrderView.layoutParams = this
                }

                // With value 2 and five orders, cards for orders 0 and 1 are added now and orders
                // 2 to 4 go to scheduleAsyncLoad. Any other value renders every card
                // synchronously.
                if (ConfigKeys.getOptimizeCombinedOrderScene() == 2) {
                    // This branch runs only with at least two orders, so subList(0, 2) stays in
                    // range.
                    val preloadOrders = orders.subList(0, maxInlineOrders)
                    // 首屏立即渲染
                    for (order in preloadOrders) {
                        val cardView = createOrderCard().apply {
                            bindOrder(
                                order,
                                orderTaskInfo
                            )
                        }
                        multiOrderView.addView(cardView)
                    }

                    // 剩余订单异步加载
                    if (orders.size > maxInlineOrders) {
                        val remainingOrders = orders.subList(maxInlineOrders, orders.size)
                        scheduleAsyncLoad(remainingOrders, orderTaskInfo)
                    }
                } else {
                    // 全部渲染
                    for (order in orders) {
                        val cardView = createOrderCard().apply {
                            bindOrder(order, orderTaskInfo)
                        }

                        multiOrderView.addView(cardView)
                    }
                }
            }

            else -> {
                singleOrderView.visibility = View.GONE
            }
        }
    }

    /**
     * 应用统一的卡片布局
     */
    private fun applyCardLayout(orderView: ConfirmAcceptTaskCardOrderView) {
        // Fresh LinearLayout params replace whatever the card had, giving width cardWidth (85% of
        // screen width, e.g. 918px on a 1080px screen) and a wrapped height.
        orderView.layoutParams = LinearLayout.LayoutParams(
            cardWidth,
            LayoutParams.WRAP_CONTENT
        )
        (orderView.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            // The 8dp right margin separates neighbouring cards in the row.
            rightMargin = DisplayUtils.dip2px(context, 8F)
            orderView.layoutParams = this
        }
    }

    /**
     * 创建并初始化订单卡片视图
     */
    private fun createOrderCard(): ConfirmAcceptTaskCardOrderView {
        // Each call returns a new, unbound card, and callers call bindOrder themselves.
        return ConfirmAcceptTaskCardOrderView(context).apply {

            measure(cardWidth, 0)

            // 确保背景颜色与单个订单一致
            background = ContextCompat.getDrawable(
                context, R.drawable.bg_f8f8f8_2_00f8f8f8
            )

            // Applied last, so the card carries LinearLayout params when it is added to
            // multiOrderView.
            applyCardLayout(this)
        }
    }

    /**
     * 计划异步加载
     */
    private fun scheduleAsyncLoad(
        remainingOrders: List<Order>,
        orderTaskInfo: OrderTaskInfo
    ) {
        // MainScope runs this on the main thread, and cancelling the scope on detach stops it at
        // any suspension point, including the delay.
        scope.launch {

            // Cards for the remaining orders are created in parallel on the Default dispatcher and
            // awaited together. A card whose creation throws is logged and becomes null.
            val views = withContext(Dispatchers.Default) {
                remainingOrders.map {
                    async {
                        runCatching { createOrderCard() }.onFailure { it.printStackTrace() }.getOrNull()
                    }
                }.awaitAll()
            }

            // 延迟150ms
            delay(150)

            // A failure while binding or adding stops the rest of the loop but is caught here
            // instead of crashing.
            runCatching {
                // 检查控件仍附加且数量一致
                if (isAttachedToWindow && views.size == remainingOrders.size) {
                    // The index pairs each card with its order, which works because map and
                    // awaitAll keep list order. Null entries are skipped.
                    views.forEachIndexed { index, orderView ->
                        orderView?.apply {
                            bindOrder(remainingOrders[index], orderTaskInfo)
                            multiOrderView.addView(this)
                        }
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (context as? Activity)?.let {
            // Applies only when the context is itself an Activity, and any other context skips the
            // status bar change.
            StatusBarUtil.setLightStatusBar(it, true)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        (context as? Activity)?.let {
            // Reverses the light status bar set in onAttachedToWindow.
            StatusBarUtil.setLightStatusBar(it, false)
        }
        runCatching {
            // Cancelling ends any async card load that scheduleAsyncLoad still has pending.
            scope.cancel()
        }.onFailure { it.printStackTrace() }
    }
}
