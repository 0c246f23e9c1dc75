package app.push

import android.text.TextUtils
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.transfer.TransferOrderDetail
import com.velvafen.mobile.delivery.pojo.v2.ExpectDadaScoreVo
import com.velvafen.mobile.delivery.view.taskcard.views.headers.BasicTaskCardHeaderView
import app.taskcard.header.TaskCardBinder
import tag.display.CardComponentContact

/**
 * Supplies transfer-order fields to the shared task card header for the transfer alert.
 */
class TransferOrderHeaderBinder(
    headerView: BasicTaskCardHeaderView,
    componentContact: CardComponentContact<TransferOrderDetail>
) : TaskCardBinder<TransferOrderDetail>(headerView, componentContact) {


    override fun getActivityTags(detail: TransferOrderDetail): List<Tag> {
        return detail.activityTags
    }

    override fun setTypeTags(detail: TransferOrderDetail) {
        headerView.setTypeTags(
            detail.orderTypeTags,
            detail.orderLabelIds,
            true,
            null
        )
    }

    override fun getExpectDadaScore(detail: TransferOrderDetail): ExpectDadaScoreVo? {
        return detail.expectDadaScoreVo
    }

    override fun setTimeEfficiency2(detail: TransferOrderDetail) {
        headerView.setTimeEfficiency(detail.orderTimeLimitString, detail.finishTimeStr)
    }


    override fun getExtendEarningDetail(detail: TransferOrderDetail): String? {
        return detail.extendEarningDetail
    }

    override fun getTotalEarnings(detail: TransferOrderDetail): String? {
        return detail.totalEarnings
    }

    override fun isOneByOneOrder(detail: TransferOrderDetail): Boolean {
        return detail.isOneByOneOrder
    }

    override fun hasVisibleIncome(detail: TransferOrderDetail): Boolean {
        // Income is shown only when the transporter is allowed to see income and totalEarnings is
        // not empty.
        return !Transporter.get().needHideIncome() && !TextUtils.isEmpty(detail.totalEarnings)
    }

    override fun isExtraHidden(detail: TransferOrderDetail): Boolean {
        // Always false for transfer orders: extra content is never hidden.
        return false
    }

    override fun isTipVisible(detail: TransferOrderDetail): Boolean {
        // The tip is never shown on the transfer card header.
        return false

    }
}
