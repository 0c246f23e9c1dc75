/*
 * Builds and sends an exception report for an order. submitReport puts the order id and reason id
 * in the request and may add a lack count. For process types 12 and 16 with needPhoto set, it also
 * attaches photoUrls as a single "PHOTO" pre-condition. submitCount checks the typed count text
 * before calling submitReport with it. A non-null result opens the condition-result route for the
 * new report and finishes the view, and order and reasonDetail must be set before submitting.
 */
package app.exception.report

import android.text.TextUtils
import app.base.mvp.BasePresenter
import app.exception.binding.view.FinishableView
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportResult
import com.velvafen.mobile.delivery.pojo.exceptionreport.RequestPreCondition
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.pelbeza.commons.view.DDToast
import java.util.regex.Pattern

class ExceptionReportSubmitPresenter : BasePresenter<FinishableView>() {
    var reasonDetail: ExceptionReasonDetail? = null
    var order: Order? = null
    var needPhoto = false
    var photoUrls: List<String> = mutableListOf<String>()

    /**
     * The pattern also matches an empty string, so submitCount rejects empty input before calling
     * this. The pattern is compiled on every call.
     */
    private fun isNumeric(str: String): Boolean {
        val pattern = Pattern.compile("[0-9]*") // 正则表达式
        return pattern.matcher(str).matches()
    }

    @JvmOverloads
    fun submitReport(lackCount: Int = -1) {
        val params = EventParams.empty()
            .put("orderId", order!!.id)
            .put("reasonId", reasonDetail!!.reasonId)

        if (lackCount >= 0) params.put("lackCount", lackCount)

        // these process types send the taken photos as a pre-condition
        when (reasonDetail!!.processType) {
            // Any other processType, or needPhoto being false, sends no preConditions key at all.
            12, 16 -> if (needPhoto) {
                val processImgBeans = mutableListOf<RequestPreCondition>()
                val requestPreConditions = RequestPreCondition().apply{
                    conditionCode = "PHOTO"
                    photos = photoUrls
                }
                processImgBeans.add(requestPreConditions)

                params.put("preConditions", processImgBeans)
            }
        }

        ApiContainer.getInstance().api.submitExceptionReport(params.params)
            .executeWithProgress(view, object : DadaProgressSubscriber<ExceptionReportResult?>(view) {
                override fun onDadaSuccess(result: ExceptionReportResult?) {
                    // A null result does nothing, and the view stays open.
                    if (result != null) {
                        RouteNavigator.openConditionResult(result.reportId, order)
                        view.finish()
                    }
                }
            })
    }

    fun submitCount(countStr: String?) {
        if (TextUtils.isEmpty(countStr)) {
            DDToast.showToast("请输入件数")
            return
        }

        // Digits only, so signs and decimals are rejected, and a run of digits too long to fit in
        // an int is rejected as well.
        if (isNumeric(countStr!!) && countStr.toIntOrNull() != null) {
            // For example, "007" passes both checks and is sent as 7, while "2147483648" fails
            // toIntOrNull and shows the toast.
            submitReport(countStr.toInt())
        } else {
            DDToast.showToast("请输入数字")
        }
    }
}
