/*
 * Handles a tap on a push insurance dialog button. After the fast-click guard, it logs a real-time
 * event with the button, the message id and the current work mode. It then opens the button's URL,
 * with mini-program links going through a confirmation dialog. It finally calls the callback's
 * finish.
 */
package app.push

import android.app.Activity
import android.view.View
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.pelbeza.commons.pojo.PushMessage
import app.core.click.ClickGuard
import app.common.permission.OrderDialogs
import app.common.permission.WorkModeUtils
import app.navigation.RouteNavigator
import app.util3.EventParams
import app.util3.UrlParamBuilder

internal class PushInsuranceButtonListener(
    private val button: PushMessage.Button?,
    private val pushMessageId: String?,
    private val activity: Activity,
    private val insuranceCallBack: PushInsuranceDialog.PushInsuranceCallback
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A fast repeat tap is dropped before logging, so neither the event nor finish fires
        // twice.
        if (ClickGuard.isFastClick(v)) return
        AppLogSender.setRealTimeLog("1006322", EventParams.factory.of("data", button).put("pushMessageId", pushMessageId).put("curWorkMode", WorkModeUtils.getCurrentWorkMode()).params)

        val url = button?.url
        // With a null or empty URL nothing opens, but the event is still logged and finish still
        // runs.
        if (!url.isNullOrEmpty()) {
            if (UrlParamBuilder.isMiniProgram(url)) {
                //如果是小程序，就二次弹窗
                OrderDialogs.showWechatDialog(activity, url, 5)
            } else {
                RouteNavigator.openWebViewSimple(url)
            }
        }
        // Reached on every tap that passes the guard, whatever the URL held.
        insuranceCallBack.finish()
    }
}
