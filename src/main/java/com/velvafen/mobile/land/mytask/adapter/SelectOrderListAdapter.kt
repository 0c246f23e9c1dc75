/*
 * Binds each DataList order to one item_select_order row. The row shows a selection check area,
 * controlled by the constructor flag, plus the remark, the order number, a weight and piece-count
 * line, and a flow of tag chips coloured from each tag's color string. The margins of the
 * order-number block change with whether a remark and tags are present. Taps on the check area are
 * registered on the holder, so the owning list's child-click handling decides selection.
 */
package com.velvafen.mobile.land.mytask.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import app.util3.DisplayUtils
import app.util3.ViewUtils

import com.chad.library.adapter.base.BaseViewHolder
import com.velvafen.mobile.delivery.common.adapter.EasyQuickAdapter
import com.velvafen.mobile.delivery.pojo.landdelivery.DataList
import com.velvafen.mobile.land.R
import com.pelbeza.commons.view.FlowLayout

import java.text.DecimalFormat

/**
 * hideCheck is fixed for the adapter's lifetime; when true, the check area is hidden on every row
 * and item.isCheck is never read.
 */
class SelectOrderListAdapter(
    private val hideCheck: Boolean
) : EasyQuickAdapter<DataList>(R.layout.item_select_order) {

    /**
     * A new DecimalFormat is built per call, so the result always has two decimals; e.g.
     * orderWeight 3.5 and goodsCount 2 give "3.50公斤  2件".
     */
    private fun buildWeightText(item: DataList): SpannableStringBuilder {
        val df = DecimalFormat("0.00")
        return SpannableStringBuilder()
            .append(df.format(item.orderWeight))
            .append("公斤  ")
            .append(item.goodsCount.toString())
            .append("件")
    }

    override fun convert(helper: BaseViewHolder, item: DataList) {
        // 选择状态
        if (hideCheck) {
            ViewUtils.hide(helper.getView<View>(R.id.ll_check))
        } else {
            ViewUtils.show(helper.getView<View>(R.id.ll_check))
            // A null isCheck is shown as unchecked.
            helper.getView<ImageView>(R.id.selectCheckBox).setImageResource(
                if (item.isCheck ?: false)
                    R.drawable.check_style_round_checked
                else
                    R.drawable.check_style_round_unchecked
            )
        }

        // 备注
        val tTag1 = helper.getView<TextView>(R.id.tTag1)
        if (TextUtils.isEmpty(item.remark)) {
            ViewUtils.hide(tTag1)
        } else {
            ViewUtils.show(tTag1)
            tTag1.text = item.remark
        }

        // 订单号区域的上下边距（取决于是否有备注/标签）
        val rlOrderNum = helper.getView<RelativeLayout>(R.id.ll_order_num)
        val layoutParams = rlOrderNum.layoutParams as ViewGroup.MarginLayoutParams
        // These margins are plain pixel values, not converted from dp; e.g. a row with a remark
        // but no tags gets top 8 and bottom 32.
        layoutParams.topMargin = if (TextUtils.isEmpty(item.remark)) 32 else 8
        layoutParams.bottomMargin = if (item.tags.isNullOrEmpty()) 32 else 0
        rlOrderNum.layoutParams = layoutParams

        // 订单号
        helper.getView<AppCompatTextView>(R.id.tOrder).text = item.orderNo

        // 重量 + 件数
        helper.getView<AppCompatTextView>(R.id.tvStatus).text = buildWeightText(item)

        // 标签流式布局
        val flayTags = helper.getView<FlowLayout>(R.id.flay_tags)
        if (item.tags.isNullOrEmpty()) {
            ViewUtils.hide(flayTags)
        } else {
            ViewUtils.show(flayTags)
        }
        // Rows are recycled, so old chips must be cleared first or tags from a previously bound
        // order would pile up.
        flayTags.removeAllViews()
        item.tags?.forEach { tag ->
            val tagView = View.inflate(helper.itemView.context, R.layout.view_tag_v3, null) as TextView
            // The chip height is 20dp converted to pixels for the current display.
            tagView.height = DisplayUtils.dp2px(helper.itemView.context, 20f)
            tagView.text = tag.name

            try {
                // mutate() gives this chip its own drawable state so recolouring does not leak
                // into other views sharing the resource; a background that is not a
                // GradientDrawable throws here and takes the fallback.
                val background = tagView.background.mutate() as GradientDrawable
                // A null or unparsable color makes parseColor throw, so that tag gets the default
                // blue style from the catch block.
                val colorStr = tag.color ?: ""
                val color = Color.parseColor(colorStr)

                // 构建带透明度的颜色
                val strokeColor = Color.argb(128,
                    Color.red(color),
                    Color.green(color),
                    Color.blue(color))
                // The stroke keeps the tag's RGB at alpha 128 and the fill at alpha 25; e.g.
                // #FF0000 gives stroke 0x80FF0000 and fill 0x19FF0000, while the text uses the
                // opaque colour.
                val bgColor = Color.argb(25,
                    Color.red(color),
                    Color.green(color),
                    Color.blue(color))

                background.setStroke(1, strokeColor)
                background.setColor(bgColor)
                tagView.setTextColor(color)
            } catch (e: Exception) {
                // The fallback swaps in a fixed drawable, so the partial edits above are
                // discarded.
                tagView.background = ContextCompat.getDrawable(helper.itemView.context, R.drawable.shape_bg_ebf6ff_border_008cff_4dp)
                tagView.setTextColor(ContextCompat.getColor(helper.itemView.context, R.color.blue_008cff))
            }

            flayTags.addView(tagView)
        }

        // 点击事件
        helper.addOnClickListener(R.id.ll_check)
    }
}
