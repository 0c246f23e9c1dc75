/*
 * Supplies the van side of the exception report flow. Opening a report shows the app's local
 * finish dialog, which posts a RequestVanFinishEvent when dismissed. The two query methods return
 * VanApi request builders made from the caller's map without running them.
 */
package app.freight.report

import android.app.Activity
import android.content.Context
import app.exception.report.ExceptionRouteProvider
import app.net.api.ApiContainer
import app.net.subscriber.RequestBuilder
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvafen.mobile.delivery.common.DadaApplication
import com.velvafen.mobile.delivery.event.fenvivex.RequestVanFinishEvent
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import org.greenrobot.eventbus.EventBus

/**
 * ARouter looks this provider up by this exact path string.
 */
@Route(path = "/van/exception/report/interaction")
class VanExceptionReportProvider : ExceptionRouteProvider {
    override fun openExceptionReport(activity: Activity, order: Order?) {

        val appConfig = DadaApplication.getInstance().appConfig
        appConfig.showLocalFinishDialog(activity, VanFinishEventPoster)
    }

    override fun queryRiderPage(param: HashMap<String, Any>): RequestBuilder<String>? {
        // Despite the method name, this posts to task/delivery_failed/apply.
        return ApiContainer.getInstance().getService(VanApi::class.java).applyDeliveryFailed(param)
    }

    override fun queryDirectCancelReasons(param: HashMap<String, Any>): RequestBuilder<String>? {
        return ApiContainer.getInstance().getService(VanApi::class.java).cancelTask(param)
    }

    override fun init(context: Context?) {

    }

    /**
     * A single shared instance serves every dialog, since it holds no state.
     */
    object VanFinishEventPoster : MultiDialogView.DismissListener {
        override fun onDismiss() {
            EventBus.getDefault().post(RequestVanFinishEvent())
        }
    }
}
