/*
 * Loads the school task list into OrderTaskInfo wrappers, tracks which tasks are checked, and
 * submits the orders of checked tasks as one batch accept-and-fetch request. getSelectedSummary
 * records the checked task ids. A later load of the accept list uses those ids to restore the
 * check marks. After a successful submit, a new BatchOrderProgressHelper opens the progress dialog
 * and polls the result, and cancelProgress stops it.
 */
package app.order.presenter

import android.app.Activity
import android.view.Gravity
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.pojo.v2.AvailableNearList
import com.velvafen.mobile.delivery.pojo.v2.Task
import com.velvafen.mobile.resident.R
import com.pelbeza.commons.view.DDToast
import app.common.permission.OrderDialogs
import app.dialog.callback.StatefulCallback
import app.net.subscriber.DadaApiSubscriber
import app.net.subscriber.DadaProgressSubscriber
import app.resident.api.ResidentApi
import app.resident.task.presenter.ResidentOrderListView
import app.util3.AppContextHolder
import app.util3.CollectionUtils
import app.util3.EventParams
import app.net.api.ApiContainer
import app.base.mvp.BasePresenter

class SchoolOrderPresenter : BasePresenter<ResidentOrderListView>() {

    /**
     * Rebuilt from scratch on every load and emptied when loading fails.
     */
    private var taskInfos = ArrayList<OrderTaskInfo>()
    private var processHelper: BatchOrderProgressHelper? = null

    /**
     * 近期暂存的task id
     */
    private val uncheckedTaskIds = ArrayList<Long>()
    /**
     * 近期暂存的task id
     */
    private val checkedTaskIds = ArrayList<Long>()

    /**
     * Order ids of the last submit. submitSchoolOrders clears and refills it, then hands it to the
     * progress helper as its orderIds.
     */
    private val selectedOrderIds = ArrayList<Long>()

    /**
     * Besides returning the text, refills both task id lists from the current check marks. Tasks
     * with a null task are left out of those lists, but their orders still count. Example: two
     * tasks with 2 and 3 orders, with only the first checked, give "2/5".
     */
    fun getSelectedSummary(): String {
        uncheckedTaskIds.clear()
        checkedTaskIds.clear()
        taskInfos.filter { it.isSchoolToBeDeliveredCheck }.apply {
            forEach {
                if (it.task != null) {
                    checkedTaskIds.add(it.taskId)
                }
            }
        }

        taskInfos.filter { !it.isSchoolToBeDeliveredCheck }.apply {
            forEach {
                if (it.task != null) {
                    uncheckedTaskIds.add(it.taskId)
                }
            }
        }

        return "${taskInfos.filter { it.isSchoolToBeDeliveredCheck }.map { it.orderList }.flatten().size}/${taskInfos.map { it.orderList }.flatten().size}"
    }

    /**
     * Does nothing at all when the list is empty. Only orders of checked tasks with a non-null
     * task are collected, and the id list is logged even when it is empty.
     */
    fun submitSchoolOrders() {
        selectedOrderIds.clear()
        if (taskInfos.isNotEmpty()) {
            taskInfos.forEach {
                if (it.task != null) {
                    if (it.isSchoolToBeDeliveredCheck) {
                        if (it.orderList.isNotEmpty()) {
                            it.orderList.forEach {
                                selectedOrderIds.add(it.id)
                            }
                        }
                    }
                }
            }
            AppLogSender.setRealTimeLog("1006201", EventParams.factory.create().put("orderIds", selectedOrderIds).getParams())
            if (selectedOrderIds.size > 0) {
                // When the view is an Activity, the user must confirm first. Otherwise the request
                // is sent straight away.
                if (view is Activity) {
                    OrderDialogs.showConfirmDialog(view as Activity, 1, AppContextHolder.getContext().getString(R.string.rdt_school_please_confirm_order_count), "已选中${selectedOrderIds.size}单，请确认是否接单并取货", AppContextHolder.getContext().getString(R.string.cancel), AppContextHolder.getContext().getString(R.string.confirm), Gravity.LEFT or Gravity.START, true, false, true, object : StatefulCallback {
                        override fun onStart() {

                        }

                        override fun onSuccess() {

                        }

                        // The request is sent only from onComplete; onStart and onSuccess do
                        // nothing. The body is "orders", holding one map per id keyed "order_id".
                        override fun onComplete() {
                            ApiContainer.get().getApi(ResidentApi::class.java).acceptAndFetchOrderBatch(EventParams.factory
                                    .of("orders", selectedOrderIds.map { EventParams.factory.of("order_id", it).getParams() })
                                    .getParams()).subscribe(view, object : DadaApiSubscriber<String?>() {
                                override fun onDadaSuccess(s: String?) {
                                    // Each successful submit gets a new helper. Opening its dialog
                                    // at 0 of the selected count with type 1 also starts polling
                                    // the acceptance status.
                                    processHelper = BatchOrderProgressHelper()
                                    processHelper!!.updateProgressDialog(view, 0, selectedOrderIds.size, selectedOrderIds, 1)
                                }
                            })
                        }
                    })
                } else {
                    ApiContainer.get().getApi(ResidentApi::class.java).acceptAndFetchOrderBatch(EventParams.factory
                            .of("orders", selectedOrderIds.map { EventParams.factory.of("order_id", it).getParams() })
                            .getParams()).subscribe(view, object : DadaApiSubscriber<String?>() {
                        override fun onDadaSuccess(s: String?) {
                            processHelper = BatchOrderProgressHelper()
                            processHelper!!.updateProgressDialog(view, 0, selectedOrderIds.size, selectedOrderIds, 1)
                        }
                    })
                }
            } else {
                // Reached when no checked task has any orders.
                DDToast.showHint(AppContextHolder.getContext().getString(R.string.rdt_school_please_select_order))
            }
        }
    }

    /**
     * 校园列表式单页面可选全选所有
     */
    fun isAllSchoolChecked(): Boolean {
        // An empty list counts as all checked.
        taskInfos.forEach {
            if (!it.isSchoolToBeDeliveredCheck) {
                return false
            }
        }
        return true
    }

    /**
     * 清空暂存的taskIds
     */
    fun clearTaskIds() {
        // Without this, the next load of the accept list would re-check the tasks remembered by
        // getSelectedSummary.
        uncheckedTaskIds.clear()
        checkedTaskIds.clear()
    }

    /**
     * Wraps each task unchecked. On the accept list, it then re-checks tasks whose id is in
     * checkedTaskIds and tells the view the refresh is done. A null tasks list leaves taskInfos
     * empty and skips onRefreshComplete.
     */
    private fun loadTaskInfos(tasks: List<Task>?, sourceFrom: Int, schoolAcceptList: Boolean) {
        taskInfos.clear()
        if (tasks == null) {
            return
        }
        for (task in tasks) {
            val orderTaskInfo = OrderTaskInfo()
            orderTaskInfo.isSchoolAcceptList = schoolAcceptList
            orderTaskInfo.sourceFrom = sourceFrom
            orderTaskInfo.task = task
            orderTaskInfo.setSchoolToBeDelivered(false)
            orderTaskInfo.setSchoolToBeDeliveredCheck(false)
            taskInfos.add(orderTaskInfo)
        }
        // 选中
        if (schoolAcceptList) {
            if (taskInfos.isNotEmpty()) {
                taskInfos.forEach { task ->
                    checkedTaskIds.forEach {
                        if (it == task.taskId) {
                            task.setSchoolToBeDeliveredCheck(true)
                        }
                    }
                }
            }
            view.onRefreshComplete()
        }
    }

    /**
     * Replaces taskInfos with the server's list and shows either cards or the empty state, passing
     * update through to showOrderCards. The string sourceFrom goes only to the request, while
     * every wrapper gets sourceFrom 1.
     */
    fun loadAvailableOrders(schoolAcceptList: Boolean, sourceFrom: String, update: Boolean = false) {
        ApiContainer.get().getApi(ResidentApi::class.java).getSupplierSchoolTasks(schoolAcceptList, sourceFrom)
                .subscribe(view, object : DadaProgressSubscriber<AvailableNearList>(view) {
                    override fun onDadaSuccess(availableNearList: AvailableNearList?) {
                        view.hideProgress()
                        loadTaskInfos(availableNearList?.order, 1, schoolAcceptList)
                        if (CollectionUtils.isEmpty(taskInfos)) {
                            view.showEmptyOrders()
                        } else {
                            view.showOrderCards(taskInfos, update)
                        }
                    }

                    // On error or failure the old list is dropped, so later summaries and submits
                    // see no tasks. Then the base handling runs and the empty state is shown.
                    override fun onDadaError(e: Throwable) {
                        view.hideProgress()
                        taskInfos.clear()
                        super.onDadaError(e)
                        view.showEmptyOrders()
                    }

                    override fun onDadaFailure(response: ApiResponse<*>?) {
                        view.hideProgress()
                        taskInfos.clear()
                        super.onDadaFailure(response)
                        view.showEmptyOrders()
                    }
                })
    }

    /**
     * Stops polling of the most recent helper and closes its dialog. Does nothing before the first
     * successful submit.
     */
    fun cancelProgress() {
        processHelper?.cancelPolling()
    }

}
