package com.velvafen.mobile.android.land.track.fragments.liveness

import android.os.Bundle
import android.util.Base64
import app.delivery.api.TaskApi
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.android.R
import com.velvafen.mobile.android.pojo.netty.Transporter
import com.velvafen.mobile.android.utils.WorkModeHelper
import com.velvafen.mobile.delivery.pojo.StartWorkVerifyResult
import com.megvii.livenessdetection.Detector
import com.pelbeza.commons.tools.ChainMap
import com.pelbeza.commons.tools.HandlerUtils

/**
 * The land track's face check: the detector's signed result (delta and best image) goes to the
 * start-work face comparison. A pass is the closing result; a refusal, a failed request or a
 * detection that the SDK gave up on can be tried again. The result goes out as the arguments of
 * FragmentLivenessResult (resultCode, result, resultFrom).
 */
class LivenessPresenter(private val handler: ResultHandler) {

    fun handleDetector(detector: Detector) {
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
                        if (result.result == 1) {
                            handleResult(true, R.string.verify_pass, string(R.string.verify_pass), "net")
                        } else {
                            handleResult(false, R.string.verify_fail1, string(R.string.verify_fail1), "net")
                        }
                    }

                    override fun onDadaFailure(apiResponse: ApiResponse<*>) {
                        handleResult(false, R.string.verify_fail3, apiResponse.errorMsg ?: string(R.string.verify_fail3), "net")
                    }

                    override fun onDadaError(t: Throwable) {
                        handleResult(false, R.string.verify_fail1, string(R.string.verify_fail1), "net")
                    }
                })
    }

    fun handleResult(succeed: Boolean, resultCode: Int, result: String, resultFrom: String) {
        val args = Bundle()
        args.putInt("resultCode", resultCode)
        args.putString("result", result)
        args.putString("resultFrom", resultFrom)
        if (succeed) {
            handler.showFailResult(args)
        } else {
            handler.showPassResult(args)
        }
    }

    private fun string(resId: Int) = HandlerUtils.getContext().getString(resId)
}
