package com.velvafen.mobile.delivery.view.taskcard.views.headers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.BasicTaskCardHeaderBinding
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.v2.CommonLabelPopupContent
import com.velvafen.mobile.delivery.pojo.v2.ExpectDadaScoreVo
import com.velvafen.mobile.delivery.pojo.v2.Order
import shared.platform.delivery.ui.view.tag.TagActionListener
import tag.display.CardComponentContact
import tag.display.TagDisplayDecisionData

/**
 * 任务卡片头部: 时效与类型标签、收入区、回单信息、无人车信息和任务活动标签。
 * The binders (TaskCardBinder and its subclasses) set every part on each bind, because the view is
 * reused between cards.
 */
class BasicTaskCardHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * The views of the reservation bubble that the card lays over this header.
     */
    data class ReservationBubbleRefs(
        val bubbleLayout: View,
        val leftText: TextView,
        val countdownText: TextView,
        val dividerView: View,
        val rightText: View,
        val arrowView: View,
        val container: ViewGroup
    )

    val binding = BasicTaskCardHeaderBinding.inflate(LayoutInflater.from(context), this, true)

    val headerRoot: ConstraintLayout = binding.rootLayout

    val timeEfficiencyView: TaskCardHeaderTimeEfficiencyView = binding.timeEfficiencyView

    val taskIncomeView: TaskCardHeaderIncomeView = binding.incomeView

    /**
     * Receives the activity-tag decision of each bind (see setOrderActivityTags).
     */
    var cardComponentContact: CardComponentContact<*>? = null

    var reservationBubbleRefs: ReservationBubbleRefs? = null

    fun setTimeEfficiency(firstEfficiency: String?, secondEfficiency: String?) {
        timeEfficiencyView.setTimeEfficiency(firstEfficiency, secondEfficiency)
    }

    fun setTypeTags(
        tags: List<Tag?>?, orderLabelIds: List<Int?>?, isShowResidentTag: Boolean, uniqueLabelType: Int?,
        commonLabelPopupContent: List<CommonLabelPopupContent>? = null,
        callback: TagActionListener? = null
    ) {
        timeEfficiencyView.setTypeTags(tags, orderLabelIds, isShowResidentTag, uniqueLabelType, commonLabelPopupContent, callback)
    }

    fun setRecommendTagVisible(visible: Boolean) {
        binding.recommendTagIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Task-level activity tags show in the header; none hides the tag row.
     */
    fun setTaskActivityTags(tags: List<Tag>?, activityId: Long) {
        if (tags.isNullOrEmpty()) {
            binding.taskActivityTags.setTags(null)
            binding.taskActivityLayout.visibility = View.GONE
        } else {
            binding.taskActivityLayout.visibility = View.VISIBLE
            binding.taskActivityTags.setTags(tags, true)
        }
        binding.taskActivityTagsOneLine.visibility = View.GONE
    }

    /**
     * Order activity tags are not drawn in the header: the decision hands them to the order view
     * (or the transfer alert) through the card's contact. Null tags mean "none to show".
     */
    fun setOrderActivityTags(tags: List<Tag>?, activityId: Long) {
        val contact = cardComponentContact ?: return
        val data = contact.data
        val orderTaskInfo = data as? OrderTaskInfo
        val currentOrder = orderTaskInfo?.firstOrder ?: data as? Order
        val show = !tags.isNullOrEmpty()
        contact.onTagDisplayDecision(
            TagDisplayDecisionData(
                if (show) "order" else "none",
                if (show) "activity tags of order" else "no activity tags",
                show,
                tags,
                currentOrder,
                orderTaskInfo
            )
        )
    }

    fun setPlateUnmannedVehiclesVisible(visible: Boolean) {
        binding.unmannedVehiclesView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setPlateUnmannedVehicles(plateNumber: String?, cabinetCode: String?) {
        binding.unmannedVehiclesView.setPlateUnmannedVehicles(plateNumber ?: "", cabinetCode ?: "")
    }

    fun setIncomeAreaVisible(visible: Boolean) {
        taskIncomeView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTotalEarnings(earnings: String?) {
        taskIncomeView.setTotalEarnings(earnings)
    }

    /**
     * The detail line shows only when it is asked for and the card's extra content is not hidden.
     */
    fun setEarningDetail(earningDetail: String?, isShown: Boolean, isOrderTagsHidden: Boolean) {
        taskIncomeView.setTotalEarningsDetail(if (isShown && !isOrderTagsHidden) earningDetail else null)
    }

    fun setExponentialScore(expectDadaScoreVo: ExpectDadaScoreVo?) {
        taskIncomeView.setExpectScore(expectDadaScoreVo)
    }

    fun setOnceTime(onceTime: String?, taskId: Long) {
        taskIncomeView.setOnceTime(onceTime, taskId)
    }

    fun setReceiptInfoVisible(visible: Boolean) {
        binding.originReceiptView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * One receipt shows name and number; several show the name, the count and a scrolling list.
     */
    fun setReceiptInfo(receiptName: String?, receiptNo: String?, receiptNos: List<String>?, order: Order?) {
        if (receiptNos.isNullOrEmpty()) {
            hideReceiptNoList()
            binding.originReceiptView.setReceiptInfo(receiptName, receiptNo)
            return
        }
        binding.originReceiptView.visibility = View.GONE
        binding.receiptNoList.apply {
            nameText.text = receiptName
            sizeText.text = String.format(root.context.getString(R.string.pieces_in_total_with_count), receiptNos.size)
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = TaskCardHeaderReceiptNoAdapter(receiptNos)
            recyclerView.clearOnScrollListeners()
            // The end mark tells that more numbers lie to the right.
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                    endMark.visibility = if (view.canScrollHorizontally(1)) View.VISIBLE else View.GONE
                }
            })
            endMark.visibility = View.GONE
            root.visibility = View.VISIBLE
        }
    }

    fun hideReceiptNoList() {
        binding.receiptNoList.root.visibility = View.GONE
    }

    fun refreshLayout() {
        headerRoot.requestLayout()
    }
}
