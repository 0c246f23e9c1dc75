/*
 * Loads two pre-registration help settings through LoginApi and reports them to the
 * OneKeyLoginView. loadHelpShowSwitch turns the help switch result into view.setLoading, which
 * gets true only when helpButtonSwitch is true. loadDongdongUrl runs its request with a progress
 * subscriber and passes a non-empty dongdongUrl to view.showToast, or shows a generic error
 * message otherwise.
 */
package app.delivery.order.registerhelp

import app.base.mvp.BasePresenter
import app.login.callback.OneKeyLoginView
import app.login.register.LoginApi
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.RegisterBeforeHelpShowResult
import com.velvafen.mobile.delivery.pojo.RegisterBeforeHelpUrlResult
import com.pelbeza.commons.view.DDToast

class RegisterHelpPresenter : BasePresenter<OneKeyLoginView>() {

    fun loadHelpShowSwitch(loginAPi: LoginApi) {
        loginAPi.helpSwitch.subscribe(view, object : DadaApiSubscriber<RegisterBeforeHelpShowResult>() {
            override fun onDadaSuccess(registerBeforeHelpShowResult: RegisterBeforeHelpShowResult) {
                // A null switch counts as off because of the explicit comparison with true; errors
                // and failed responses also give false.
                if (registerBeforeHelpShowResult.helpButtonSwitch == true) {
                    view.setLoading(true)
                } else {
                    view.setLoading(false)
                }
            }

            override fun onDadaError(throwable: Throwable?) {
                view.setLoading(false)
            }

            override fun onDadaFailure(t: ApiResponse<*>?) {
                view.setLoading(false)
            }
        })
    }


    fun loadDongdongUrl(loginAPi: LoginApi) {
        loginAPi.helpUrl
            .executeWithProgress(view, object : DadaProgressSubscriber<RegisterBeforeHelpUrlResult>(view) {
                // Only success is overridden, so errors and failed responses are left to
                // DadaProgressSubscriber's own handling.
                override fun onDadaSuccess(registerBeforeHelpUrlResult: RegisterBeforeHelpUrlResult) {
                    if (registerBeforeHelpUrlResult.dongdongUrl.isNullOrEmpty()) {
                        DDToast.showMessage("系统异常，请稍后再试")
                    } else {
                        registerBeforeHelpUrlResult.dongdongUrl?.apply {
                            view.showToast(this)
                        }
                    }

                }

            })
    }
}
