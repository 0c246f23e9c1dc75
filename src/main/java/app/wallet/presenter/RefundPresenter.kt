/*
 * Drives the deposit refund screen: loadRefund chooses between fetching a new refund form and
 * fetching an existing refund's detail. Each successful fetch pushes the amount, description and
 * account list into the view. The form response is kept in refundCreate, which getRefundHint,
 * applyRefund and cancelRefund read later, so the form has to load before those calls carry real
 * values. Apply and cancel post to the same commit endpoint and differ only in operateType 1 or 2.
 */
package app.wallet.presenter

import app.net.subscriber.DadaProgressSubscriber
import app.net.api.ApiContainer
import k.i.g.f.g0.wallet.view.RefundAccountView
import app.base.mvp.BasePresenter
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.account.RefundCreate
import com.velvafen.mobile.delivery.pojo.account.RefundDetail
import com.pelbeza.commons.view.DDToast

class RefundPresenter : BasePresenter<RefundAccountView>() {
    /**
     * Set only by a successful loadRefundCreate and never cleared, so it stays null while only the
     * detail path has run.
     */
    private var refundCreate: RefundCreate? = null

    // Status 1 loads the refund form, any other status loads the refund detail
    fun loadRefund(refundStatus: Int) {
        if (refundStatus != 1) {
            loadRefundDetail()
        } else {
            loadRefundCreate()
        }
    }

    fun loadRefundCreate() {
        ApiContainer.getInstance().restClientDeliveryV1_0.createDepositRefund(EventParams.create().params)
            .subscribe(view, object : DadaProgressSubscriber<RefundCreate>(view) {
                override fun onDadaSuccess(refundCreate: RefundCreate?) {
                    // A null body ends handling silently, leaving the view untouched and
                    // refundCreate at its previous value.
                    if (refundCreate == null) return

                    this@RefundPresenter.refundCreate = refundCreate
                    view.showRefundEmpty()
                    // A missing amount is shown as "0.00" and a missing description as empty text,
                    // so the view always receives non-null strings.
                    view.showRefundTip(refundCreate.refundAmount ?: "0.00")
                    view.showRefundMessage(refundCreate.refundDesc ?: "")

                    // Accounts are pushed only when refundInfo is present, so otherwise the view
                    // keeps whatever list it already had.
                    refundCreate.refundInfo?.let {
                        view.showRefundAccounts(it)
                    }
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    // These error codes are shown in the view instead of the default failure handling
                    if (arrayListOf("8213", "8216", "8219").contains(response?.errorCode)) {
                        // For these codes the server message, or empty text, goes to the view, the
                        // dialog stays open and super's default handling is skipped.
                        view.showRefundError(response?.errorMsg ?: "")
                    } else {
                        // Any other code gets the default handling first, and then the dialog is
                        // closed.
                        super.onDadaFailure(response)
                        view.hideRefundDialog()
                    }
                }

                override fun onDadaError(error: Throwable?) {
                    super.onDadaError(error)
                    view.hideRefundDialog()
                }
            })
    }

    fun loadRefundDetail() {
        ApiContainer.getInstance().restClientDeliveryV1_0.getDepositRefundDetail()
            .subscribe(view, object : DadaProgressSubscriber<RefundDetail>(view) {
                override fun onDadaSuccess(refundDetail: RefundDetail?) {
                    if (refundDetail == null) return

                    // The detail path shows a status instead of calling showRefundEmpty, and it
                    // uses the same "0.00" and empty-text fallbacks as the form path.
                    view.showRefundResult(refundDetail.status, refundDetail.statusDesc ?: "")
                    view.showRefundTip(refundDetail.refundAmount ?: "0.00")
                    view.showRefundMessage(refundDetail.refundDesc ?: "")

                    refundDetail.refundDetails?.let {
                        view.showRefundAccounts(it)
                    }
                }

                override fun onDadaError(error: Throwable?) {
                    super.onDadaError(error)
                    view.hideRefundDialog()
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                    view.hideRefundDialog()
                }
            })
    }

    fun getRefundHint(): String {
        // Returns empty text until a form has loaded.
        return refundCreate?.refundHint ?: ""
    }

    fun applyRefund() {
        // The refundId falls back to 0 when no form has been loaded, and operateType 1 marks the
        // request as an apply.
        val params = EventParams
            .of("refundId", refundCreate?.refundId ?: 0)
            .put("operateType", 1)
            .params

        ApiContainer.getInstance().restClientDeliveryV1_0.commitDepositRefund(params)
            .subscribe(view, object : DadaProgressSubscriber<String>(view) {
                override fun onDadaSuccess(success: String?) {
                    DDToast.showMessage("申请成功，请耐心等待")
                    // After a toast, the view is told to refresh its refund state.
                    view.onRefundRefreshed()
                }

                override fun onDadaError(error: Throwable?) {
                    super.onDadaError(error)
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                    // Code "3358233" runs the default failure handling and also refreshes the
                    // view, while other failures get only the default handling.
                    if (response?.errorCode == "3358233") {
                        view.onRefundRefreshed()
                    }
                }
            })
    }

    fun cancelRefund() {
        // Builds the same request as applyRefund but with operateType 2. Only success is handled
        // here, and it closes the dialog. Errors and failures are left to the subscriber's
        // defaults.
        val params = EventParams
            .of("refundId", refundCreate?.refundId ?: 0)
            .put("operateType", 2)
            .params

        ApiContainer.getInstance().restClientDeliveryV1_0.commitDepositRefund(params)
            .subscribe(view, object : DadaProgressSubscriber<String>(view) {
                override fun onDadaSuccess(success: String?) {
                    view.hideRefundDialog()
                }
            })
    }
}
