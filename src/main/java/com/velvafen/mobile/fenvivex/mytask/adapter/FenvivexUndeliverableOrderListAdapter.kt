/*
 * Binds one VanOrder into each list row: both addresses, at most one bill button, the time text
 * and its color, earnings, a flow of colored tags, and optional description and price-tip lines.
 * convert runs every time a row is bound, so each view it touches is set again on each pass. A
 * null holder or order makes every access a no-op or a null text rather than a crash. Both button
 * listeners carry the same order, and the order's bill flags pick which button is visible.
 */
package com.velvafen.mobile.fenvivex.mytask.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.velvafen.mobile.delivery.widget.flow.FlowItemAdapter
import app.util3.DisplayUtils
import app.util3.ViewUtils
import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.view.tagflowlayout.FlowLayout
import com.velvafen.mobile.delivery.view.tagflowlayout.TagFlowLayout
import com.velvafen.mobile.fenvivex.R
import com.velvafen.mobile.fenvivex.pojo.VanOrder

class FenvivexUndeliverableOrderListAdapter :
    EasyQuickAdapter<VanOrder>(R.layout.item_fenvivex_cant_deliver_item) {

    /**
     * With a null order, both flag checks below fail, so the else branch hides both buttons and
     * every text is set to null.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder?, e: VanOrder?) {

        val tvStartAddress = helper?.getView<TextView>(R.id.tvFromAddress)
        val tvEndAddress = helper?.getView<TextView>(R.id.tvToAddress)
        val btnRight = helper?.getView<Button>(R.id.btn_fenvivex_item_right)
        val btnLeft = helper?.getView<Button>(R.id.btn_fenvivex_item_left)

        val tvTime = helper?.getView<TextView>(R.id.tv_fenvivex_item_time)
        val tvPrice = helper?.getView<TextView>(R.id.tv_fenvivex_item_price)
        val tvPriceTip = helper?.getView<TextView>(R.id.tv_fenvivex_item_price_tip)
        val flTags = helper?.getView<TagFlowLayout>(R.id.fl_fenvivex_item_tags)
        val tvDesc = helper?.getView<TextView>(R.id.tv_fenvivex_item_desc)

        tvStartAddress?.text = e?.supplierAddress
        tvEndAddress?.text = e?.receiverAddress

        // startBill is checked first, so an order with startBill = 1 and modifyBill = 1 shows only
        // the right start-bill button; any other values, null included, hide both buttons.
        when {
            1 == e?.startBill -> {
                btnRight?.text = this.mContext?.getString(R.string.fenvivex_start_bill)
                btnRight?.visibility = View.VISIBLE
                btnLeft?.visibility = View.GONE
            }
            1 == e?.modifyBill -> {
                btnLeft?.text = this.mContext?.getString(R.string.fenvivex_modify_bill)
                btnRight?.visibility = View.GONE
                btnLeft?.visibility = View.VISIBLE
            }
            else -> {
                ViewUtils.gone(btnRight)
                ViewUtils.gone(btnLeft)
            }
        }

        // Listeners are set even on hidden buttons, and each captures this row's order, so a
        // recycled row opens the order it was last bound to.
        btnRight?.setOnClickListener(FenvivexOrderClickListener(e))
        btnLeft?.setOnClickListener(FenvivexOrderSecondaryClickListener(e))

        // A non-empty status text wins; a null or empty status falls back to the time-limit text.
        tvTime?.text = if (e?.deliveryStatusString.isNullOrEmpty()) {
            e?.orderTimeLimitString
        } else {
            e?.deliveryStatusString
        }

        // Color.parseColor throws on a null or malformed color string; runCatching swallows that
        // so binding goes on and the current text color stays as it is.
        runCatching {
            tvTime?.setTextColor(
                Color.parseColor(e?.orderTimeLimitColor)
            )
        }

        // A null earnings value sets null text, which the TextView shows as empty.
        tvPrice?.text = e?.earnings?.toString()

        // A new adapter is built on each bind from displayTags, and getView inflates a fresh
        // TextView for every tag.
        flTags?.adapter = object : FlowItemAdapter<Tag>(e?.displayTags) {
            override fun getView(
                flowLayout: FlowLayout?,
                index: Int,
                tag: Tag?
            ): View {
                val textView = View.inflate(mContext, R.layout.view_tag_v3, null) as TextView
                textView.setBackgroundResource(R.drawable.bg_round_blue_line_white)
                // mutate gives this view its own drawable state, so changing the stroke color does
                // not alter other views that share the same background resource.
                val background = textView.background?.mutate()
                if (background is GradientDrawable) {
                    val gradientDrawable = background
                    try {
                        // 1-pixel border in the tag's own color; a null or unparsable color is
                        // ignored and the resource's stroke stays.
                        gradientDrawable.setStroke(1, Color.parseColor(tag?.borderColor))
                    } catch (ignored: Exception) {
                    }

                }
                try {
                    // Same guard for the font color: a bad value keeps the layout's default color.
                    textView.setTextColor(Color.parseColor(tag?.fontColor))
                } catch (ignored: Exception) {
                }

                // The 4dp right and 5dp bottom margins space the tags.
                val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.setMargins(0, 0, TagFlowLayout.dp2px(mContext, 4f),
                    TagFlowLayout.dp2px(mContext, 5f))
                textView.layoutParams = layoutParams
                textView.height = DisplayUtils.dp2px(mContext, 20f)
                textView.text = tag?.name
                return textView
            }
        }

        // The description collapses to GONE when orderInfo is null or empty, so it takes no space
        // in the row.
        if (!TextUtils.isEmpty(e?.orderInfo)) {
            ViewUtils.visible(tvDesc)
            tvDesc?.text = e?.orderInfo
        } else {
            ViewUtils.gone(tvDesc)
        }

        // The price tip follows the same rule, driven by carriageExpenseShow.
        if (!TextUtils.isEmpty(e?.carriageExpenseShow)) {
            ViewUtils.visible(tvPriceTip)
            tvPriceTip?.text = e?.carriageExpenseShow
        } else {
            ViewUtils.gone(tvPriceTip)
        }
    }
}
