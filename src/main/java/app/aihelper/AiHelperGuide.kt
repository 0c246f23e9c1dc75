/*
 * Lets the AI helper guide show only when the remote config switch reads "1" and the grayscale
 * new-process check also passes.
 */
package app.aihelper

import app.util3.RemoteConfig
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil

object AiHelperGuide {

    private const val KEY_AI_HELPER_GUIDE_CONFIG = "a_ai_helper_guide_config"

    @JvmStatic
    fun isGuideEnabled(): Boolean {
        // A missing key falls back to "1", and trimming means a padded " 1 " still enables the
        // guide.
        val value = RemoteConfig.getString(KEY_AI_HELPER_GUIDE_CONFIG, "1").trim()
        return value == "1"
    }

    @JvmStatic
    fun canShowGuide(): Boolean = isGuideEnabled() && GrayscaleUtil.isNewProcessEnabled()
}
