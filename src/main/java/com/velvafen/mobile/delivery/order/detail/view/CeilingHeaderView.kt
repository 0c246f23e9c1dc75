/*
 * Shows a collapsible header for an order detail screen, filled from the order under the selected
 * tab: type tags, an income figure, an over-distance badge, a receipt row and a time-efficiency
 * block. Callers pass the orders through setOrderList and link tabs to a ViewPager through
 * setViewPager. Either path changes orders or selectedIndex and then runs refreshViews, which
 * rebuilds every section from effectiveOrder. Tapping the over-distance badge opens a bubble popup
 * with the order's HTML description, placed above or below the badge depending on the host
 * activity's panel state.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.RefreshOrderDetailEvent
import com.velvafen.mobile.delivery.order.detail.BaseOrderDetailActivity
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.google.android.material.tabs.TabLayout
import androidx.core.text.HtmlCompat
import app.util3.DisplayUtils
import app.util3.RemoteConfig
import app.config.ConfigKeys
import app.ui.binding.CeilingHeaderViewBinding as LayoutCeilingHeaderViewBinding
import app.order.detail.hint.InviteBannerHelper
import app.exceptionreport.ArrowBubblePopup
import app.core.click.ClickGuard
import org.greenrobot.eventbus.EventBus

class CeilingHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): FrameLayout(context, attrs) {
    /**
     * Inflated and attached to this FrameLayout during construction, and public so the host can
     * reach its child views directly.
     */
    val binding = LayoutCeilingHeaderViewBinding.inflate(LayoutInflater.from(getContext()), this, true)

    /**
     * Set only by tab selection and not reset when a new list arrives, so every read first checks
     * it against orders.size.
     */
    private var selectedIndex = 0
    private var orders: List<BaseOrder> = emptyList()

    init {
        binding.overDistance.setOnClickListener {
            if (ClickGuard.isFastDoubleClick(it)) return@setOnClickListener
            // The click can come before setOrderList, or after a shorter list arrived; in those
            // cases no popup is shown.
            if (orders.isNotEmpty() && selectedIndex < orders.size) {
                showOverDistanceTip(orders[selectedIndex])
            }
        }
    }

    /**
     * Null when the list is empty or the index is past its end; with two orders and selectedIndex
     * 2 it yields null, which each update treats as having no order.
     */
    private val effectiveOrder: BaseOrder?
        private get() = if (orders.isEmpty() || selectedIndex >= orders.size) {
            null
        } else orders[selectedIndex]

    /**
     * The order of calls matters: timeEnd's visibility is read from groupIncome, overDistance and,
     * in the flagged branch, groupReceipt, so those must be set first.
     */
    private fun refreshViews() {
        updateOrderTypeTags()
        updateIncomeVisibility()
        updateOverDistanceVisibility()
        // Remote integer flag with default 0; only the value 1 selects the variant that also
        // updates and consults the receipt row.
        val config = RemoteConfig.getInt("a_product_list_meituan_style", 0)
        if (config == 1) {
            //美团样式
            updateReceiptVisibility()
            // In this variant timeEnd is hidden only when income, badge and receipt are all gone;
            // with income and badge gone but the receipt shown, timeEnd stays visible.
            if (binding.groupIncome.visibility == GONE && binding.overDistance.visibility == GONE) {
                if (binding.groupReceipt.visibility == GONE) {
                    binding.timeEnd.visibility = GONE
                } else {
                    binding.timeEnd.visibility = VISIBLE
                }
            } else {
                binding.timeEnd.visibility = VISIBLE
            }
        } else {
            // Here the receipt group is neither updated nor read, so it keeps whatever visibility
            // it last had.
            if (binding.groupIncome.visibility == GONE && binding.overDistance.visibility == GONE) {
                binding.timeEnd.visibility = GONE
            } else {
                binding.timeEnd.visibility = VISIBLE
            }
        }
        updateTimeEfficiency()
    }

    fun updateOverDistanceVisibility() {
        val baseOrder = effectiveOrder
        // With no effective order the badge keeps its previous visibility instead of being hidden.
        if (baseOrder != null) {
            if (TextUtils.isEmpty(baseOrder.over_distance_desc)) {
                binding.overDistance.visibility = GONE
            } else {
                binding.overDistance.visibility = VISIBLE
            }
        }
    }

    /**
     * Shows earnings only for an Order whose status is 1 or 8, when Transporter does not ask to
     * hide income and the text is non-empty. It returns whether the group is shown, though
     * refreshViews does not use the result.
     */
    fun updateIncomeVisibility(): Boolean {
        val baseOrder = effectiveOrder
        if (baseOrder is Order &&
            (baseOrder.order_status == 1 || baseOrder.order_status == 8) &&
            !Transporter.get().needHideIncome() &&
            !TextUtils.isEmpty(baseOrder.totalEarnings)
        ) {
            binding.groupIncome.visibility = VISIBLE
            binding.tvIncome.text = baseOrder.totalEarnings
            return true
        }
        binding.groupIncome.visibility = GONE
        return false
    }

    /**
     * Status rule is the opposite of income's: the row needs a status other than 1 and 8, a null
     * or empty receiptNos, and both name and number set. Status 2 with empty receiptNos and both
     * fields filled shows it.
     */
    fun updateReceiptVisibility() {
        val baseOrder = effectiveOrder
        if (baseOrder is Order &&
            baseOrder.order_status != 1 &&
            baseOrder.order_status != 8 &&
            (baseOrder.receiptNos == null || baseOrder.receiptNos.isEmpty()) &&
            !TextUtils.isEmpty(baseOrder.receiptName) &&
            !TextUtils.isEmpty(baseOrder.receiptNo)
        ) {
            binding.groupReceipt.visibility = VISIBLE
            binding.tvCardHeaderReceiptName.text = baseOrder.receiptName
            binding.tvCardHeaderReceiptNo.text = baseOrder.receiptNo
            return
        }

        binding.groupReceipt.visibility = GONE
    }

    fun updateTimeEfficiency() {
        val baseOrder = effectiveOrder
        if (baseOrder != null) {
            // A new timeout listener is passed on every refresh; on timeout it posts
            // RefreshOrderDetailEvent to the default EventBus so a subscriber can reload the
            // order.
            binding.timeEfficiency.setOrder(baseOrder, object : OrderDetailTimeEfficiencyView.OnTimeoutListener {
                override fun onTimeout(order: Order) { EventBus.getDefault().post(RefreshOrderDetailEvent()) }
            })
            binding.timeEfficiency.visibility = VISIBLE
            // A null remark or an empty body hides the description; otherwise the body is rendered
            // as compact HTML.
            if (baseOrder.order_additional_remark?.body.isNullOrEmpty()) {
                binding.timeEfficiencyDesc.visibility = GONE
            } else {
                binding.timeEfficiencyDesc.visibility = VISIBLE
                binding.timeEfficiencyDesc.text =
                    HtmlCompat.fromHtml(baseOrder.order_additional_remark.body, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }
        } else {
            binding.timeEfficiency.visibility = GONE
            binding.timeEfficiencyDesc.visibility = GONE
        }
    }


    fun updateOrderTypeTags() {
        // With the reservation feature switched off, the tags are hidden and cleared whatever the
        // order holds.
        if (!ConfigKeys.isReservationOrderFeatureOpen()) {
            binding.orderDetailTypeTags.visibility = GONE
            binding.orderDetailTypeTags.setCommonLabelPopTags(emptyList())
        } else {
            val baseOrder = effectiveOrder
            val tags = baseOrder?.orderTypeTags
            if (tags == null || tags.isEmpty()) {
                binding.orderDetailTypeTags.visibility = GONE
                binding.orderDetailTypeTags.setCommonLabelPopTags(emptyList())
            } else {
                binding.orderDetailTypeTags.visibility = VISIBLE
                // The order's label popup contents are passed along so each tag can open its own
                // popup text.
                binding.orderDetailTypeTags.setCommonLabelPopTags(tags, true, commonLabelPopupContents = baseOrder?.labelPopupContent)
            }
        }
    }

    private fun showOverDistanceTip(baseOrder: BaseOrder) {
        // Panel state 3 on the host activity puts the bubble above the badge; any other state, or
        // a context that is not a BaseOrderDetailActivity, puts it below.
        if (context is BaseOrderDetailActivity && (context as BaseOrderDetailActivity).currentPanelState == 3) {
            showPopupAbove(binding.overDistance, 0, baseOrder)
        } else {
            showPopupBelow(binding.overDistance, 0, baseOrder)
        }
    }

    /**
     * Builds the bubble from the top-arrow layout plus the shared content layout; tapping either
     * the arrow view or the text dismisses it, and ClickGuard drops fast repeated taps.
     */
    private fun showPopupAbove(target: View, type: Int, baseOrder: BaseOrder) {
        val popup = ArrowBubblePopup(target.context)
        val customView = inflate(context, R.layout.view_bubble_arrow_top_new, null)
        popup.setCustomView(customView)
        popup.isOutsideTouchable = true
        popup.isTouchable = true
        popup.isFocusable = true
        customView.setOnClickListener {
            if (ClickGuard.isFastDoubleClick(it)) return@setOnClickListener
            popup.dismiss()
        }
        val contentDesc = inflate(target.context, R.layout.collect_real_pay_popup, null)
        val tvContent = contentDesc.findViewById<TextView>(R.id.tvContent)
        val content = getOverDistanceDesc(baseOrder, type)
        // An empty description leaves tvContent with whatever text the layout gives it.
        if (!TextUtils.isEmpty(content)) {
            // The flagged fromHtml overload exists from API 24 (N); older versions use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvContent.text = (Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT))
            } else {
                tvContent.text = (Html.fromHtml(content))
            }
        }
        tvContent.setOnClickListener {
            if (ClickGuard.isFastDoubleClick(it)) return@setOnClickListener
            popup.dismiss()
        }
        popup.addContentView(contentDesc)
        popup.showWithArrow(target)
    }

    /**
     * Same construction as showPopupAbove, but with the down-arrow layout, and placed through
     * showWhenMeasured with offsets of 2dp and 32dp converted by DisplayUtils.dip2px.
     */
    private fun showPopupBelow(target: View, type: Int, baseOrder: BaseOrder) {
        val popup = ArrowBubblePopup(target.context)
        val customView = inflate(target.context, R.layout.view_bubble_arrow_down_new, null)
        popup.setCustomView(customView)
        popup.isOutsideTouchable = true
        popup.isTouchable = true
        popup.isFocusable = true
        customView.setOnClickListener {
            if (ClickGuard.isFastDoubleClick(it)) return@setOnClickListener
            popup.dismiss()
        }
        val contentDesc = inflate(target.context, R.layout.collect_real_pay_popup, null)
        val tvContent = contentDesc.findViewById<TextView>(R.id.tvContent)
        val content = getOverDistanceDesc(baseOrder, type)
        if (!TextUtils.isEmpty(content)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvContent.text = (Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT))
            } else {
                tvContent.text = (Html.fromHtml(content))
            }
        }
        tvContent.setOnClickListener {
            if (ClickGuard.isFastDoubleClick(it)) return@setOnClickListener
            popup.dismiss()
        }
        popup.addContentView(contentDesc)
        popup.showWhenMeasured(
            target, true,
            DisplayUtils.dip2px(context, 2f), DisplayUtils.dip2px(context, 32f)
        )
    }

    /**
     * Returns over_distance_desc when the argument is a BaseOrder and an empty string for any
     * other type.
     */
    private fun <T> getOverDistanceDesc(t: T, type: Int): String {
        var tipContent = ""
        if (t is BaseOrder) {
            tipContent = (t as BaseOrder).getOver_distance_desc()
        }
        return tipContent
    }

    /**
     * 设置TabLayout是否可见
     */
    fun setTabLayoutVisibility(visible: Int) {
        binding.tabLayout.visibility = visible
    }

    /**
     * Binds the invite banner image to this order's invite element and id; it does not depend on
     * orders or selectedIndex.
     */
    fun setOrderActivity(order: BaseOrder) {
        InviteBannerHelper.bindInviteBanner(
            order.inviteNewSupplierElement,
            binding.ivScanCodeInvitation,
            order.id
        )
    }

    /**
     * Replaces the list and refreshes at once. selectedIndex is kept, so a list shorter than the
     * index leaves every section in its no-order state.
     */
    fun setOrderList(orderList: List<BaseOrder>) {
        this.orders = orderList
        refreshViews()
    }

    fun setSlideProportion(proportion: Float) {
        val tipView = binding.iconDragArrowUp
        val lp = tipView.layoutParams
        // Arrow height shrinks linearly with proportion: 0 gives the full 5dp in pixels, 0.5 gives
        // half, 1 gives 0. At a density of 2 that is 10px, 5px and 0px.
        lp.height = ((1 - proportion) * DisplayUtils.dip2px(context, 5f)).toInt()
        tipView.layoutParams = lp
    }

    /**
     * setupWithViewPager links tabs and pager; the extra listener keeps the pager switch through
     * super, then records the position, refreshes the header for that order and reports the index
     * to the caller. Until a tab is selected, selectedIndex stays at 0.
     */
    fun setViewPager(viewPager: ViewPager, onTabChanged: (index: Int) -> Unit) {
        binding.tabLayout.setupWithViewPager(viewPager)
        binding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            override fun onTabSelected(tab: TabLayout.Tab) {
                super.onTabSelected(tab)
                selectedIndex = tab.position
                refreshViews()
                onTabChanged(selectedIndex)
            }
        })
    }

}
