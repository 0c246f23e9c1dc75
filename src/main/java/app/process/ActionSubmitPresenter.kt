/*
 * Submits a process action to the backend and updates a RefreshView from the outcome. Returned
 * refresh data is shown; an empty body, an error or a business failure clears the refresh instead.
 */
package app.process

import app.base.mvp.BasePresenter
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.process.view.RefreshView
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.newprocess.MainProcessManager
import com.velvafen.mobile.delivery.pojo.newprocess.ActionRefreshBean
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionSubmitBean

class ActionSubmitPresenter : BasePresenter<RefreshView>() {

    fun submitAction(bean: ProcessActionSubmitBean) {
        ApiContainer.getInstance()
            .deliveryApi
            .refreshProcessAction(bean)
            .subscribeWith(view, object : DadaProgressSubscriber<ActionRefreshBean>(view) {
                override fun onDadaSuccess(data: ActionRefreshBean?) {
                    // A successful call with a null body is handled like a failure from the view's
                    // side and clears the refresh.
                    data?.let { view.refreshAction(it) } ?: view.clearRefresh()
                }

                override fun onDadaError(e: Throwable?) {
                    super.onDadaError(e)
                    view.clearRefresh()
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                    view.clearRefresh()
                    // A business failure also opens the demotion dialog with the response's error
                    // code, or an empty code when the response or its code is null.
                    MainProcessManager.instance
                        .showDemotionDialog(response?.errorCode ?: "")
                }
            })
    }
}
