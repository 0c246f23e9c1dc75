/*
 * Sends the order id, delivery node, current work mode and city id to the random check task
 * endpoint. It then opens the random check screen with the returned tasks that are not expired and
 * are of an allowed type. The request runs with the sender view, and RandomCheckTaskCallback
 * handles the result.
 */
package app.freight.report

import app.util3.CollectionUtils
import app.common.permission.WorkModeUtils
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import app.randomcheck.source.RandomCheckTaskType
import app.mvp.BaseView
import app.util3.EventParams
import com.velvafen.mobile.delivery.pojo.randomcheck.RandomCheckTask
import com.pelbeza.commons.pojo.PhoneInfo

/**
 * 配送节点上报，并打开随机抽查任务
 *
 */
object OrderSubmitter {
    fun uploadDeliveryInfo(sender: BaseView, orderId: Long, deliveryNode: Int) {
        val params = EventParams.factory.empty()
                .put("orderId", orderId)
                .put("deliveryNode", deliveryNode)
                .put("workmode", WorkModeUtils.getCurrentWorkMode())
                .put("cityId", PhoneInfo.cityId)
                .params

        ApiContainer.getInstance().deliveryApi.getRandomCheckTasks(params)
                .execute(sender, RandomCheckTaskCallback())
    }

    class RandomCheckTaskCallback : DadaApiSubscriber<java.util.ArrayList<RandomCheckTask>>() {
        override fun onDadaSuccess(result: java.util.ArrayList<RandomCheckTask>) {
            val tasks = ArrayList<RandomCheckTask>()
            for (task in result) {
                //启用了过期且剩余时间不大于0的任务已过期，跳过
                if (task.isEnableExpire && task.remainSecond <= 0) {
                    continue
                }
                // Types missing from RandomCheckTaskType.WRITE_LIST are dropped even when not
                // expired.
                if (!RandomCheckTaskType.WRITE_LIST.contains(task.taskType)) {
                    continue
                }
                tasks.add(task)
            }

            // When the result is empty or every task is filtered out, nothing opens. For example,
            // a task with isEnableExpire false and remainSecond 0 still passes the expiry check.
            if (!CollectionUtils.isEmpty(tasks)) {
                RouteNavigator.openRandomCheck(tasks)
            }
        }

    }
}
