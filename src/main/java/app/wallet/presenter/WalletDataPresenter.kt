/*
 * Handles the wallet screen's server calls: starting a settlement, opening the bank card change
 * flow, listing old bank cards and choosing a banner. loadSettleCreate and loadBankCardInfo both
 * route failures by error code, and both send code 5005 on to loadOldBankList, which makes it
 * their shared fallback. Some failure codes carry a JSON payload in the response content, which is
 * parsed into a typed object before it reaches the view. Navigation goes through RouteNavigator
 * rather than the view.
 */
package app.wallet.presenter

import app.navigation.RouteNavigator
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import app.util3.CollectionUtils
import app.util3.EventParams
import app.util3.JsonUtil2
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.BankCardInfo
import com.velvafen.mobile.delivery.pojo.BannerInfo
import com.velvafen.mobile.delivery.pojo.IdCardBackDialogContent
import com.velvafen.mobile.delivery.pojo.account.BankcardOldList
import com.velvafen.mobile.delivery.pojo.account.SettleCreate
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.pelbeza.commons.view.DDToast
import app.net.api.ApiContainer
import k.i.g.f.g0.wallet.view.WalletInfoView
import app.base.mvp.BasePresenter

class WalletDataPresenter : BasePresenter<WalletInfoView>() {

    fun loadSettleCreate() {
        val params = EventParams.factory.empty()
        ApiContainer.getInstance().getRestClientDeliveryV3_0().createSettlement(params.params).subscribe(
            view,
            object : DadaProgressSubscriber<SettleCreate>(view) {
                // A successful create goes straight to the next screen with the returned
                // SettleCreate; nothing is stored here.
                override fun onDadaSuccess(settleCreate: SettleCreate) {
                    RouteNavigator.openRechange(settleCreate)
                }

                override fun onDadaFailure(apiResponse: ApiResponse<*>) {
                    // The codes listed here are handled locally. Any other code, and a 4040
                    // payload without contracts, fall back to the base subscriber.
                    when (apiResponse.errorCode) {
                        "4002" -> {
                            view?.showTitle(apiResponse.errorMsg)
                        }
                        "5006" -> {
                            view?.showContractEmpty()
                        }
                        "5005" -> {
                            loadOldBankList()
                        }
                        "4040" -> {
                            // The content is converted to a string and parsed as a SettleCreate.
                            // Contracts reach the view only when isNotEmpty accepts the parsed
                            // list; otherwise the default failure handling runs.
                            val settleCreate = JsonUtil2.parseObject(
                                apiResponse.content.toString(),
                                SettleCreate::class.java
                            )
                            if (CollectionUtils.isNotEmpty(settleCreate?.contract)) {
                                settleCreate?.contract?.let { view?.showContracts(it) }
                            } else {
                                super.onDadaFailure(apiResponse)
                            }
                        }
                        "4041" -> {
                            val idCardBackDialogContent = JsonUtil2.parseObject(
                                apiResponse.content.toString(),
                                IdCardBackDialogContent::class.java
                            )
                            // A null parse result is dropped without falling back to the base
                            // handling, so nothing is shown for this code in that case.
                            if (idCardBackDialogContent != null) {
                                view?.showIdCardDialog(idCardBackDialogContent)
                            }
                        }
                        else -> {
                            super.onDadaFailure(apiResponse)
                        }
                    }
                }
            })
    }

    /**
     * 获取旧版银行卡列表信息
     */
    fun loadOldBankList() {
        // Called directly and also as the fallback for error code 5005 from both loaders above; a
        // null result is ignored.
        ApiContainer.getInstance().restClientDeliveryV1_0.bankcardOldList.observe(
            view,
            object : DadaProgressSubscriber<BankcardOldList>(view) {
                override fun onDadaSuccess(bankcardOldList: BankcardOldList?) {
                    if (bankcardOldList != null) {
                        view.showOldBankCards(bankcardOldList)
                    }
                }
            })
    }

    /**
     * 获取绑卡信息，未实名认证时提示先实名认证
     */
    fun loadBankCardInfo() {
        ApiContainer.getInstance().restClientDeliveryV1_0.bankCardInfo.subscribe(
            view,
            object : DadaProgressSubscriber<BankCardInfo>(view) {
                override fun onDadaSuccess(bankCardInfo: BankCardInfo?) {
                    // The real-name check runs after the card info arrives. With no Transporter or
                    // an empty name, the fetched card info is discarded, a toast asks for
                    // real-name verification first, and a log event is sent.
                    if (Transporter.get()?.name.isNullOrEmpty()) {
                        DDToast.showMessage("请先实名认证")
                        AppLogSender.sendLogNew(
                            1106030,
                            ""
                        )
                    } else {

                        RouteNavigator.openChangeCard(bankCardInfo)
                    }
                }

                override fun onDadaFailure(response: ApiResponse<*>) {
                    // 5006 gets the same real-name check as a success, but it opens the
                    // change-card flow with a fresh BankCardInfo instead of server data.
                    if (response.errorCode == "5006") {
                        if (Transporter.get()?.name.isNullOrEmpty()) {
                            DDToast.showMessage("请先实名认证")
                            AppLogSender.sendLogNew(
                                1106030,
                                ""
                            )
                        } else {
                            RouteNavigator.openChangeCard(BankCardInfo())
                        }
                    } else if (response.errorCode == "5005") {
                        loadOldBankList()
                    } else {
                        super.onDadaFailure(response)
                    }
                }
            })
    }

    fun loadBanners(){
        // The same position value is sent as a string in the request and compared as an int
        // against each returned banner.
        ApiContainer.getInstance().restClientDeliveryV1_0.getAdDisplay(72.toString())
            .observe(view, object : DadaApiSubscriber<List<BannerInfo>>() {
                override fun onDadaSuccess(banners: List<BannerInfo>) {
                    // The first banner with a matching position is shown and the method returns.
                    // If nothing matches, or the list is empty, showBanner is called with null.
                    for (banner in banners) {
                        if (72 == banner.position) {
                            view.showBanner(banner)
                            return
                        }
                    }
                    view.showBanner(null)
                }

                override fun onDadaFailure(response: ApiResponse<*>) {

                }
            })
    }
}
