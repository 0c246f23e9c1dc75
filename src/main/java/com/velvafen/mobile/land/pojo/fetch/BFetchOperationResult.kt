/*
 * Holds the outcome of a batch order action as lists of succeeded and failed order ids and sorts
 * it into all-success, partial or all-failed. toastByResultAndSendRefreshEvent calls resultType to
 * pick a toast message for the given scene, then posts a refresh event that carries the failed
 * ids. The two private getString helpers read string resources through the shared application
 * context.
 */
package com.velvafen.mobile.land.pojo.fetch

import android.text.TextUtils
import app.util3.AppContextHolder
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.event.FetchListRefreshEvent
import com.pelbeza.commons.view.DDToast
import org.greenrobot.eventbus.EventBus

class BFetchOperationResult {

    var successOrderIds: List<Long>? = null
    //失败订单
    var failedOrderIds: List<Long>? = null

    var message: String? = null

    companion object {
        //送达成功
        const val SCENE_ARRIVE = 1
        //退回站点成功
        const val SCENE_RETURN_STATION = 2
        //认领成功
        const val SCENE_CLAIM = 3
        //返还商家成功
        const val SCENE_RETURN_SENDER = 4
        //接单成功
        const val SCENE_ACCEPT = 5

        //无失败信息，全部成功
        const val RET_SUCCESS = 11
        //成功的和失败的都有
        const val RET_PARTIAL = 12
        //全部失败
        const val RET_FAILED = 13
    }

    /**
     * If both lists are null or empty, none of the checks match and the result is -1, which every
     * scene turns into an empty toast. For example, success [1,2] with failed [] gives
     * RET_SUCCESS, and success null with failed [7] gives RET_FAILED.
     */
    fun resultType(): Int {
        val successIsEmpty = successOrderIds.isNullOrEmpty()
        val failedIsEmpty = failedOrderIds.isNullOrEmpty()
        //全部失败
        if (successIsEmpty && !failedIsEmpty) {
            return RET_FAILED
        }

        //全部成功
        if (!successIsEmpty && failedIsEmpty) {
            return RET_SUCCESS
        }

        //既有失败又有成功
        if (!successIsEmpty && !failedIsEmpty) {
            return RET_PARTIAL
        }
        return -1
    }


    /**
     * A scene outside the SCENE_ constants gives empty content, so no toast is shown, but the
     * refresh event is still posted.
     */
    fun toastByResultAndSendRefreshEvent(scene: Int) {
        val content = when (scene) {
            SCENE_ARRIVE -> {
                val message = when (resultType()) {
                    RET_SUCCESS -> "全部送达成功"
                    // With 2 failed and 3 succeeded this reads "2单送达失败，3单送达成功".
                    RET_PARTIAL -> "${failedOrderIds?.size}单送达失败，${successOrderIds?.size}单送达成功"
                    RET_FAILED -> "${failedOrderIds?.size}单送达失败"
                    else -> ""
                }
                message
            }
            SCENE_RETURN_STATION -> {
                val message = when (resultType()) {
                    RET_SUCCESS -> "全部退回站点成功"
                    RET_PARTIAL -> "${failedOrderIds?.size}单退回站点失败，${successOrderIds?.size}单退回站点成功"
                    RET_FAILED -> "${failedOrderIds?.size}单退回站点失败"
                    else -> ""

                }
                message


            }
            SCENE_CLAIM -> {
                val message = when (resultType()) {
                    RET_SUCCESS -> "全部理赔成功"
                    RET_PARTIAL -> "${failedOrderIds?.size}单理赔失败，${successOrderIds?.size}单理赔成功"
                    RET_FAILED -> "${failedOrderIds?.size}单理赔失败"
                    else -> ""
                }
                message


            }
            SCENE_RETURN_SENDER -> {
                val message = when (resultType()) {
                    RET_SUCCESS -> "全部返还成功"
                    RET_PARTIAL -> "${failedOrderIds?.size}单返还失败，${successOrderIds?.size}单返还成功"
                    RET_FAILED -> "${failedOrderIds?.size}单返还失败"
                    else -> ""
                }
                message

            }
            SCENE_ACCEPT -> {
                val message = when (resultType()) {
                    RET_SUCCESS -> getString(R.string.accept_order_success)
                    // Format arguments go in this order: total, succeeded, failed. With 1 failed
                    // and 4 succeeded they are 5, 4 and 1.
                    RET_PARTIAL -> getString(
                        R.string.batch_result_accept_partial,
                        (failedOrderIds?.size ?: 0) + (successOrderIds?.size ?: 0),
                        successOrderIds?.size,
                        failedOrderIds?.size
                    )
                    RET_FAILED -> getString(R.string.batch_result_accept_none, failedOrderIds?.size)
                    else -> ""
                }
                message

            }
            else -> {
                ""
            }
        }
        // Content is empty for an unknown scene, for result type -1, or when formatting in
        // getString threw.
        if (!TextUtils.isEmpty(content)) {
            DDToast.Companion.show(content)
        }

        // handleType is 3 for arrive, claim and return-to-sender, and 2 for return-to-station,
        // accept and any other scene.
        var handleType = 2
        if (scene == SCENE_ARRIVE || scene == SCENE_CLAIM || scene == SCENE_RETURN_SENDER ) {
            handleType = 3
        }
        // Posted whether or not a toast appeared. The failed ids are copied into a new mutable
        // list, or passed as null when failedOrderIds is null.
        EventBus.getDefault().post(FetchListRefreshEvent(failedOrderIds?.toMutableList(), scene, handleType))

    }

    /**
     * Any exception from the lookup or from String.format gives "", so the caller shows no toast
     * instead of crashing.
     */
    private fun getString(id: Int, vararg formatValue: Int?): String {
        return try {
            String.format(AppContextHolder.Companion.context.getString(id), *formatValue)
        } catch (e: java.lang.Exception) {
            ""
        }
    }

    /**
     * Unlike the formatting overload, this lets a failed resource lookup throw to the caller.
     */
    private fun getString(id: Int): String {
        return AppContextHolder.Companion.context.getString(id)
    }
}
