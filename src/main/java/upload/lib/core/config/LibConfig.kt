package upload.lib.core.config

import com.pelbeza.commons.tools.DevUtil

/**
 * Settings of the upload library; debug output follows the app's debug switch.
 */
object LibConfig {

    @JvmStatic
    fun isDebug(): Boolean? = DevUtil.isDebug()
}
