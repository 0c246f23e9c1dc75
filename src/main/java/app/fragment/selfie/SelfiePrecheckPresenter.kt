/*
 * Fetches a task's selfie pre-check configuration for a SelfieStepView, sending the current work
 * mode along with the task id. When the request errors, or fails with a code other than the two
 * that close the screen, it shows a locally built configuration instead. A successful result is
 * shown as is and, when time remains, passed to onStepChanged. submitEquipmentType sends the
 * chosen type through refuseSelfieCheck and closes the view once the server accepts it.
 */
package app.fragment.selfie

import app.util3.AppContextHolder
import app.util3.EventParams
import app.net.api.ApiContainer
import app.common.permission.WorkModeUtils
import app.net.subscriber.DadaProgressSubscriber
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.CheckTaskPreConfigInfo
import com.velvafen.mobile.delivery.pojo.UnqualifiedImage
import com.velvafen.mobile.delivery.pojo.UnqualifiedSetting
import app.base.mvp.BasePresenter

/**
 * Loads the selfie check configuration of a task and submits the chosen equipment type.
 */
class SelfiePrecheckPresenter : BasePresenter<SelfieStepView>() {

    /** Local configuration, with negative samples, shown when the request fails. */
    fun buildSelfieInfo() = CheckTaskPreConfigInfo().apply {
        // Built fresh on each call from app context strings. Unlike the meal box fallback, it also
        // carries an unqualified section with a title, a message and six negative sample images,
        // each built from a drawable resource and a caption.
        equipmentType = 0
        imageRes = R.drawable.ic_selfie_sample
        showTexts = mutableListOf<String?>(AppContextHolder.getContext().getString(R.string.self_photo_clothing_html_tip))
        allowRefuse = false
        uploadButtonMessage = ""
        unqualifiedSetting = UnqualifiedSetting().apply {
            unqualifiedTitle = AppContextHolder.getContext().getString(R.string.selfie_unqualified_title)
            unqualifiedMessage = AppContextHolder.getContext().getString(R.string.negative_selfie_samples)
            unqualifiedImages = arrayListOf(
                    UnqualifiedImage(null, R.drawable.ic_big_negative1, "未穿橙果服装"),
                    UnqualifiedImage(null, R.drawable.ic_big_negative2, "未露出标志"),
                    UnqualifiedImage(null, R.drawable.ic_big_negative3, "标志被遮挡"),
                    UnqualifiedImage(null, R.drawable.ic_big_negative4, "照片模糊"),
                    UnqualifiedImage(null, R.drawable.ic_big_negative5, "未露出完整五官"),
                    UnqualifiedImage(null, R.drawable.ic_big_negative6, "本人与照片不符")
            )
        }
    }

    fun loadPreConfig(taskId: Long) {
        // The work mode is read at call time, so a change between calls is reflected in the next
        // request.
        val workmode = WorkModeUtils.getCurrentWorkMode()
        val params = EventParams.factory.create()
            .put("workmode", workmode)
            .put("taskId", taskId)
            .params
        ApiContainer.getInstance().selfieService.getSelfiePreConfig(params)
            .subscribe(view, object : DadaProgressSubscriber<CheckTaskPreConfigInfo>(view) {
                override fun onDadaSuccess(data: CheckTaskPreConfigInfo) {
                    view.showPreConfig(data)
                    // A remainSecond of 45 calls onStepChanged(45). Zero, negative or missing
                    // values do nothing.
                    data.remainSecond?.let {
                        if (it > 0) {
                            view.onStepChanged(it)
                        }
                    }
                }

                override fun onDadaError(e: Throwable?) {
                    view.showPreConfig(buildSelfieInfo())
                }

                override fun onDadaFailure(result: ApiResponse<*>) {
                    // These two codes finish the view instead of showing a fallback. Every other
                    // failure falls back, the same as a network error.
                    if ("96001" == result.errorCode || "96002" == result.errorCode) {
                        view.finish()
                    } else {
                        view.showPreConfig(buildSelfieInfo())
                    }
                }
            })
    }

    fun submitEquipmentType(taskId: Long, equipmentType: Int) {
        val workmode = WorkModeUtils.getCurrentWorkMode()
        val params = EventParams.factory.create()
            .put("workmode", workmode)
            .put("taskId", taskId)
            .put("equipmentType", equipmentType)
            .params
        // Skipped entirely when no view is attached. Errors and failures are left to the
        // subscriber's own handling.
        view?.apply {
            ApiContainer.getInstance().selfieService.refuseSelfieCheck(params)
                .subscribe(view, object : DadaProgressSubscriber<String>(view) {
                    override fun onDadaSuccess(data: String) {
                        view.finish()
                    }
                })
        }
    }

}
