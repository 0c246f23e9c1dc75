/*
 * Shows a one-line product summary and, when there is detail to show, lets the product row expand
 * and collapse a list of goods rows beneath it. The number of children in detailLayout is the only
 * expanded state. A click when it is empty fills it through populateDetails and turns the arrow to
 * 180 degrees. A click when it has children empties it through clearDetails and turns the arrow
 * back to 0. Each click is first filtered by ClickGuard and logged.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.permission.WorkModeUtils
import app.ui.binding.TaskCardProductBinding
import app.util3.AppContextHolder
import app.util3.EventParams
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.GoodsListOutput
import app.core.click.ClickGuard
import kotlin.jvm.JvmOverloads

/**
 * view for product info that expands the goods details below it when clicked
 */
class TaskCardOrderProductView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val binding = TaskCardProductBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Emptying detailLayout is what marks the section collapsed, because the click handler reads
     * that state from childCount.
     */
    fun clearDetails() {
        binding.detailLayout.removeAllViews()
        binding.detailLayout.visibility = GONE
    }

    /**
     * Private cargo wins: a divider and one row with privacyDesc are added, and the method returns
     * without looking at goodLists. Otherwise a non-empty goodLists adds a divider and one row per
     * cargo. With neither, nothing is added and the layout keeps its current visibility.
     */
    private fun populateDetails(goodsInfo: GoodsListOutput) {
        if (goodsInfo.privacyCargo == true) {
            val line = View(context)
            line.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                line.context.resources.getDimensionPixelSize(R.dimen.dp0_5)
            )
            line.setBackgroundColor(ContextCompat.getColor(line.context, R.color.gray_dddddd))
            binding.detailLayout.addView(line)

            // The row is inflated without a parent, so its root layout attributes are not applied
            // and addView gives it default params.
            val view = LayoutInflater.from(context).inflate(R.layout.item_pop_product2, null)
            val produsctDetail = goodsInfo.privacyDesc ?: ""
            view.findViewById<TextView>(R.id.tv_product_name).text = produsctDetail
            // The count column is hidden because a private row carries only a description.
            view.findViewById<TextView>(R.id.tv_num).visibility = View.GONE
            binding.detailLayout.addView(view)
            binding.detailLayout.visibility = VISIBLE
            return
        }
        if (goodsInfo.goodLists != null && goodsInfo.goodLists.isNotEmpty()) {
            val line = View(context)
            line.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                line.context.resources.getDimensionPixelSize(R.dimen.dp0_5)
            )
            line.setBackgroundColor(ContextCompat.getColor(line.context, R.color.gray_dddddd))
            binding.detailLayout.addView(line)

            for (cargo in goodsInfo.goodLists) {
                val view = LayoutInflater.from(context).inflate(R.layout.item_pop_product2, null)
                view.findViewById<TextView>(R.id.tv_product_name).text = cargo.cargoName
                // A null count is treated as 0 for both the label and the colour choice.
                val num = cargo.cargoNum ?: 0
                view.findViewById<TextView>(R.id.tv_num).text = "x" + num
                // Counts above 1 use red_ff0400, and 0 or 1 use black_333333. For example,
                // cargoNum 3 shows "x3" in red_ff0400.
                if (num <= 1) {
                    view.findViewById<TextView>(R.id.tv_num).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.black_333333
                        )
                    )
                } else {
                    view.findViewById<TextView>(R.id.tv_num).setTextColor(
                        ContextCompat.getColor(
                            context,
                            R.color.red_ff0400
                        )
                    )
                }
                binding.detailLayout.addView(view)
            }
            binding.detailLayout.visibility = VISIBLE
        }
    }

    /**
     * Builds the summary from the non-empty name, weight and count joined by " · ". For example,
     * only weight "1kg" and count "3件" give "1kg · 3件".
     */
    fun setProductContent(orderId: Long, needShowArrow: Boolean, goodsInfo: GoodsListOutput) {
        //商品名称
        var product =
            if (goodsInfo.cargoName.isNullOrEmpty()) "" else goodsInfo.cargoName.toString()
        //商品重量
        if (!goodsInfo.cargoWeight.isNullOrEmpty()) {
            if (product.isNotEmpty()) {
                product += " · "
            }
            product += goodsInfo.cargoWeight
        }
        //商品数量
        if (!goodsInfo.cargoTotalNum.isNullOrEmpty()) {
            if (product.isNotEmpty()) {
                product += " · "
            }
            product += goodsInfo.cargoTotalNum
        }
        val hasPrivacy = goodsInfo.privacyCargo
        val hasGoods = goodsInfo.goodLists != null && goodsInfo.goodLists.isNotEmpty()
        // This rule matches populateDetails: whenever it is true, expanding adds at least a
        // divider and one row, so childCount leaves 0 and the toggle can work.
        val showArrow =
            needShowArrow && ((hasPrivacy != true && hasGoods) || (hasPrivacy == true && !goodsInfo.privacyDesc.isNullOrEmpty()))
        binding.titleText.text = AppContextHolder.getContext().getString(R.string.product_title)
        binding.detailText.text = product
        if (showArrow) {
            binding.arrowIcon.visibility = VISIBLE
            // Rotation 0 marks the collapsed state and 180 the expanded one.
            binding.arrowIcon.rotation = 0f
            binding.productLayout.setOnClickListener { view ->
                if (ClickGuard.isFastClick(view)) {
                    return@setOnClickListener
                }
                // A fixed event id is logged with the order id, work mode and goods info before
                // the section toggles.
                AppLogSender.setRealTimeLog("1006551",
                    EventParams.of("orderId", orderId)
                        .put("workMode", WorkModeUtils.getCurrentWorkMode())
                        .put("goodInfo", goodsInfo)
                        .build()
                )
                if (binding.detailLayout.childCount == 0) {
                    binding.arrowIcon.rotation = 180f
                    populateDetails(goodsInfo)
                } else {
                    binding.arrowIcon.rotation = 0f
                    clearDetails()
                }
            }
        } else {
            binding.arrowIcon.visibility = GONE
            // A listener set on productLayout by an earlier bind is removed along with its click flag.
            binding.productLayout.setOnClickListener(null)
            binding.productLayout.isClickable = false
            isClickable = false
        }
    }
}
