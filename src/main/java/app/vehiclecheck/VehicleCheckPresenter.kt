/*
 * Loads the pre-check configuration for a vehicle check and shows it, using a local default built
 * from resources whenever the server gives no usable data. The server data can also select a
 * countdown tab. Two specific failure codes close the view instead of showing anything.
 */
package app.vehiclecheck

import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.CheckTaskPreConfigInfo
import app.net.subscriber.DadaApiSubscriber
import app.util3.AppContextHolder
import app.net.api.ApiContainer
import app.base.mvp.BasePresenter

class VehicleCheckPresenter : BasePresenter<VehicleCheckView>() {

    /**
     * Built fresh from app resources on each call, with a sample image, a title, two tip lines and
     * an empty upload button message.
     */
    private fun buildPreConfig(): CheckTaskPreConfigInfo {
        val result = CheckTaskPreConfigInfo()
        result.imageRes = R.drawable.ic_vehicle_sample
        result.title = AppContextHolder.getContext().getString(R.string.vehicle_photo_upload_tip)
        result.showTexts = mutableListOf(
            AppContextHolder.getContext().getString(R.string.vehicle_photo_check_tip1),
            AppContextHolder.getContext().getString(R.string.vehicle_photo_check_tip2)
        )
        result.uploadButtonMessage = ""
        return result
    }

    fun loadPreConfig(sourceNo: String?, agentId: Long) {
        ApiContainer.getInstance().randomCheckApi().getCheckTaskPreConfig(sourceNo, agentId).enqueue(getView(), object : DadaApiSubscriber<CheckTaskPreConfigInfo>() {
            override fun onDadaSuccess(data: CheckTaskPreConfigInfo?) {
                if (data != null) {
                    this@VehicleCheckPresenter.getView().showPreConfig(data)
                    // The tab is chosen only when expiry is enabled and the remaining seconds are
                    // positive. For example, remainSecond 0 or null shows the config without
                    // selecting a tab.
                    if (data.enableExpire == true) {
                        val remainSecond = data.remainSecond
                        if (remainSecond != null && remainSecond > 0) {
                            data.remainSecond?.let { this@VehicleCheckPresenter.getView().selectTab(it) }
                        }
                    }
                } else {
                    // A successful response with no body falls back to the same local default as
                    // an error.
                    this@VehicleCheckPresenter.getView().showPreConfig(buildPreConfig())
                }
            }

            override fun onDadaError(throwable: Throwable?) {
                this@VehicleCheckPresenter.getView().showPreConfig(buildPreConfig())
            }

            override fun onDadaFailure(data: ApiResponse<*>?) {
                // Only these two error codes finish the view; any other failure code, or a null
                // response, shows the local default.
                if ("96002" == data?.errorCode || "96001" == data?.errorCode) {
                    this@VehicleCheckPresenter.getView().finish()
                } else {
                    this@VehicleCheckPresenter.getView().showPreConfig(buildPreConfig())
                }
            }
        })
    }
}
