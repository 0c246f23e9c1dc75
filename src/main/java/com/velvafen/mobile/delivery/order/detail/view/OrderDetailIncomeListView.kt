/*
 * Fills the order income section from one OrderFeeVo. setOrder picks the title from two flags,
 * then rebuilds the income list as one key/value row per earning item, plus a red total row when a
 * total is given. It also shows the settlement-rules link only when a fee description URL is
 * present. The list is cleared at the start of each call, so calling setOrder again replaces the
 * rows instead of appending to them. The link's listener opens that URL in a web view and drops
 * clicks that ClickGuard reports as fast.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.core.click.ClickGuard
import app.navigation.RouteNavigator
import app.ui.binding.OrderIncomeListBinding
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.v2.OrderFeeVo

/*
* 配置说明：
* 传递收入列表的接口数据
* */
class OrderDetailIncomeListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val binding =
        OrderIncomeListBinding.inflate(LayoutInflater.from(context), this, true)

    // 订单收入
    // isFinal true-实际收入 false-预计收入
    // settlement true-显示结算标题，优先于 isFinal
    // feeVo 订单收入列表
    fun setOrder(isFinal: Boolean, settlement: Boolean, feeVo: OrderFeeVo) {
        // settlement takes priority over isFinal, so settlement=true with isFinal=false still
        // shows order_real_income_title, not order_expect_income.
        if (settlement) {
            binding.incomeTitle.setText(R.string.order_real_income_title)
        } else {
            if (isFinal) {
                binding.incomeTitle.setText(R.string.order_real_income)
            } else {
                binding.incomeTitle.setText(R.string.order_expect_income)
            }
        }
        binding.linearOrderIncome.run {
            // Without this clear, each repeated setOrder would stack another copy of every row; a
            // null earningItems leaves the list empty.
            removeAllViews()
            feeVo.earningItems?.forEach { item ->
                OrderDetailItemLeftBtnKVView(this@OrderDetailIncomeListView.context).also {
                    // Null item fields are shown as empty text rather than passed on as null.
                    it.setKeyName(item.itemName ?: "")
                    it.setValueName(item.incomeInfo ?: "")
                    it.setLeftBtn(item.richText, item.backGroundColor)
                    it.setDesc(item.desc)
                    addView(it)
                    (it.layoutParams as LinearLayout.LayoutParams).run {
                        topMargin = DisplayUtils.dip2px(this@OrderDetailIncomeListView.context, 16f)
                        it.layoutParams = this
                    }
                }
            }
        }
        // The total row is added after all item rows, so it always sits last, and it is skipped
        // when totalFee is null or empty; inside run, this is the string, while context still
        // resolves to the view's context.
        feeVo.totalFee?.takeIf { it.isNotEmpty() }?.run {
            OrderDetailItemLeftBtnKVView(context).also {
                it.setKeyName("合计")
                it.setValueName(feeVo.totalFee)
                it.setValueColor(ContextCompat.getColor(context, R.color.red_ff0400))
                binding.linearOrderIncome.addView(it)
                (it.layoutParams as LinearLayout.LayoutParams).run {
                    topMargin = DisplayUtils.dip2px(context, 16f)
                    it.layoutParams = this
                }
            }
        }

        // apply returns the view, which is never null, so the GONE branch runs only when the URL
        // is null or empty.
        feeVo.feeDescpageUrl?.takeIf { it.isNotEmpty() }?.let {
            binding.settlementRules.apply {
                visibility = View.VISIBLE
                setOnClickListener(
                    FeeDescClickListener(
                        feeVo
                    )
                )
            }
        } ?: run { binding.settlementRules.visibility = View.GONE }
    }

    /**
     * Keeps the whole fee object and reads feeDescpageUrl only when a click arrives.
     */
    class FeeDescClickListener constructor(private val orderFeeVo: OrderFeeVo) :
        OnClickListener {
        override fun onClick(view: View) {
            if (ClickGuard.isFastClick(view)) {
                return
            }
            RouteNavigator.openWebViewSimple(this.orderFeeVo.feeDescpageUrl)
        }
    }
}
