/*
 * Fetches the deposit charge details for a level, then starts a charge for that level either from
 * the balance or through the cashier. loadChargeInfo stores the response in chargeInfo, which
 * getChargeConfirmMessage and startCharge both read later. It therefore has to complete before
 * either is used; until then both see null. Both requests handle errors and failures the same way:
 * they delegate to the base subscriber and then call showProgress on the view.
 */
package app.wallet.presenter

import android.text.TextUtils
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.alibaba.fastjson.JSONObject
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.account.DepositChargeInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import app.net.api.ApiContainer
import k.i.g.f.g0.wallet.view.DepositChargeView
import app.base.mvp.BasePresenter

class DepositChargePresenter : BasePresenter<DepositChargeView>() {
    /**
     * Set only by a non-null successful loadChargeInfo response, and it keeps its previous value
     * when a later fetch fails or returns null.
     */
    private var chargeInfo: DepositChargeInfo? = null

    fun loadChargeInfo(levelId: Long) {
        ApiContainer.getInstance().getTaskApi().getDepositChargeInfo(Transporter.getUserId(), levelId).subscribe(view, object :
            DadaProgressSubscriber<DepositChargeInfo?>(view) {
            override fun onDadaSuccess(depositChargeInfo: DepositChargeInfo?) {
                if (depositChargeInfo != null) {
                    chargeInfo = depositChargeInfo
                    view.showChargeInfo(depositChargeInfo)
                }
            }

            override fun onDadaError(throwable: Throwable?) {
                super.onDadaError(throwable)
                view.showProgress()
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                super.onDadaFailure(response)
                view.showProgress()
            }
        })
    }

    fun getChargeConfirmMessage(): String {
        // Before chargeInfo is loaded, the safe call yields null and string concatenation renders
        // it as the text "null" after the currency sign.
        return "请确认是否使用余额充值押金¥" + chargeInfo?.amount_needed_to_charge
    }

    fun startCharge(levelId: Long, isChargeFromBalance: Boolean) {
        // true maps to "BALANCE" and false to "JDCASHIER"; these are the only two charge types
        // this method sends.
        val chargeType = if (isChargeFromBalance) "BALANCE" else "JDCASHIER"
        val params = EventParams.factory.ofSingle("transporter_id", Transporter.getUserId())
            .put("level_id", levelId)
            .put("charge_type", chargeType)
            .put("charge_from_balance", chargeInfo?.amount_available_from_balance ?: "0.0")
        ApiContainer.getInstance().getTaskApi().createDepositCharge(params.params).subscribe(view, object :
            DadaProgressSubscriber<JSONObject?>(view) {
            override fun onDadaSuccess(jsonObject: JSONObject?) {
                if (jsonObject != null) {
                    // TextUtils.isEmpty treats a missing charge_uri, where getString gives null,
                    // the same as an empty one.
                    val url = jsonObject.getString("charge_uri")
                    if (TextUtils.isEmpty(url)) {
                        view.hideProgress()
                    } else {
                        view.showError(url)
                    }
                }
            }

            override fun onDadaError(throwable: Throwable?) {
                super.onDadaError(throwable)
                view.showProgress()
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                super.onDadaFailure(response)
                view.showProgress()
            }
        })
    }
}
