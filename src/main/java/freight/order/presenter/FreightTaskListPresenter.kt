/*
 * Loads the task list one page at a time, ten tasks per request, for a given status filter. Each
 * result, or null when the call fails or errors, goes to the view with the refresh flag, so the
 * view can replace or append the list.
 */
package freight.order.presenter

import app.freight.api.FreightApi
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.freight.pojo.FreightTaskListResult
import freight.tasklist.TaskListView
import app.base.mvp.BasePresenter

class FreightTaskListPresenter : BasePresenter<TaskListView>() {
    /**
     * Next page to request: reset to 1 on refresh and advanced only after a successful load, so a
     * failed load retries the same page.
     */
    private var pageNum: Int = 1
    public fun loadTasks(taskStatusList: String, isRefresh: Boolean, showProgress: Boolean) {
        if (isRefresh) {
            pageNum = 1
        }
        val params =
            EventParams.factory.of("pageSize", 10).put("pageNum", pageNum).put("taskStatusList", taskStatusList).getParams()
        (ApiContainer.getInstance().create(FreightApi::class.java) as FreightApi).getTaskList(params).withMode(2).subscribe(view, false, showProgress, object : DadaProgressSubscriber<FreightTaskListResult>(view) {
            public override fun onDadaSuccess(t: FreightTaskListResult?) {
                // Example: a refresh sends page 1, success sets this to 2, and the next
                // non-refresh call asks for page 2.
                ++pageNum
                view.showTaskList(isRefresh, t)
            }

            public override fun onDadaError(t: Throwable) {
                super.onDadaError(t)
                view.showTaskList(isRefresh, null)
            }

            public override fun onDadaFailure(er: ApiResponse<*>?) {
                super.onDadaFailure(er)
                view.showTaskList(isRefresh, null)
            }

        })
    }
}
