package modules.platform.delivery.app.utils

import app.common.permission.WorkModeUtils

/**
 * The kind of order push the courier takes, as the long-chain logs record it in their work-mode
 * field: the push follows the current work mode.
 */
object PushTypeUtil {
    @JvmStatic
    fun getOpenPushType(): String = WorkModeUtils.getCurrentWorkMode()
}
