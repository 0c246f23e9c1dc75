/*
 * Sends the outcome of a picking comparison to the work API and turns the reply into view updates
 * or navigation. onPickingSuccess sends the caller's JSON as a clock-in, and onPickingFailure
 * sends only the result code as a sign-up. Each response goes to a progress subscriber bound to
 * the same view. Both subscribers stay on the current screen when the StartWorkResult is null or
 * has nothing to do. Otherwise they tag the result and open the start-work preparation route.
 */
package app.delivery.comparison

import app.delivery.api.WorkApi
import app.navigation.RouteNavigator
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import app.util3.JsonUtil2
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.event.PickingSignInEvent
import com.velvafen.mobile.delivery.pojo.StartWorkResult
import com.pelbeza.commons.view.DDToast
import app.net.api.ApiContainer
import app.mvp.BaseView
import org.json.JSONObject

class ComparisonInteractorImpl(listener: MarkerInterface) : PickingCallback {
    var listener: MarkerInterface? = listener

    override fun onPickingSuccess(view: PickingSignInView, json: JSONObject, comparisonResult: Int) {
        // Writes into the caller's JSONObject, so SubmitCallback, which holds the same object, and
        // any other holder of it see comparisonResult.
        json.put("comparisonResult", comparisonResult)
        ApiContainer.getInstance().getApi(WorkApi::class.java)
                .clockIn(JsonUtil2.toMap(json))
                .subscribe(view, SubmitCallback(view, json, view))
    }

    override fun onPickingFailure(view: PickingSignInView, comparisonResult: Int) {
        ApiContainer.getInstance().getApi(WorkApi::class.java)
                .signUp(HashMap<String, Any?>(EventParams.factory.empty().put("comparisonResult", comparisonResult).params))
                .subscribe(view, QueryCallback(view, view))
    }

    class SubmitCallback(private val view: PickingSignInView, private val json: JSONObject, baseView: BaseView) : DadaProgressSubscriber<StartWorkResult>(baseView) {

        override fun onDadaSuccess(task: StartWorkResult?) {
            if (task == null || !task.haveSomethingTodo()) {
                view.onPickingSignInSuccess()
                try {
                    // Falls back to -1 when clockType is absent, which reaches the else branch and
                    // shows an empty toast message; any exception from the toast is swallowed
                    // below.
                    val signInOrStartWork = json.optInt("clockType", -1)
                    val msg: String
                    msg = when (signInOrStartWork) {
                        1 -> "开工打卡成功"
                        2 -> "收工打卡成功"
                        else -> ""
                    }
                    DDToast.Companion.show(msg)
                } catch (ignored: Exception) {
                }
            } else {
                // Tagged STATUS_STARTWORK here, while QueryCallback tags STATUS_SIGNIN, so the
                // shared route receives which request produced the task.
                task.setSignInOrStartWork(PickingSignInEvent.STATUS_STARTWORK)
                RouteNavigator.openStartWorkPrepare(task)
            }
        }

        override fun onDadaError(throwable: Throwable?) {
            super.onDadaError(throwable)
        }

        override fun onDadaFailure(errorResponse: ApiResponse<*>?) {
            // Kotlin's String?.equals is null-safe, so a null errorResponse or error code falls to
            // the default failure handling instead of the view alert.
            if (errorResponse?.errorCode.equals("3300023")) {
                view.onDadaFailureAlert(errorResponse)
            } else {
                super.onDadaFailure(errorResponse)
            }
        }
    }

    class QueryCallback(private val view: PickingSignInView, baseView: BaseView) : DadaProgressSubscriber<StartWorkResult>(baseView) {

        override fun onDadaSuccess(task: StartWorkResult?) {
            if (task == null || !task.haveSomethingTodo()) {
                view.pickingSignInSuccess()
            } else {
                task.setSignInOrStartWork(PickingSignInEvent.STATUS_SIGNIN)
                RouteNavigator.openStartWorkPrepare(task)
            }
        }
    }


}
