/*
 * Supplies transfer-order values to the shared TaskCardBinder header logic by overriding its
 * hooks. Most hooks return fields of the detail directly, while bindData and bindExtra push type
 * tags and time limits straight into the header view.
 */
package app.push

import android.text.TextUtils
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.transfer.TransferOrderDetail
import com.velvafen.mobile.delivery.pojo.v2.ExpectDadaScoreVo
import com.velvafen.mobile.delivery.view.taskcard.views.headers.BasicTaskCardHeaderView
import app.taskcard.header.TaskCardBinder
import tag.display.CardComponentContact

class TransferOrderHeaderBinder(
    headerView: BasicTaskCardHeaderView,
    componentContact: CardComponentContact<TransferOrderDetail>
) : TaskCardBinder<TransferOrderDetail>(headerView, componentContact) {


    override fun getOrderActivityTags(detail: TransferOrderDetail): List<Tag> {
        return detail.activityTags
    }

    /**
     * Passes the label ids together with the type tags, along with a fixed true flag and a null
     * last argument.
     */
    override fun bindData(detail: TransferOrderDetail) {
        headerView.setTypeTags(
            detail.orderTypeTags,
            detail.orderLabelIds,
            true,
            null
        )
    }

    override fun getExponentialScore(detail: TransferOrderDetail): ExpectDadaScoreVo? {
        return detail.expectDadaScoreVo
    }

    override fun bindExtra(detail: TransferOrderDetail) {
        headerView.setTimeEfficiency(detail.orderTimeLimitString, detail.finishTimeStr)
    }


    override fun getEarningDetail(detail: TransferOrderDetail): String? {
        return detail.extendEarningDetail
    }

    override fun getTotalEarnings(detail: TransferOrderDetail): String? {
        return detail.totalEarnings
    }

    override fun isRecommended(detail: TransferOrderDetail): Boolean {
        return detail.isOneByOneOrder
    }

    /**
     * Earnings are shown only when the current transporter does not hide income and totalEarnings
     * is non-empty.
     */
    override fun isTotalEarningsShown(detail: TransferOrderDetail): Boolean {
        return !Transporter.get().needHideIncome() && !TextUtils.isEmpty(detail.totalEarnings)
    }

    override fun isOrderTagsHidden(detail: TransferOrderDetail): Boolean {
        return false
    }

    /**
     * Always false, so the earning detail from getEarningDetail is supplied but not shown by this
     * binder.
     */
    override fun isEarningDetailShown(detail: TransferOrderDetail): Boolean {
        return false

    }
}
