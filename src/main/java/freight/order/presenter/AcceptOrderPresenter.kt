/*
 * Sends an accept-task request for one delivery task through the freight API and updates the task
 * list view from the outcome. On success it completes the local delivery process step, clears the
 * list and posts a tab-change event; on failure or error it reports the problem through the
 * default or special handling and still clears the list.
 */
package freight.order.presenter

import android.text.TextUtils
import app.delivery.process.DeliveryProcessManager
import app.freight.api.FreightApi
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.v2.OrderProcessInfo
import com.velvafen.mobile.freight.event.FreightMyTaskChangeTab
import freight.presenter.TodoTrackPresenter
import freight.tasklist.TaskListView
import app.base.mvp.BasePresenter
import org.greenrobot.eventbus.EventBus

class AcceptOrderPresenter : BasePresenter<TaskListView>() {
    public fun acceptOrder(deliveryTaskId: Long, info: OrderProcessInfo, processCode: Int) {
        val params = EventParams.factory.of("deliveryTaskId", deliveryTaskId).getParams()
        (ApiContainer.getInstance().create(FreightApi::class.java) as FreightApi).acceptTask(params).withMode(2).subscribe(view, false, true, object : DadaProgressSubscriber<String>(view) {
            public override fun onDadaFailure(er: ApiResponse<*>?) {
                // error code 338: hand the response content to the dialog instead of the default failure handling
                if (TextUtils.equals(er?.errorCode, "338")) {
                    TodoTrackPresenter.showAgreementDialog(er?.content as? String)
                } else {
                    super.onDadaFailure(er)
                }
                // Runs after either failure branch, including the 338 case, so the list is cleared
                // whichever way the error was shown.
                view.showEmptyList()
            }

            public override fun onDadaSuccess(t: String?) {
                // Only reached once the server accepted the task, so the local process step
                // advances only on a confirmed accept and before the tab-change event goes out.
                DeliveryProcessManager.getInstance().completeProcess(info, processCode, deliveryTaskId)
                view.showEmptyList()
                EventBus.getDefault().post(FreightMyTaskChangeTab())
            }

            public override fun onDadaError(t: Throwable) {
                super.onDadaError(t)
                view.showEmptyList()
            }

        })
    }
}
