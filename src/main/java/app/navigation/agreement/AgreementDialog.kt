package app.navigation.agreement

import android.app.Activity
import android.text.TextUtils
import androidx.fragment.app.Fragment
import app.delivery.api.DeliveryApi
import app.dialog.callback2.BaseDialogHelper
import app.mvp.BaseView
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.agreement.AgreementInfo
import com.velvafen.mobile.delivery.pojo.agreement.NeedSignAgreements
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import k.i.g.f.m.workflow.WorkflowNode

/**
 * Asks the rider to sign an agreement: fetches the agreement of a type (or the list of agreements
 * still to sign) and shows it in an alert; the callback gets the agreement once the rider goes on.
 */
class AgreementDialog {

    interface AgreementCallback {
        fun onAgreement(info: AgreementInfo)
    }

    companion object {

        private fun activityOf(view: BaseView?): Activity? =
            view as? Activity ?: (view as? Fragment)?.activity

        /** Fetches the agreement of [agreementType] and offers it; [callback] runs on the button. */
        @JvmStatic
        fun showAgreement(view: BaseView?, agreementType: Int, callback: AgreementCallback) {
            ApiContainer.getInstance().getApi(DeliveryApi::class.java)
                .getAgreementInfo(agreementType)
                .enqueue(view, object : DadaApiSubscriber<AgreementInfo>() {
                    override fun onDadaSuccess(info: AgreementInfo?) {
                        val activity = activityOf(view)
                        if (info == null || activity == null || activity.isFinishing) return
                        MultiDialogView.Builder(activity)
                            .setStyle(MultiDialogView.Style.Alert)
                            .setTitle(activity.getString(R.string.agreement_dialog_title))
                            .setMessage(info.agreementName ?: "")
                            .setDestructiveButtons(activity.getString(R.string.agreement_dialog_sign))
                            .setItemClickListener(object : BaseDialogHelper() {
                                override fun onDialogItemClick(item: Any, status: Int) {
                                    if (status == 0) callback.onAgreement(info)
                                }
                            })
                            .create()
                            .show()
                    }
                })
        }

        /**
         * Checks whether agreements are still to be signed for [params]; lists them if so.
         * [node] (if any) completes once the check is done or the list is closed.
         */
        @JvmStatic
        fun checkNecessaryAgreement(node: WorkflowNode?, params: Map<String, Any>, view: BaseView?, agreementType: Int) {
            ApiContainer.getInstance().getApi(DeliveryApi::class.java)
                .getNeedSignAgreements(params)
                .enqueueQuietly(view, object : DadaApiSubscriber<NeedSignAgreements>(false) {
                    override fun onDadaSuccess(result: NeedSignAgreements?) {
                        val names = result?.agreementNeedSignList
                        val activity = activityOf(view)
                        if (names.isNullOrEmpty() || activity == null || activity.isFinishing) {
                            node?.onCompleted()
                            return
                        }
                        MultiDialogView.Builder(activity)
                            .setStyle(MultiDialogView.Style.Alert)
                            .setTitle(activity.getString(R.string.agreement_dialog_title))
                            .setMessage(TextUtils.join("\n", names))
                            .setDestructiveButtons(activity.getString(R.string.agreement_dialog_sign))
                            .setItemClickListener(object : BaseDialogHelper() {
                                override fun onDialogItemClick(item: Any, status: Int) {
                                    node?.onCompleted()
                                }
                            })
                            .create()
                            .show()
                    }

                    override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                        super.onDadaFailure(apiResponse)
                        node?.onCompleted()
                    }

                    override fun onDadaError(t: Throwable?) {
                        super.onDadaError(t)
                        node?.onCompleted()
                    }
                })
        }
    }
}
