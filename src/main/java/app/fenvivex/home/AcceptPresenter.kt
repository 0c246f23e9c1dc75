/*
 * Drives the order-accepting screen by sending network requests through the shared ApiContainer
 * and pushing the results into the RandomCheckView held by BasePresenter. The methods are
 * independent of each other. Each one builds a request, and an anonymous subscriber maps success,
 * failure and error to view calls. The order list ends in view.onRefresh whatever the outcome. The
 * random-check load stops RandomCheckFloatWindow on every outcome except a live task. Working
 * state is carried by setRefreshing: the status query, open and close all end there, with true
 * meaning working.
 */
package app.fenvivex.home

import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask
import com.velvafen.mobile.fenvivex.pojo.OpenTrackTask
import com.velvafen.mobile.fenvivex.pojo.VanOrder
import com.pelbeza.commons.view.DDToast

import app.freight.report.VanApi
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.exceptionreport.RandomCheckFloatWindow
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber

import app.base.mvp.BasePresenter

class AcceptPresenter : BasePresenter<RandomCheckView>() {

    /**
     * A null list is shown as an empty one, so showOrders never receives null. onRefresh runs
     * after success, failure and error alike.
     */
    fun loadAcceptedOrders() {
        ApiContainer.getInstance().getService(VanApi::class.java)
            .listRandomAvailableTasks()
            .subscribe(view, object : DadaProgressSubscriber<List<VanOrder>>(view) {
                override fun onDadaSuccess(list: List<VanOrder>?) {
                    view.showOrders(list ?: emptyList())
                    view.onRefresh()
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                    view.onRefresh()
                }

                override fun onDadaError(e: Throwable?) {
                    view.onRefresh()
                }
            })
    }

    fun loadRandomCheck() {
        ApiContainer.getInstance()
            .randomCheckApi
            .getRandomCheckTask()
            .execute(view, object : DadaApiSubscriber<RandomCheckTask>() {
                override fun onDadaSuccess(task: RandomCheckTask?) {
                    // A task is shown only when it is non-null, isEnableExpire is true and
                    // remainSecond is positive. For example, remainSecond 0 stops the float window
                    // and shows nothing.
                    if (task == null || !task.isEnableExpire || task.remainSecond <= 0) {
                        RandomCheckFloatWindow.stop()
                        return
                    }
                    view.showRandomCheck(task)
                }

                // Error and failure both let the base subscriber handle the response first, then
                // stop the float window just as an expired task does.
                override fun onDadaError(e: Throwable) {
                    super.onDadaError(e)
                    RandomCheckFloatWindow.stop()
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)

                    RandomCheckFloatWindow.stop()
                }
            })
    }

    fun loadWorkingState() {
        ApiContainer.getInstance()
            .getService(VanApi::class.java)
            .getOpenPushStatus()
            .subscribe(view, object : DadaProgressSubscriber<Int>(view) {
                override fun onDadaSuccess(state: Int?) {
                    // Only the exact value 1 counts as working. Null, 0 or 2 all pass false.
                    view.setRefreshing(state != null && state == 1)
                }
            })
    }

    fun openTrack() {
        ApiContainer.getInstance()
            .getService(VanApi::class.java)
            .openPush()
            .subscribe(view, object : DadaProgressSubscriber<OpenTrackTask>(view) {
                override fun onDadaSuccess(result: OpenTrackTask?) {
                    // A null result or null or empty tasks means the user started work with
                    // nothing to check: refreshing turns on and a toast is shown. Otherwise the
                    // tasks go to the random-check screen. result!! holds there, because non-empty
                    // tasks imply a non-null result.
                    if(result?.tasks.isNullOrEmpty()) {
                        view.setRefreshing(true)
                        DDToast.showMessage("开工成功")
                    } else {
                        RouteNavigator.openRandomCheck(result!!.tasks)
                    }
                }
                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                }
            })
    }

    fun finishTrack() {
        ApiContainer.getInstance()
            .getService(VanApi::class.java)
            .closePush()
            .subscribe(view, object : DadaProgressSubscriber<String>(view) {
                override fun onDadaSuccess(t: String?) {
                    // A successful close always turns the working flag off. A failed close leaves
                    // it unchanged.
                    view.setRefreshing(false)
                }
            })
    }
}
