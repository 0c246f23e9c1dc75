package app.aihelper

import app.delivery.api.AiHelperApi
import app.navigation.network.api.ApiContainer

object AiHelperServices {
    @JvmStatic
    fun getAiHelperService(): AiHelperApi {
        return ApiContainer.getInstance().getService(AiHelperApi::class.java)
    }
}
