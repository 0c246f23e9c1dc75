/*
 * Handles chat login and logout, plus the chat-related order lookups for views. The IMHelper
 * companion holds the static entry points. refreshToken requests a token, and TokenInfoCallback
 * stores it on Transporter and calls connectWithToken, which sets the volatile isInitialized flag
 * and logs in through ChatSessionManager. logout clears that flag and ends the session only when
 * ImSwitch.isImClosed(). The running-order and order-info fetches deliver their results through
 * callbacks, which reach the view only if it implements ImView.
 */
package k.i.g.f.im

import android.text.TextUtils
import app.mvp.BaseView
import app.util3.EventParams
import app.util3.RemoteConfig
import app.chat.ChatSessionManager
import app.chat.callback.ChatCallback
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.RetryWithDelay
import app.net.subscriber.RxHelper
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.contact.ReduceContactReceiverDialogManager
import com.velvafen.mobile.delivery.pojo.im.IMOrderInfo
import com.velvafen.mobile.delivery.pojo.im.IMTokenInfo
import com.velvafen.mobile.delivery.pojo.im.RunningOrderIMInfo
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.pelbeza.commons.tools.DevUtil

class IMManager {

    /**
     * Empty callback that logout uses, so the logout result is ignored.
     */
    class NoOpCallback : ChatCallback {
        override fun onSuccess() {}
        override fun onError() {}
    }

    /**
     * Stores the token and connects only when data is non-null, but the success event is logged
     * either way, so a null body is logged with response "null".
     */
    class TokenInfoCallback(showError: Boolean) : DadaApiSubscriber<IMTokenInfo>(showError) {
        override fun onDadaSuccess(data: IMTokenInfo?) {
            DevUtil.d("rider-im", "getIMTokenInfo onDadaSuccess")
            if (data != null) {
                Transporter.get()?.setIMTokenInfo(data)
                IMHelper.connectWithToken(data)
            }
            AppLogSender.sendLogNew(
                1106147,
                EventParams.empty().put("response", data.toString()).put("sdkType", ImSwitch.getSdkType()).getParams()
            )
        }

        override fun onDadaError(throwable: Throwable?) {
            // The super call runs first, so the base error handling still applies before the debug
            // log.
            super.onDadaError(throwable)
            DevUtil.d("rider-im", "getIMTokenInfo onDadaError")
        }

        override fun onDadaFailure(response: ApiResponse<*>?) {
            super.onDadaFailure(response)
            DevUtil.d("rider-im", "getIMTokenInfo onDadaFailure")
            // Both errorCode and errorMsg are read null-safely, so a null response is logged with
            // null values instead of throwing.
            AppLogSender.sendLogNew(
                1106139,
                EventParams.empty().put("errorCode", response?.errorCode).put("errorMsg", response?.errorMsg).put("sdkType", ImSwitch.getSdkType()).getParams()
            )
        }
    }

    companion object IMHelper {
        /**
         * Volatile makes writes from connectWithToken and logout visible across threads. It
         * becomes true only after a token passes the checks in connectWithToken, and logout clears
         * it first, whatever ImSwitch returns.
         */
        @Volatile
        @JvmStatic
        var isInitialized: Boolean = false

        @JvmStatic
        fun refreshToken(view: BaseView?) {
            // When ImSwitch.isImOpen() is true, no token request is made.
            if (ImSwitch.isImOpen()) {
                return
            }
            // Unlike the running-order fetches, this chain has no auto-dispose binding, because
            // the view may be null; the request sends refreshToken=false and the current SDK type.
            ApiContainer.getInstance().getRestClient().getImToken(
                EventParams.of("refreshToken", false).put("sdk", ImSwitch.getSdkType()).getParams()
            ).getFlowable()
                .retryWhen(RetryWithDelay(1, 0))
                .compose(RxHelper.retryAndShowDialog(view, false))
                .subscribe(TokenInfoCallback(false))
        }

        @JvmStatic
        fun fetchOrderInfo(baseView: BaseView, username: String?, password: String?, orderId: String?, sdkType: String?) {
            val params = EventParams.of("transporterPin", username)
                .put("userPin", password)
                .put("thirdOrderNo", sdkType)
                .put("orderId", orderId)
                .getParams()
            // Uses enqueue, not the Flowable chain, so there is no RetryWithDelay here; the result
            // reaches the view only through OrderIMCallback.
            ApiContainer.getInstance().getRestClient().queryImOrderInfo(params)
                .enqueue(baseView, OrderIMCallback(baseView, false))
        }

        @JvmStatic
        fun fetchRunningOrderIM(baseView: BaseView) {
            // A true option routes to the V3 endpoint, which returns order ids; otherwise the V2
            // endpoint returns a raw String.
            if (ReduceContactReceiverDialogManager.isContactReduceOptionEnabled()) {
                fetchRunningOrderV3(baseView)
            } else {
                fetchRunningOrderV2(baseView)
            }
        }

        fun fetchRunningOrderV2(baseView: BaseView) {
            // bindAutoDisposable ties the subscription to the view's lifecycle, so a view closed
            // mid-request gets no callback.
            ApiContainer.getInstance().getRestClientDeliveryV2().getRunningTasksWithIm().getFlowable()
                .retryWhen(RetryWithDelay(1, 0))
                .compose(RxHelper.retryAndShowDialog(baseView, false))
                .`as`(baseView.bindAutoDisposable())
                .subscribe(RunningOrderV2Callback(baseView, false))
        }

        fun fetchRunningOrderV3(baseView: BaseView) {
            ApiContainer.getInstance().getRestClientDeliveryV3().getRunningOrderIm().getFlowable()
                .retryWhen(RetryWithDelay(1, 0))
                .compose(RxHelper.retryAndShowDialog(baseView, false))
                .`as`(baseView.bindAutoDisposable())
                .subscribe(RunningOrderV3Callback(baseView, false))
        }

        @JvmStatic
        fun connect(tokenInfo: IMTokenInfo) {
            // Only connect checks isImClosed(); TokenInfoCallback calls connectWithToken directly,
            // without that check.
            if (ImSwitch.isImClosed()) {
                connectWithToken(tokenInfo)
            }
        }

        fun connectWithToken(tokenInfo: IMTokenInfo?) {
            // All three of pin, loginToken and nonce must be non-empty; otherwise it returns early
            // and leaves isInitialized unchanged.
            if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.pin) || TextUtils.isEmpty(tokenInfo.loginToken) || TextUtils.isEmpty(tokenInfo.nonce)) {
                return
            }
            // The flag is set before login is called, so it means a login was attempted, not that
            // it succeeded.
            isInitialized = true
            ChatSessionManager.getInstance().login(
                DadaApplication.getInstance(),
                tokenInfo.pin,
                "im.rider.example",
                tokenInfo.loginToken,
                tokenInfo.nonce
            )
        }

        @JvmStatic
        fun logout() {
            isInitialized = false
            if (ImSwitch.isImClosed()) {
                // Only a remote value of exactly 1 deletes the database; the default of 0, or any
                // other value such as 2, keeps it.
                val deleteDb = RemoteConfig.getInt("a_im_dd_delete_db_switch", 0) == 1
                ChatSessionManager.getInstance().logout(deleteDb, NoOpCallback())
            }
        }

        fun dispatchInfo(baseView: BaseView?, errorMsg: String?, data: String?) {
            // A null view or one that is not an ImView drops the data silently; on success the
            // callbacks pass the payload in the errorMsg slot, and on error they pass null for
            // both.
            if (baseView is ImView) {
                baseView.sendImMessage(errorMsg, data)
            }
        }

        /**
         * Error and failure skip the super calls and send a null pair, so the view cannot tell
         * them apart from an empty success.
         */
        class RunningOrderV2Callback(private val view: BaseView?, showError: Boolean) : DadaApiSubscriber<String>(showError) {
            override fun onDadaSuccess(response: String?) {
                DevUtil.d("rider-im", "getRunningOrderIMInfoV2 onSuccess")
                IMHelper.dispatchInfo(view, response, null)
            }

            override fun onDadaError(throwable: Throwable?) {
                DevUtil.d("rider-im", "getRunningOrderIMInfoV2 onDadaError")
                IMHelper.dispatchInfo(view, null, null)
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                DevUtil.d("rider-im", "getRunningOrderIMInfoV2 onDadaFailure")
                IMHelper.dispatchInfo(view, null, null)
            }
        }

        class RunningOrderV3Callback(private val view: BaseView?, showError: Boolean) : DadaApiSubscriber<RunningOrderIMInfo>(showError) {
            override fun onDadaSuccess(runningOrderIMInfo: RunningOrderIMInfo?) {
                DevUtil.d("rider-im", "getRunningOrderIMInfoV3 onSuccess")
                // Safe calls mean a null body turns into a null pair, the same as an error.
                IMHelper.dispatchInfo(view, runningOrderIMInfo?.imInfo, runningOrderIMInfo?.orderIds)
            }

            override fun onDadaError(throwable: Throwable?) {
                DevUtil.d("rider-im", "getRunningOrderIMInfoV3 onDadaError")
                IMHelper.dispatchInfo(view, null, null)
            }

            override fun onDadaFailure(response: ApiResponse<*>?) {
                DevUtil.d("rider-im", "getRunningOrderIMInfoV3 onDadaFailure")
                IMHelper.dispatchInfo(view, null, null)
            }
        }

        /**
         * Has no error or failure overrides, so those cases get only the base subscriber handling
         * and the view receives nothing.
         */
        class OrderIMCallback(private val view: BaseView?, showError: Boolean) : DadaApiSubscriber<IMOrderInfo>(showError) {
            override fun onDadaSuccess(imOrderInfo: IMOrderInfo?) {
                if (view is ImView) {
                    view.showImOrderInfo(imOrderInfo)
                }
            }
        }
    }
}
