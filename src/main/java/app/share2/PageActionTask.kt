/*
 * Reports a page share to the delivery API when type is 1, sending pageId together with the
 * current transporter's user id, and ignores whatever comes back.
 */
package app.share2

import app.net.api.ApiContainer
import app.net.subscriber.LegacyApiSubscriber
import app.net.subscriber.RxHelper
import app.share.ShareManager
import app.util3.EventParams
import com.velvafen.basic.module.pojo.network.ResponseBody
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.lidroid.xutils.exception.BaseException

class PageActionTask(private val type: Int, private val pageId: Any) {
    fun execute() {
        if (type == 1) {
            ApiContainer.getInstance().deliveryApi().shareActivity(
                    EventParams.factory.of("pageId", pageId)
                            .put("transporterId", Transporter.getUserId()).params
            )
                    .compose(RxHelper.retryAndShowDialog(null, false))
                    .subscribe(PageResponseCallback())
        }

        // Runs for every type, so the finish callback registered with ShareManager is cleared even
        // when no request is made.
        ShareManager.getInstance().setFinishCallback(null)
    }

    /**
     * 忽略请求的所有结果，不做任何提示
     */
    class PageResponseCallback : LegacyApiSubscriber<ResponseBody>() {

        override fun showErrorToast(e: BaseException) {
        }

        override fun onSuccess(body: ResponseBody) {
        }

        override fun onError(e: Throwable) {
        }
    }

    companion object
}
