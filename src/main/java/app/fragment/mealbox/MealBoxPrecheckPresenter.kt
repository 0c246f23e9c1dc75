/*
 * Fetches a task's meal box pre-check configuration for a MealBoxView and builds a local one when
 * the server returns nothing, errors or fails. loadPreConfig sends the task id, shows the result
 * through showPreConfig and reports any remaining time through onStepChanged. submitEquipmentType
 * sends the chosen type through refuseMealBoxCheck and closes the view on success.
 */
package app.fragment.mealbox

import app.util3.AppContextHolder
import app.util3.EventParams
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.CheckTaskPreConfigInfo
import app.base.mvp.BasePresenter

/**
 * Loads the meal box check configuration of a task and submits the chosen equipment type.
 */
class MealBoxPrecheckPresenter : BasePresenter<MealBoxView>() {

    /** Local configuration shown when the server gives none. */
    fun buildMealBoxInfo() = CheckTaskPreConfigInfo().apply {
        // Every call builds a fresh object with equipment type 0, refusal disabled and an empty
        // button message, so the fallback never offers the refuse path.
        equipmentType = 0
        imageRes = R.drawable.ic_meal_box_sample
        showTexts = mutableListOf<String?>(AppContextHolder.getContext().getString(R.string.meal_box_photo_upload_html_tip))
        allowRefuse = false
        uploadButtonMessage = ""
    }

    fun loadPreConfig(taskId: Long) {
        val params = EventParams.factory.create()
            .put("taskId", taskId)
            .params
        ApiContainer.getInstance().deliveryApi.getMealBoxPre(params)
            .subscribe(view, object : DadaProgressSubscriber<CheckTaskPreConfigInfo?>(view) {
                override fun onDadaSuccess(data: CheckTaskPreConfigInfo?) {
                    // A successful but empty body also gets the local configuration, so the screen
                    // is never left without one.
                    if (data == null) {
                        view.showPreConfig(buildMealBoxInfo())
                    } else {
                        view.showPreConfig(data)
                        // Only a positive remaining time advances the step: 30 calls
                        // onStepChanged(30), while 0, a negative value or null leaves the step as
                        // it is.
                        data.remainSecond?.let {
                            if (it > 0) {
                                view.onStepChanged(it)
                            }
                        }
                    }
                }

                override fun onDadaError(e: Throwable?) {
                    view.showPreConfig(buildMealBoxInfo())
                }

                override fun onDadaFailure(result: ApiResponse<*>) {
                    // These two error codes close the screen. Any other failure code shows the
                    // local configuration, the same as a network error.
                    if ("96001" == result.errorCode || "96002" == result.errorCode) {
                        view.finish()
                    } else {
                        view.showPreConfig(buildMealBoxInfo())
                    }
                }
            })
    }

    fun submitEquipmentType(taskId: Long, equipmentType: Int) {
        val params = EventParams.factory.create().put("taskId", taskId)
                .put("equipmentType", equipmentType).params
        // Without an attached view nothing is sent. Only success is handled here, and it closes
        // the view.
        view?.apply {
            ApiContainer.getInstance().deliveryApi.refuseMealBoxCheck(params)
                    .subscribe(view, object : DadaProgressSubscriber<String>(view) {
                        override fun onDadaSuccess(data: String) {
                            view.finish()
                        }
                    })
        }
    }
}
