/*
 * Picks the exception-report provider through ARouter based on the current work mode string. Modes
 * "5" and "8" each get their own route. A null mode, or any other value, falls back to the
 * delivery route, which ExceptionApiProviderImpl in this package serves.
 */
package app.exception.report

import app.common.permission.WorkModeUtils
import com.alibaba.android.arouter.launcher.ARouter

object ExceptionApiFactory {

    @JvmStatic
    fun getProvider(): ExceptionRouteProvider? {
        // greenChannel() skips ARouter interceptors, so each route is reached without them; the
        // elvis return covers the null work mode with the same delivery route as the else branch.
        val workMode = WorkModeUtils.getCurrentWorkMode() ?: return ARouter.getInstance()
            .build("/delivery/exception/report/interaction").greenChannel().navigation() as ExceptionRouteProvider
        return when (workMode) {
            "5" -> {
                ARouter.getInstance()
                    .build("/freight/exception/report/interaction").greenChannel().navigation() as ExceptionRouteProvider
            }
            "8" -> {
                ARouter.getInstance()
                    .build("/van/exception/report/interaction").greenChannel().navigation() as ExceptionRouteProvider
            }
            else -> ARouter.getInstance()
                .build("/delivery/exception/report/interaction").greenChannel().navigation() as ExceptionRouteProvider
        }
    }
}
