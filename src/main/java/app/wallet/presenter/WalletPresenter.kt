/*
 * Loads the wallet summary into the view and keeps its transporterWallet part for a later
 * showTransporterWallet call. It also relays debt-repayment events from the default EventBus to
 * the view. attachWalletView registers the presenter with EventBus and onDestroy unregisters it.
 * Any load error, load failure or exception thrown while the view renders the wallet closes the
 * view.
 */
package app.wallet.presenter

import android.text.TextUtils
import android.view.View
import app.net.subscriber.DadaProgressSubscriber
import app.net.api.ApiContainer
import k.i.g.f.g0.wallet.view.WalletDataView
import app.service.CustomerServiceNumbers
import app.base.mvp.BasePresenter
import app.util3.AppContextHolder
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.android.event.DebtRepayCommitSuccessEvent
import com.velvafen.mobile.delivery.pojo.account.MyWallet
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class WalletPresenter : BasePresenter<WalletDataView>() {
    /**
     * Cached from the last successful wallet load. It is null until then, or if the response
     * carried none.
     */
    private var transporterWallet: MyWallet.TransporterWallet? = null

    /**
     * Call once per attach, since EventBus rejects a second registration of the same subscriber
     * before onDestroy unregisters it.
     */
    fun attachWalletView(view: WalletDataView?) {
        super.attachView(view)
        EventBus.getDefault().register(this)
    }

    fun loadWallet(refresh: Boolean) {
        // On refresh the wallet area is hidden until new data arrives, and the progress indicator
        // is shown only when refresh is true.
        if (refresh) {
            view.showWalletStatus(View.GONE)
        }
        ApiContainer.getInstance().restClientDeliveryV1_0.wallet
            .withView(view)
            .setProgress(refresh)
            .setAutoDispose(true)
            .execute(object : DadaProgressSubscriber<MyWallet>(view) {
                public override fun onDadaSuccess(myWallet: MyWallet) {
                    // Stored before rendering, so showTransporterWallet still works even if
                    // showWallet then throws.
                    transporterWallet = myWallet.transporterWallet
                    view?.showWalletStatus(View.VISIBLE)
                    // An exception from showWallet becomes a toast and closes the view instead of
                    // propagating.
                    try {
                        view?.showWallet(myWallet)
                    } catch (e: Exception) {
                        DDToast.showMessage("数据解析有误，请稍后重试")
                        view?.close()
                    }
                }

                public override fun onDadaError(throwable: Throwable) {
                    super.onDadaError(throwable)
                    view?.close()
                }

                public override fun onDadaFailure(response: ApiResponse<*>) {
                    super.onDadaFailure(response)
                    view?.close()
                }
            })
    }

    /**
     * With no thread mode given, EventBus calls this on the thread that posted the event.
     */
    @Subscribe
    fun onDebtRepayCommitSuccessEvent(event: DebtRepayCommitSuccessEvent) {
        view?.onDebtRepaySuccess(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering lets EventBus drop its reference to this presenter, so later events no
        // longer reach a destroyed view.
        EventBus.getDefault().unregister(this)
    }

    fun showTransporterWallet() {
        // Does nothing until a wallet load has supplied a transporter wallet.
        if (transporterWallet != null) {
            view?.showTransporterWallet(transporterWallet!!)
        }
    }

    fun loadCustomerService() {
        ApiContainer.getInstance().restClientDeliveryV1_0
            .getOnlinePhoneUrl(EventParams.create().put("sourceType", 10).params)
            .subscribe(view, object : DadaProgressSubscriber<String>(view) {
                override fun onDadaSuccess(url: String) {
                    // An empty URL shows a toast with the under-repair tip formatted with the
                    // number stored under "knight". A non-empty URL is handed to showWalletError.
                    if (TextUtils.isEmpty(url)) {
                        val tip = AppContextHolder.context.getString(R.string.online_customer_service_under_repair_tip)
                        DDToast.showMessage(String.format(tip, CustomerServiceNumbers.getNumber("knight")))
                    } else {
                        view?.showWalletError(url)
                    }
                }
            })
    }
}
