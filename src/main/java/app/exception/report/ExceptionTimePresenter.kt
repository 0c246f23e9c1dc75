/*
 * Presenter for the redelivery time screen. loadTimeSelect fetches the failed-delivery page and
 * classifies it by whether a date list and a from/to window are present. For window cases it
 * builds a two-level hour/minute tree before handing the object to the view. changeRedeliverTime
 * then submits the chosen time through the work-mode provider. The tree is stored on the
 * ExceptionTimeSelect itself, so buildTimeLists appends to the timeList it already holds.
 */
package app.exception.report

import android.app.Activity
import android.text.TextUtils
import app.net.api.ApiContainer
import app.base.mvp.BasePresenter
import app.delivery.exception.view.ExceptionTimeView
import app.net.subscriber.DadaProgressSubscriber
import app.order.barcode.OrderErrorHandler
import app.util3.CollectionUtils
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.order.exception.enums.SelectType
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionTimeSelect
import com.velvafen.mobile.delivery.pojo.exceptionreport.TimeList
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.pelbeza.commons.view.DDToast

class ExceptionTimePresenter : BasePresenter<ExceptionTimeView>() {

    fun loadTimeSelect(orderId: Long, reasonId: Long) {
        ApiContainer.getInstance().getExceptionApi()
            .getDeliveryFailedPage(orderId, reasonId)
            .enqueue(view, object : DadaProgressSubscriber<ExceptionTimeSelect?>(view) {
                override fun onDadaSuccess(reportTimeSelect: ExceptionTimeSelect?) {
                    if (reportTimeSelect != null) {
                        // Dates with no window become type_2 and get no time list. A window with
                        // no dates becomes type_1, and dates plus a window become type_3; only
                        // these two build the hour/minute list. Any other mix, such as nothing at
                        // all or a window with only one end set, leaves type unchanged.
                        if (CollectionUtils.isNotEmpty(reportTimeSelect.redeliverDateList) && TextUtils.isEmpty(reportTimeSelect.redeliverTimeFrom) && TextUtils.isEmpty(
                                reportTimeSelect.redeliverTimeTo
                            )
                        ) {
                            reportTimeSelect.type = SelectType.type_2.type
                        } else if (CollectionUtils.isEmpty(reportTimeSelect.redeliverDateList) && !TextUtils.isEmpty(
                                reportTimeSelect.redeliverTimeFrom
                            ) && !TextUtils.isEmpty(reportTimeSelect.redeliverTimeTo)
                        ) {
                            reportTimeSelect.type = SelectType.type_1.type
                            updateTimeSelect(reportTimeSelect)
                        } else if (CollectionUtils.isNotEmpty(reportTimeSelect.redeliverDateList) && !TextUtils.isEmpty(
                                reportTimeSelect.redeliverTimeFrom
                            ) && !TextUtils.isEmpty(reportTimeSelect.redeliverTimeTo)
                        ) {
                            reportTimeSelect.type = SelectType.type_3.type
                            updateTimeSelect(reportTimeSelect)
                        }
                    }
                    // The view is called even when the response is null.
                    view.showTimeOptions(reportTimeSelect)
                }

                override fun onDadaError(e: Throwable?) {
                    super.onDadaError(e)
                    // Both network errors and API failures show a tip; failures prefer the
                    // server's errorMsg over the fixed text.
                    view.showReportTip("暂无网络请重试")
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    super.onDadaFailure(response)
                    view.showReportTip(response?.errorMsg ?: "暂无网络请重试")
                }
            })
    }

    private fun updateTimeSelect(timeSelect: ExceptionTimeSelect) {
        buildTimeLists(timeSelect)
    }

    private fun buildTimeLists(timeSelect: ExceptionTimeSelect) {
        // Both bounds are split on ':' and need an hour and a minute part; loadTimeSelect only
        // gets here when both strings are non-empty, so the !! holds on that path.
        val startTimes =
            timeSelect.redeliverTimeFrom!!.split(":".toRegex())
        val endTimes =
            timeSelect.redeliverTimeTo!!.split(":".toRegex())

        //起始时间的小时、分钟、结束时间小时、分钟
        var startHour = Integer.parseInt(startTimes[0])
        // Example: for 09:45 to 11:20 the hours are 9, 10 and 11. Hour 9 gets minutes 45–59, hour
        // 10 gets 00–59 and hour 11 gets 00–20. For 10:05 to 10:30 there is one hour, with minutes
        // 05–30.
        var startMin = Integer.parseInt(startTimes[1])
        val endHour = Integer.parseInt(endTimes[0])
        val endMin = Integer.parseInt(endTimes[1])

        //相差小时按每小时一个数进行设置
        for (i in 0..endHour - startHour) {
            val time = TimeList()
            // If endHour is below startHour the range is empty, so no hours, and hence no minutes,
            // are added.
            time.time = startHour++.toString()
            // Each hour is appended to the list the object already holds instead of replacing it.
            timeSelect.timeList = timeSelect.timeList + time
        }
        for (i in timeSelect.timeList.indices) {
            // Index 0 is tested first, so a single-hour window always takes this branch, capped at
            // endMin, and never the last-hour branch.
            if (i == 0) {
                //处理第一个小时的分钟数显示
                val minLists = ArrayList<TimeList>()
                //只有一个小时时截止到结束分钟，否则到60分
                val min = if (timeSelect.timeList.size == 1) endMin + 1 else 60
                // startMin counts up in place, so the first hour starts at the window's start
                // minute instead of 00.
                while (startMin < min) {
                    val timeList = TimeList()
                    //分钟数：两位
                    timeList.time =
                        if (startMin < 10) "0" + startMin++ else startMin++.toString()
                    minLists.add(timeList)
                }
                timeSelect.timeList[i].timeList = minLists
            } else if (i == timeSelect.timeList.size - 1) {
                //处理最后一个小时分钟数显示0.1.2.3.4
                val minLists = ArrayList<TimeList>()
                var j = 0
                // The last hour always starts at 00 and runs through endMin inclusive.
                while (j <= endMin) {
                    val timeList = TimeList()
                    //2位数分钟数
                    timeList.time = if (j < 10) "0$j" else j.toString()
                    minLists.add(timeList)
                    j++
                }

                timeSelect.timeList[i].timeList = minLists
            } else {
                //处理中间时间的分钟显示
                val minLists = ArrayList<TimeList>()
                // Middle hours always offer the full 00–59 range.
                for (j in 0..59) {
                    val timeList = TimeList()
                    timeList.time = if (j < 10) "0$j" else j.toString()
                    minLists.add(timeList)
                }
                timeSelect.timeList[i].timeList = minLists
            }
        }
    }

    /**
     * redeliverTime is only sent when non-empty; otherwise only the order, reason and user ids go
     * out.
     */
    fun changeRedeliverTime(orderId: Long, reasonId: Long, redeliverTime: String) {
        val eventsParams = EventParams.factory.of("order_id", orderId)
            .put("reason_id", reasonId).put("user_id", Transporter.getUserId())
        if (!TextUtils.isEmpty(redeliverTime)) {
            eventsParams.put("redeliverTime", redeliverTime)
        }
        val map = eventsParams.params


        ExceptionApiFactory.getProvider()
            ?.queryRiderPage(map)
            ?.enqueue(view, object : DadaProgressSubscriber<String?>(view) {
                // On success the picker is hidden and a toast shown, but the screen stays open.
                override fun onDadaSuccess(o: String?) {
                    view.hideTimePicker();
                    DDToast.showToast("更换成功，请继续将物品送回发货人")
                }

                override fun onDadaFailure(response: ApiResponse<*>?) {
                    // Error code 170000 is routed to OrderErrorHandler; other failures use the
                    // default handling.
                    if (response?.errorCode == "170000") {
                        val instance: OrderErrorHandler? = OrderErrorHandler.get()
                        instance?.handleApiError(view as? Activity, response, null, null)
                    } else {
                        super.onDadaFailure(response)
                    }
                }
            })
    }
}
