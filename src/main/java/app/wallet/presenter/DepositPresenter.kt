/*
 * Loads the deposit summary and pushes it into the level view in a single pass, keeping the
 * returned amount in depositAmount. hasPositiveDeposit parses that string. Its result decides both
 * whether the button is enabled and whether the empty state is shown at the end of loading.
 */
package app.wallet.presenter

import app.net.subscriber.DadaProgressSubscriber
import app.util3.CollectionUtils
import com.velvafen.mobile.delivery.pojo.account.DepositInfo
import app.net.api.ApiContainer
import k.i.g.f.g0.wallet.view.DepositLevelView
import app.base.mvp.BasePresenter

class DepositPresenter : BasePresenter<DepositLevelView>() {

    /**
     * Kept as the server's string. It is "0.00" before loading and whenever the response has no
     * deposit.
     */
    var depositAmount = "0.00"

    fun hasPositiveDeposit(): Boolean {
        // Text that is not a number throws NumberFormatException and counts as no deposit; for
        // example "12.50" gives true, while "0.00" and "abc" give false.
        return try {
            depositAmount.toDouble() > 0
        } catch (e: NumberFormatException) {
            false
        }
    }

    fun loadDepositInfo() {
        ApiContainer.getInstance().restClientDeliveryV1_0.depositIndex.subscribe(view, object :
            DadaProgressSubscriber<DepositInfo>(view) {
            override fun onDadaSuccess(depositInfo: DepositInfo?) {
                if (depositInfo != null) {
                    view.resetView()
                    // apply returns its receiver, so the elvis branch calls onRetry only when
                    // refundDetail is null.
                    depositInfo.refundDetail?.apply {
                        view.showErrorCode(refundStatus, refundStatusInfo)
                    } ?: view.onRetry()
                    depositAmount = depositInfo.deposit ?: "0.00"
                    view.showTip(depositAmount)
                    val hasFreeDeposit = hasPositiveDeposit()
                    view.setButtonEnabled(hasFreeDeposit)

                    // hideEmpty runs when depositInfoUri is null.
                    depositInfo.depositInfoUri?.let {
                        view.showMessage(it)
                    } ?: view.hideEmpty()

                    val depositLevels = depositInfo.levelInfos
                    var isEmpty = CollectionUtils.isEmpty(depositLevels)
                    view.setRefreshing(false)
                    if (isEmpty) {
                        view.showLevels(ArrayList())
                    } else {
                        view.showLevels(depositLevels)
                    }

                    // Runs after the levels are passed to the view, so a zero or unparsable
                    // deposit shows the empty state after showLevels has been called.
                    if (!hasFreeDeposit) view.showEmpty()
                }
            }
        })
    }
}
