/*
 * Runs an order action as a chain of offline steps and stores the result locally for later sync.
 * start records the order, the step names and the type codes, and clears the collected beans. It
 * then either saves at once when there are no steps, or asks the processor for step 0. Each
 * submitted bean comes back through onActionSubmitted, which files it by its offlineIndex and
 * requests the next step until the last one. After that, saveOfflineData writes the order record,
 * shows a toast and bumps the usage counter. isOfflineAllowed is a separate gate that decides
 * whether a failed request may fall back to this path.
 */
package app.order.action

import app.util3.CollectionUtils
import app.util3.GpsUtil
import app.util3.JsonUtil2
import app.common.offline.OfflineControl
import app.process.view.NextActionView
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.mobile.delivery.newprocess.view.ProcessActionType
import com.velvafen.mobile.delivery.pojo.newprocess.ActionBean
import com.velvafen.mobile.delivery.pojo.newprocess.ActionSubmitContent
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionSubmitBean
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionSubmitOfflineBean
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessActionSubmitOfflineInfo
import com.velvafen.mobile.delivery.pojo.newprocess.ProcessNextAction
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.pojo.v2.OrderOfflineInfo
import com.pelbeza.commons.pojo.PhoneInfo
import com.pelbeza.commons.tools.DevUtil
import com.pelbeza.commons.view.DDToast

class MainProcessOfflineHelper(val processor: NextActionView) {
    val logTag = "MainProcessOfflineHelper.LOG"
    var actionNames: List<String>? = null
    /**
     * Collected step results, kept at their offlineIndex. start replaces this with an empty list,
     * so before start it is null and the store steps in onActionSubmitted do nothing.
     */
    var offlineBeans: MutableList<ProcessActionSubmitBean>? = null
    var actionType: Int? = null
    var finishType: Int? = null
    var order: Order? = null

    /**
     * Asks the processor to show one step. Every offline step is sent with the id -99L, and the
     * total step count is passed along, or 0 when actionNames is unset.
     */
    fun sendNextAction(actionName: String?, index: Int) {
        val actionCount = actionNames?.size ?: 0
        processor.onNextAction(
            ProcessNextAction(
                -99L,
                nextAction = ActionBean(modeType = actionName),
                offlineIndex = index,
                offlineActionCount = actionCount,
            ),
        )
    }

    fun onActionSubmitted(bean: ProcessActionSubmitBean?) {
        val content = bean?.actionContent
        // A null bean, as sent by start, restarts the chain at step 0. With actionNames null, the
        // step name sent is null.
        if (bean == null || content == null) {
            sendNextAction(actionNames?.first(), 0)
            return
        }
        DevUtil.d(logTag, "节点匹配中")
        if (bean.offlineIndex >= 0) {
            // Stores the bean at its own slot. With a list of size 2, index 1 replaces the
            // existing entry and index 2 is appended, so a resubmitted step overwrites rather than
            // duplicates. A negative index is not stored but still advances the chain below.
            if ((offlineBeans?.size ?: 0) < bean.offlineIndex + 1) {
                offlineBeans?.add(bean)
            } else {
                offlineBeans?.set(bean.offlineIndex, bean)
            }
        }
        // The last step ends the chain (index 2 of 3 names, for example). Data is saved and the
        // processor is told to complete instead of being sent another step.
        if (actionNames != null && (bean.offlineIndex + 1 == actionNames?.size)) {
            DevUtil.d(logTag, "离线存储数据")
            saveOfflineData()
            processor.complete(true)
            return
        }
        val index = bean.offlineIndex + 1
        sendNextAction(actionNames?.get(index), index)
    }

    /**
     * Returns true only when three checks all pass: the current time is inside the window for
     * offlineType, the configured count for that type exceeds its used counter, and OfflineControl
     * treats the throwable as retryable. A null order always gives false.
     */
    fun isOfflineAllowed(
        throwable: Throwable,
        offlineType: Int,
        order: Order?,
    ): Boolean {
        if (order == null) return false
        val currentTimeMillis = System.currentTimeMillis() / 1000
        val timeApproached =
            when (offlineType) {
                1 -> {
                    // Type 1 requires now minus the expected arrival to be under 300 s, where the
                    // expected arrival is accept_time plus demand_arrive_time minutes. For
                    // example, accept 1000 and 10 min give 1600, so 1850 passes (250 s) and 1950
                    // fails. Any time before the expected arrival also passes.
                    currentTimeMillis - (order.accept_time + order.demand_arrive_time * 60) < 60 * 5
                }
                2 -> {
                    // Type 2 requires under 1500 s since actual_arrive_time. Any other type has no
                    // time limit.
                    currentTimeMillis - order.actual_arrive_time < 1500
                }
                else -> {
                    true
                }
            }
        val offlineApproached =
            when (offlineType) {
                1 -> {
                    // Each type compares its configured allowance with its own used counter. These
                    // key strings are the same ones saveOfflineData bumps for the matching
                    // finishType.
                    OfflineControl.getOfflineCount(OfflineControl.arriveShopConfigName) >
                        OfflineControl.getUsedCount("offline_arrive_shop_used_count")
                }
                2 -> {
                    OfflineControl.getOfflineCount(OfflineControl.fetchConfigName) >
                        OfflineControl.getUsedCount("offline_fetch_used_count")
                }
                else -> {
                    OfflineControl.getOfflineCount(OfflineControl.finishConfigName) >
                        OfflineControl.getUsedCount("offline_finish_used_count")
                }
            }

        return if (timeApproached && offlineApproached) {
            OfflineControl.isRetryableError(throwable)
        } else {
            false
        }
    }

    fun saveOfflineData() {
        DevUtil.d("saveOfflineData2DB1", JsonUtil2.toJsonString(offlineBeans))
        // 定位信息看下别的操作都有没有，没有的话自己采集。
        val actionContent =
            (offlineBeans?.find { it.modeType == ProcessActionType.POSITION.toString() })?.actionContent
                ?: ActionSubmitContent(
                    gpsEnable = GpsUtil.getGpsStatusCode(),
                    provider = PhoneInfo.locationProvider,
                    lat = PhoneInfo.lat,
                    lng = PhoneInfo.lng,
                    accuracy = PhoneInfo.accuracy,
                )
        DevUtil.d("saveOfflineData2DB2", JsonUtil2.toJsonString(offlineBeans))

        val newOfflines =
            offlineBeans?.map {
                ProcessActionSubmitOfflineInfo(modeType = it.modeType, actionContent = it.actionContent)
            }
        // With a null order no offline bean is attached, yet the OrderOfflineInfo below is still
        // built with the null order.
        order?.apply {
            offlineBean =
                ProcessActionSubmitOfflineBean(
                    actionType = actionType,
                    orderId = id,
                    actionInfos = newOfflines,
                    locationContent = actionContent,
                    actionTimeSec = System.currentTimeMillis() / 1000,
                )
        }
        // Builds ((stateId, toast), counterKey). finishType 1 and 2 pick the arrive-shop and fetch
        // entries, and any other value, null included, picks the finish entry.
        val type =
            when (finishType) {
                1 -> OfflineControl.NORMAL_STATE_ID to "离线到店完成，网络恢复后记得同步哦" to "offline_arrive_shop_used_count"
                2 -> OfflineControl.EXTRA_STATE_ID to "离线取货完成，网络恢复后记得同步哦" to "offline_fetch_used_count"
                else -> OfflineControl.GRAY_STATE_ID to "离线送达完成，网络恢复后记得同步哦" to "offline_finish_used_count"
            }
        val (finishState, toastMess) = type.first
        OrderOfflineInfo(order, null, PhoneInfo.lat, PhoneInfo.lng, "0", finishState).initSaveOrUpdate()
        DDToast.showToast(toastMess)
        // Bumps the counter that isOfflineAllowed reads for the same type, passing in its current
        // value.
        OfflineControl.incrementUsedCount(type.second, OfflineControl.getUsedCount(type.second))
    }

    /**
     * Must run before any submission, since it resets all state including a fresh offlineBeans
     * list. Each run therefore starts empty.
     */
    fun start(
        actionNames: List<String>,
        actionType: Int?,
        finishType: Int?,
        order: Order?,
    ) {
        this.actionType = actionType
        this.finishType = finishType
        this.order = order
        this.actionNames = actionNames
        this.offlineBeans = mutableListOf<ProcessActionSubmitBean>()
        AppLogSender.setRealTimeLog("1006514", "")
        if (CollectionUtils.isNullOrEmpty(actionNames)) {
            saveOfflineData()
            processor.complete(true)
        } else {
            onActionSubmitted(null)
        }
    }
}
