/*
 * Forwards work-status failures to optional listeners. Get-status errors and failures reach
 * statusErrorListener as text. An update error fires onReadTimeout only when it is a socket
 * timeout whose top stack frames mention a read.
 */
package app.launch

import com.velvafen.mobile.delivery.common.managers.IWorkStatusMonitor
import java.net.SocketTimeoutException

class WorkStatusMonitor : IWorkStatusMonitor {

    var statusErrorListener: ((desc: String) -> Unit)? = null

    var onReadTimeout: (() -> Unit)? = null

    override fun onGetWorkStatusError(e: Throwable) {
        statusErrorListener?.invoke(e.toString())
    }

    override fun onGetWorkStatusFail(message: String) {
        statusErrorListener?.invoke(message)
    }

    override fun onUpdateWorkStatusError(e: Throwable) {
        if (e is SocketTimeoutException) {
            run occur@{
                // Only frames 0 through 10 are examined, and the loop exits at the first matching
                // frame, so onReadTimeout fires at most once per error.
                e.stackTrace.forEachIndexed { index, stackTraceElement ->
                    if (index > 10) {
                        return@occur
                    }
                    if(stackTraceElement.toString().contains("read")) {
                        onReadTimeout?.invoke()
                        return@occur
                    }
                }
            }
        }
    }
}
