/*
 * Fetches the AiHelperApi service from the shared ApiContainer instance on each call.
 */
package app.aihelper

import app.delivery.api.AiHelperApi
import app.net.api.ApiContainer

object AiHelperServices {
    @JvmStatic
    fun getAiHelperService(): AiHelperApi {
        return ApiContainer.getInstance().getService(AiHelperApi::class.java)
    }
}
