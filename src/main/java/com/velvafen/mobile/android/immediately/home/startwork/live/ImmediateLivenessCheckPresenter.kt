package com.velvafen.mobile.android.immediately.home.startwork.live

import android.util.Base64
import app.delivery.api.TaskApi
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.utils.WorkModeHelper
import com.velvafen.mobile.delivery.pojo.StartWorkVerifyResult
import com.megvii.livenessdetection.Detector
import com.pelbeza.commons.tools.ChainMap

/**
 * The start-work liveness check: the detector's signed result (delta and best image) goes to the
 * start-work face comparison, and the answer goes back to the screen. A refusal is bucketed by the
 * courier's failure count (under 3, under 5, 5 or more); a failed request steps back.
 */
class ImmediateLivenessCheckPresenter(private val callback: LivenessCheckCallback) {

    fun checkLiveness(detector: Detector) {
        val data = detector.g()
        val best = data.images["image_best"]
        val body = ChainMap.create()
                .put("userId", Transporter.getUserId())
                .put("delta", data.delta)
                .put("image_best", if (best == null) "" else Base64.encodeToString(best, Base64.NO_WRAP))
                .put("scene", 3)
                .put("work_mode", WorkModeHelper.getWorkMode())
                .map()
        ApiContainer.getInstance().create(TaskApi::class.java).compareStartWorkCertification(body)
                .execute(object : DadaApiSubscriber<StartWorkVerifyResult>() {
                    override fun onDadaSuccess(result: StartWorkVerifyResult) {
                        when {
                            result.result == 1 -> callback.showResult(true, "net", null, "")
                            result.failNum < 3 -> callback.showResult(false, "net", "less_3", "")
                            result.failNum < 5 -> callback.showResult(false, "net", "less_5", "")
                            else -> callback.showResult(false, "net", "great_5", "")
                        }
                    }

                    override fun onDadaFailure(apiResponse: ApiResponse<*>) {
                        super.onDadaFailure(apiResponse)
                        callback.goBack()
                    }

                    override fun onDadaError(t: Throwable) {
                        super.onDadaError(t)
                        callback.goBack()
                    }
                })
    }
}
