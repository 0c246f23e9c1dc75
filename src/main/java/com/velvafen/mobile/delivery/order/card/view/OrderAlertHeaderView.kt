/*
 * Builds the header card of an order alert for an assigned task. It picks an orange or blue
 * background depending on whether the task is a unique order, hands earnings to
 * OrderAlertHeaderEarningView and time limits to a time-efficiency view, shows cargo weight, and
 * renders a list of colored tags. buildOrderTypeTags assembles that list from the order's own tags
 * plus fixed tags chosen by numeric label and dispatch codes. Whenever the list is non-empty, it
 * is shown in a FlowTagView and a real-time log event records the order id, work mode and tag
 * names.
 */
package com.velvafen.mobile.delivery.order.card.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign
import com.velvafen.mobile.delivery.view.tag.FlowTagView
import app.common.permission.WorkModeUtils
import app.main.delivery.module.databinding.LayoutOrderAlertHeaderBinding
import app.util3.AppContextHolder
import app.util3.DisplayUtils
import app.util3.EventParams

class OrderAlertHeaderView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val viewBinder = LayoutOrderAlertHeaderBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // Values are dp converted to pixels and used as padding despite the margin names: 18dp on
        // both sides, 12dp top, 8dp bottom.
        val marginHorizontal = DisplayUtils.dip2px(context, 18f)
        val paddingTop = DisplayUtils.dip2px(context, 12f)
        val marginVertical = DisplayUtils.dip2px(context, 8f)
        setPadding(marginHorizontal, paddingTop, marginHorizontal, marginVertical)
    }

    /**
     * Order is kept: the order's own tags first, then at most one white-on-red label tag (only
     * unique_label_type 2, 3, 7 and 10 add one), then either the high-value tag or a priority tag.
     * A null order gives no order or label tags, but a non-zero dispatch_tags still adds a
     * priority tag. Example: label type 3, not high value, dispatch_tags 2 gives the order tags, a
     * red tag, then a tag with font #512602 on #FFE588.
     */
    fun buildOrderTypeTags(assignTask: TaskSystemAssign, order: Order?): List<Tag> {
        val tags = mutableListOf<Tag>()
        order?.orderTypeTags?.let { tags.addAll(it) }
        when (order?.unique_label_type) {
            2 -> {
                val tag = Tag()
                tag.fontColor = "#FFFFFF"
                tag.backGroundColor = "#FF0400"
                tag.name = "集包"
                tags.add(tag)
            }
            3 -> {
                val tag = Tag()
                tag.fontColor = "#FFFFFF"
                tag.backGroundColor = "#FF0400"
                tag.name = "售后单"
                tags.add(tag)
            }
            7 -> {
                val tag = Tag()
                tag.fontColor = "#FFFFFF"
                tag.backGroundColor = "#FF0400"
                tag.name = "专享订单"
                tags.add(tag)
            }
            10 -> {
                val tag = Tag()
                tag.fontColor = "#FFFFFF"
                tag.backGroundColor = "#FF0400"
                tag.name = "驻店订单"
                tags.add(tag)
            }
        }
        // The high-value tag excludes the priority tag; when it applies, dispatch_tags is not read
        // at all.
        if (order?.isHighValueOrder == true) {
            val tag = Tag()
            tag.fontColor = "#FFFFFF"
            tag.backGroundColor = "#00B27D"
            tag.name = "信用专属"
            tags.add(tag)
        } else if (assignTask.dispatch_tags != 0) {
            // The tag is added before its color and name are set; the list holds the same object,
            // so the assignments below still appear in the result. An unmatched non-zero code such
            // as 3 falls to the else branch, with the same background as code 4.
            val priorityTag = Tag()
            priorityTag.fontColor = "#FFFFFF"
            tags.add(priorityTag)
            when (assignTask.dispatch_tags) {
                1 -> {
                    priorityTag.backGroundColor = "#9B59E6"
                    priorityTag.name = "王者优先"
                }
                2 -> {
                    priorityTag.backGroundColor = "#FFE588"
                    priorityTag.fontColor = "#512602"
                    priorityTag.name = "黄金优先"
                }
                4 -> {
                    priorityTag.backGroundColor = "#702000"
                    priorityTag.name = "优先推荐"
                }
                else -> {
                    priorityTag.backGroundColor = "#702000"
                    priorityTag.name = "优先"
                }
            }
        }
        return tags
    }

    fun bindAssignTask(assignTask: TaskSystemAssign) {
        val order = assignTask.obtainFirstOrder()

        // The background is chosen again on every bind, so a reused view switches color with the
        // task.
        if (assignTask.isUniqueOrder) {
            background = ContextCompat.getDrawable(AppContextHolder.getContext(), R.drawable.bg_alert_order_header_orange_radius_12)
        } else {
            background = ContextCompat.getDrawable(AppContextHolder.getContext(), R.drawable.bg_alert_order_header_blue_radius_12)
        }

        viewBinder.earningView.bindEarningInfo(assignTask)
        // Both time strings may be null when the task has no first order; they are passed on as
        // they are.
        viewBinder.timeEfficiencyView.setTimeEfficiency(
            order?.order_time_limit_string,
            order?.finishTimeStr
        )

        val cargoWeightStr = order?.goodInfo?.cargoWeight
        // Weight is shown only for a non-empty cargoWeight and is otherwise hidden, including when
        // order or goodInfo is null.
        if (TextUtils.isEmpty(cargoWeightStr)) {
            viewBinder.tvOrderAlertCargoWeight.isVisible = false
        } else {
            viewBinder.tvOrderAlertCargoWeight.isVisible = true
            viewBinder.tvOrderAlertCargoWeight.text = "重量：${cargoWeightStr}"
        }

        val tags = buildOrderTypeTags(assignTask, order)

        // An empty list hides the tag view and skips logging; each bind with tags logs again, even
        // for the same task.
        if (tags.isEmpty()) {
            viewBinder.orderAlertOrderTypeTagView.isVisible = false
        } else {
            viewBinder.orderAlertOrderTypeTagView.setTags(tags, false)
            viewBinder.orderAlertOrderTypeTagView.isVisible = true

            // Null tag names are dropped from the logged list, and the order id is null when there
            // is no first order.
            val logParam = EventParams.factory.of("orderId", order?.getId())
                .put("workMode", WorkModeUtils.getCurrentWorkMode())
                .put("tagList", tags.mapNotNull { item -> item.name })
                .params
            AppLogSender.setRealTimeLog("1006553", logParam)
        }
    }
}
