package app.order.accept.training

import android.app.Activity
import app.dialog.callback2.BaseDialogHelper
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.common.ActivityWebView
import com.velvafen.mobile.delivery.pojo.AcceptTaskTrainBean
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView

/**
 * An accept that failed because trainings are missing (error 3130001): asks the server for the
 * training popup of those training types and shows it, one button per training not yet passed,
 * each opening its training page.
 */
object TrainingErrorHelper {

    @JvmStatic
    fun showTrainingDialog(activity: Activity?, trainingTypeGroup: List<Int>?) {
        activity ?: return
        val group = trainingTypeGroup.orEmpty().joinToString(",")
        ApiContainer.getInstance().deliveryApi
            .getAcceptFailedTrainingPopup(group)
            .enqueue(object : DadaApiSubscriber<AcceptTaskTrainBean>() {
                override fun onDadaSuccess(bean: AcceptTaskTrainBean?) {
                    if (bean?.show != true || activity.isFinishing || activity.isDestroyed) {
                        return
                    }
                    val trainings = bean.trainingInfoGroup.orEmpty().filter { !it.isTrainingPass }
                    val buttons = trainings.map { "${it.trainingName.orEmpty()} ${it.trainingStateText}".trim() }
                    MultiDialogView("acceptFailedTraining", bean.title, bean.message.orEmpty(),
                        activity.getString(R.string.cancel), null, buttons.toTypedArray(), activity,
                        MultiDialogView.Style.Alert, 3,
                        object : BaseDialogHelper() {
                            override fun onDialogItemClick(type: Any, position: Int) {
                                val url = trainings.getOrNull(position)?.trainingUrl
                                if (!url.isNullOrEmpty()) {
                                    activity.startActivity(ActivityWebView.createIntent(activity, url))
                                }
                            }
                        }).setTouchOutsideCancel(true).show()
                }
            })
    }
}
