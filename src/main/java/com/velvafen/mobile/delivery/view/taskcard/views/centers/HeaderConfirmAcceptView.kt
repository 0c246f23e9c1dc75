/*
 * Renders the header of an order confirm-accept card. bind takes an OrderTaskInfo and fills in a
 * time-efficiency line, the income block, activity tags and order-type tags. All of these views
 * come from one ConfirmAcceptHeaderBinding, which is inflated when the view is built. bind calls
 * the other methods in a fixed order, and setOrderTypeTags can also be called on its own for a
 * single order. A grayscale flag is read once at construction and decides whether the order-type
 * description uses fixed per-type text or text built from the tags.
 */
package com.velvafen.mobile.delivery.view.taskcard.views.centers

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.ui.binding.ConfirmAcceptHeaderBinding
import app.util3.DisplayUtils
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.tag.FlowTagView
import com.velvafen.mobile.delivery.view.taskcard.views.headers.ConfirmAcceptIncomeView

class HeaderConfirmAcceptView : FrameLayout {
    /**
     * Inflated with attachToParent set to true, so the header layout becomes this FrameLayout's
     * child during construction, before any bind call.
     */
    private val binding = ConfirmAcceptHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    private val incomeView: ConfirmAcceptIncomeView
        get() = binding.incomeView
    private val taskActivityTagsView: FlowTagView
        get() = binding.activityTagsView
    private val flowTypeTag: FlowTagView
        get() = binding.flowTypeTag
    private val ivOrderTypeTags: ImageView
        get() = binding.orderTypeIcon
    private val tvOrderTypeDesc: TextView
        get() = binding.orderTypeDesc
    private val tvEarningDetail: AppCompatTextView
        get() = binding.earningDetail
    private val timeEfficiencyView: TextView
        get() = binding.timeEfficiencyView
    private val flOrderTypeTags: FrameLayout
        get() = binding.orderTypeTagsLayout
    /**
     * Read once per instance, so a config change later does not affect a view that already exists.
     */
    private val grayscaleEnabled: Boolean = GrayscaleUtil.getGrayValue("confirm_accept_gray")
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null): super(context, attrs)

    private fun setRealTimeEfficiency(data: OrderTaskInfo) {
        // Picks the source in priority order: assign task, then task, then first order. Missing
        // fields become empty strings, so the result can be a lone space.
        val sb = if (data.isAssignTask) {
            "${data.assignTask?.order_time_limit_string ?: ""} ${data.assignTask?.finishTimeStr ?: ""}"
        } else if (data.isTask) {
            "${data.task?.order_time_limit_string ?: ""} ${data.task?.finishTimeStr ?: ""}"
        } else {
            "${data.firstOrder?.order_time_limit_string ?: ""} ${data.firstOrder?.finishTimeStr ?: ""}"
        }

        try {
            // Without the 送达超时 marker, the markup is first stripped to plain text by htmlToText,
            // so it shows unstyled. With the marker, the HTML tags are rendered. Any parse failure
            // falls back to the raw string.
            if(!sb.contains("送达超时")){
                timeEfficiencyView.text = Html.fromHtml(htmlToText(sb))
            }else{
                timeEfficiencyView.text = Html.fromHtml(sb)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            timeEfficiencyView.text = sb
        }
    }

    private fun setTaskActivityTags(activityTags: List<Tag>?) {
        // Null and empty lists are treated the same and both hide the tag flow.
        if (activityTags.isNullOrEmpty()) {
            taskActivityTagsView.visibility = View.GONE
        } else {
            taskActivityTagsView.visibility = View.VISIBLE
            taskActivityTagsView.setTags(activityTags, false, null)
        }
    }

    fun bind(orderTaskInfo: OrderTaskInfo) {

        // 实时效率
        setRealTimeEfficiency(orderTaskInfo)

        val wasOnceTime = orderTaskInfo.maxFinishTimeStr
        incomeView.setOnceTime(wasOnceTime)
        // When income must be hidden, totalEarnings becomes null, so the earnings and detail are
        // skipped even if the data contains them.
        var needHideIncome = Transporter.get().needHideIncome()
        val totalEarnings =
            if (!needHideIncome) orderTaskInfo.totalEarnings else null
        if (!totalEarnings.isNullOrEmpty()) {

            incomeView.setTotalEarnings(totalEarnings)
            val extendEarningDetail = orderTaskInfo.extendEarningDetail
            val firstOrder = orderTaskInfo.firstOrder
            // The detail shows only when its text is non-empty and the first order is one-by-one
            // or full-time first-accept. A null first order hides it.
            if (extendEarningDetail.isNullOrEmpty() ||
                (firstOrder?.isOneByOneOrder != true &&
                        firstOrder?.isFullTimeFirstAcceptOrder != true)
            ) {
                tvEarningDetail.visibility = View.GONE
            } else {
                tvEarningDetail.text = extendEarningDetail
                tvEarningDetail.visibility = View.VISIBLE
            }
        } else {
            incomeView.setTotalEarnings(null)
            tvEarningDetail.visibility = View.GONE
        }
        // For example, a null maxFinishTimeStr with hidden income gives GONE. Either value being
        // present keeps the block visible.
        incomeView.visibility = if (wasOnceTime.isNullOrEmpty() && totalEarnings.isNullOrEmpty())
            View.GONE
        else
            View.VISIBLE

        // 设置活动标签
        setTaskActivityTags(orderTaskInfo.taskActivityTags)

        //设置订单标签
        if (orderTaskInfo.orderList.size > 1) {
            // Multi-order tasks pass task-level tags with no single order. The per-order icon and
            // text branches are then skipped, and only the round-trip icon and grayscale text can
            // apply.
            setOrderTypeTags(orderTaskInfo.taskTypeTags, null, orderTaskInfo)
        } else {
            setOrderTypeTags(orderTaskInfo.firstOrder?.orderTypeTags, orderTaskInfo.firstOrder);
        }

    }

    fun htmlToText(text: String): String {
        // Uses FROM_HTML_MODE_LEGACY on Android N and above, and the one-argument form on older
        // devices.
        val spanned = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            Html.fromHtml(text, android.text.Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(text)
        }
        return spanned?.toString() ?: ""
    }

    /**
     * order and orderTaskInfo are both optional, and every check against them guards for null
     * first.
     */
    fun setOrderTypeTags(tags: List<Tag>?, order: BaseOrder?, orderTaskInfo: OrderTaskInfo? = null) {
        if (tags.isNullOrEmpty()) {
            flOrderTypeTags.visibility = View.GONE;
            val layoutParams = timeEfficiencyView.layoutParams
            if (layoutParams is android.view.ViewGroup.MarginLayoutParams) {

                // Moves the time-efficiency line down by 50dp while the order-type tag row is
                // hidden.
                layoutParams.topMargin = DisplayUtils.dp2px(context, 50f)
                timeEfficiencyView.layoutParams = layoutParams
            }
        } else {
            flOrderTypeTags.visibility = View.VISIBLE
            flowTypeTag.visibility = View.VISIBLE
            flowTypeTag.setTags(tags, false, null)
            ivOrderTypeTags.visibility = View.VISIBLE;
            tvOrderTypeDesc.visibility = View.VISIBLE;
            var orderTypeDesc = ""
            // The background resource calls overwrite each other, so the last matching check wins.
            // For example, a help-buy order that is also direct ends with the green icon.
            if (null != order && order.isHelpBuyOrder) {
                ivOrderTypeTags.setBackgroundResource(R.drawable.icon_top_tag_red)
                if (!grayscaleEnabled)
                    orderTypeDesc = "需帮顾客购买商品并垫付货款"
            }
            if (null != order && order.isOneByOneOrder) {
                ivOrderTypeTags.setBackgroundResource(R.drawable.icon_top_tag_brown)
                if (!grayscaleEnabled)
                    // Descriptions are joined with ";". For example, help-buy plus one-by-one
                    // gives "需帮顾客购买商品并垫付货款;规定时间前送达可获得奖励".
                    orderTypeDesc +=
                        if (orderTypeDesc.isEmpty())
                            "不能与其他单同时配送，规定时间前送达可获得奖励"
                        else
                            ";规定时间前送达可获得奖励"
            }

            if (null != order && order.isFullTimeFirstAcceptOrder) {
                ivOrderTypeTags.setBackgroundResource(R.drawable.icon_top_tag_brown)
            }

            if (null != order && order.isDirectOrder) {
                ivOrderTypeTags.setBackgroundResource(R.drawable.icon_top_tag_green)
                if (!grayscaleEnabled)
                    orderTypeDesc +=
                        if (orderTypeDesc.isEmpty())
                            "这单完成前，不能接其他单"
                        else
                            ";这单完成前，不能接其他单"
            }

            if(null !=orderTaskInfo && orderTaskInfo.isRoundTripOrder){
                ivOrderTypeTags.setBackgroundResource(R.drawable.icon_top_tag_round)
            }

            if(grayscaleEnabled){
                // In grayscale mode, any text built above is replaced by the non-empty tag descs
                // joined with ";". For example, descs "A", null, "" and "B" give "A;B".
                var tagText = tags.map { it.desc }.filterNotNull().filter { it.isNotEmpty() }
                orderTypeDesc = tagText.joinToString(";")
            }

            // A ";" means at least two parts were joined, so orange replaces any earlier icon,
            // including the round-trip one.
            if(orderTypeDesc.contains(";")){//多个时使用橙色背景
                ivOrderTypeTags.setBackgroundResource(R.drawable.icon_top_tag_orange)
            }

            // Empty text hides both the icon and the description, while the tag flow row above
            // stays visible.
            if(orderTypeDesc.isEmpty()){
                tvOrderTypeDesc.visibility = View.GONE;
                ivOrderTypeTags.visibility = View.GONE;
            }else{
                tvOrderTypeDesc.visibility = View.VISIBLE;
                tvOrderTypeDesc.text = orderTypeDesc;
                ivOrderTypeTags.visibility = View.VISIBLE;
            }
        }

    }
}
