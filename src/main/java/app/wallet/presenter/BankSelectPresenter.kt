/*
 * Lets the user pick a bank from a list that is fetched once and then cached, and binds a card
 * using that bank's code. loadBankList reuses bankList when it is set and otherwise fetches and
 * caches it. Either way, the view receives the list, the current selection and this presenter as
 * the BankSelectListener, so a pick comes back through onBankSelected and is stored in
 * selectedBank. submitBankCard reads selectedBank at call time, so the selection has to be made
 * before submitting.
 */
package app.wallet.presenter

import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.account.BankInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.user.wallet.SelectBankDialog
import app.net.api.ApiContainer
import k.i.g.f.g0.wallet.bank.BankSelectView
import app.base.mvp.BasePresenter

class BankSelectPresenter : BasePresenter<BankSelectView>(), SelectBankDialog.BankSelectListener {

    /**
     * Null until onBankSelected runs; until then submitBankCard passes a null bankCode to put.
     */
    var selectedBank: BankInfo? = null
    /**
     * Set after the first non-null fetch and never cleared here, so later loadBankList calls skip
     * the network.
     */
    var bankList: List<BankInfo>? = null

    fun submitBankCard(cardNumber: String, phone: String) {
        val builder = EventParams.factory.empty()
            .put("bankAccountUsername", Transporter.get()?.name)
            .put("bankCardnum", cardNumber)
            .put("bankPhone", phone)
            .put("bankCode", selectedBank?.bankCode)
        ApiContainer.getInstance().restClientDeliveryV1_0.bindBankCard(builder.params).subscribe(
            view,
            object : DadaProgressSubscriber<String>(view) {
                override fun onDadaSuccess(content: String?) {
                    view?.hideBankList()
                }

                override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                    if (apiResponse != null) {
                        when (apiResponse.errorCode) {
                            "5001", "5002", "5003", "5004" -> {
                                view?.showBankError(apiResponse.errorMsg)
                            }
                            else -> super.onDadaFailure(apiResponse)
                        }
                    }
                }

            })
    }

    fun loadBankList() {
        if (bankList != null) {
            view?.showBankList(bankList!!, selectedBank, this)
        } else {
            ApiContainer.getInstance().restClientDeliveryV1_0.bankList.observe(
                view,
                object : DadaApiSubscriber<List<BankInfo>>() {
                    override fun onDadaSuccess(banks: List<BankInfo>?) {
                        // A null list is not cached, so the next loadBankList call fetches again.
                        if (banks != null) {
                            bankList = banks
                            view?.showBankList(bankList!!, selectedBank, this@BankSelectPresenter)
                        }
                    }
                })
        }
    }

    override fun onBankSelected(bank: BankInfo) {
        selectedBank = bank
        view?.selectBank(bank)
    }
}
