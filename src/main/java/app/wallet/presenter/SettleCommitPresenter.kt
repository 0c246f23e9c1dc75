/*
 * Drives the settlement confirmation screen. It holds a SettleCreate assigned from outside,
 * commits the settlement for its record ids, and loads agreement text wrapped as an HTML page. On
 * a successful commit it opens the result screen, finishes the view and posts
 * CloseActivityBalanceEvent on the default EventBus. settleCreate must be assigned before
 * commitSettle is called, because commitSettle dereferences it with !!.
 */
package app.wallet.presenter

import android.text.TextUtils
import app.navigation.RouteNavigator
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.event.CloseActivityBalanceEvent
import com.velvafen.mobile.delivery.pojo.account.SettleCreate
import com.velvafen.mobile.delivery.pojo.account.SettlementCommitResult
import app.net.api.ApiContainer
import k.i.g.f.g0.wallet.view.BankSetupView
import app.base.mvp.BasePresenter
import org.greenrobot.eventbus.EventBus

class SettleCommitPresenter : BasePresenter<BankSetupView>() {

    /**
     * Assigned by the caller and read by hasBankCard and commitSettle; commitSettle throws
     * NullPointerException if it is still null.
     */
    var settleCreate: SettleCreate? = null

    fun hasBankCard(): Boolean {
        return if (settleCreate?.bankCardInfo != null) {
            true
        } else {
            false
        }
    }

    fun commitSettle(){
        val builder = EventParams.factory.empty()
            .put("recordIds", settleCreate!!.recordIds)
            .put("operateType", 1)
        ApiContainer.getInstance().getRestClientDeliveryV3_0().commitSettlement(builder.params)
            .subscribe(view, object : DadaProgressSubscriber<SettlementCommitResult>(view) {
                override fun onDadaSuccess(result: SettlementCommitResult?) {
                    // The result screen opens before the view finishes and before the close event
                    // is posted, and it receives the result as delivered, which may be null.
                    RouteNavigator.openDepositResult(result)
                    view.finish()
                    EventBus.getDefault().post(CloseActivityBalanceEvent())
                }

                // A failure only shows the server's error message through showHint and skips the
                // base subscriber's handling.
                override fun onDadaFailure(response: ApiResponse<*>) {
                    view.showHint(response.errorMsg)
                }
            })

    }

    fun loadAgreement(){
        ApiContainer.getInstance().restClientDeliveryV1_0.cashInfo.subscribe(
            view,
            object : DadaProgressSubscriber<String>(view) {
                override fun onDadaSuccess(content: String) {
                    // Empty content leaves the view unchanged.
                    if (TextUtils.isEmpty(content)) return
                    // The fragment is wrapped in a full HTML document with an explicit UTF-8
                    // content type and a fixed background colour before it is passed to
                    // showBankName.
                    val result = "<html><head><meta http-equiv=\"Content-Type\" " +
                            "content=\"text/html; charset=UTF-8\"></head>" +
                            "<body bgcolor=\"#f2f2f2\">" + content + "</body></html>"
                    view.showBankName(result)
                }
            })
    }
}
