/*
 * Handles one exception reason for an order: it submits the reason, builds its display text with a
 * highlighted part, and fetches a virtual phone number for calls. The caller sets reasonDetail and
 * orderId. submitException skips the request when reasonDetail is null, while getReasonSpan
 * expects it to be non-null. callVirtualPhone picks one of two endpoints by work mode and reports
 * back through different view callbacks.
 */
package app.exception.report

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import app.common.permission.WorkModeUtils
import app.exception.binding.view.VirtualPhoneView
import app.net.subscriber.DadaProgressSubscriber
import app.util3.CollectionUtils
import app.util3.EventParams
import app.util3.SharedPrefs
import com.velvafen.mobile.delivery.pojo.NewVirtualPhoneResult
import com.velvafen.mobile.delivery.pojo.VirtualPhoneResult
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportResult
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.pelbeza.commons.view.DDToast
import app.net.api.ApiContainer
import app.base.mvp.BasePresenter

class ExceptionReasonPresenter2 : BasePresenter<VirtualPhoneView>() {

    var reasonDetail: ExceptionReasonDetail? = null
    var orderId: Long = 0
    fun submitException() {
        if (reasonDetail == null) return

        val params = EventParams.factory.create()
            .put("orderId", orderId)
            .put("reasonId", reasonDetail!!.reasonId)
            .build()
        ApiContainer
            .getInstance()
            .deliveryApi
            .reportExceptionReason(params)
            .execute(
                view,
                object : DadaProgressSubscriber<ExceptionReportResult>(view) {
                    override fun onDadaSuccess(result: ExceptionReportResult?) {
                        if (result != null)
                            // Passes the server's reportId to the view together with orderId; a
                            // null result is ignored.
                            view.onDurationUpdated(orderId, result.reportId)
                    }

                })
    }

    fun getReasonSpan(): CharSequence {
        // Throws if reasonDetail is null, since the field is read with !!.
        val reasonContent = reasonDetail!!.reasonContent

        if (TextUtils.isEmpty(reasonContent))
            return ""

        val reasonHighlight = reasonDetail!!.reasonHighlight

        if (TextUtils.isEmpty(reasonHighlight))
            return reasonContent

        // Only the first occurrence is colored; for content "Wait 10 min" with highlight "10 min",
        // the span runs from 5 to 11.
        val spanStartPos = reasonContent.indexOf(reasonHighlight)

        // A highlight that is not found in the content returns the plain text.
        if (spanStartPos < 0)
            return reasonContent

        val spannableString = SpannableString(reasonContent)
        val colorSpan = ForegroundColorSpan(Color.parseColor("#008CFF"))
        spannableString.setSpan(
            colorSpan,
            spanStartPos,
            spanStartPos + reasonHighlight.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    fun callVirtualPhone() {
        // Reads the number stored for this order under a key with orderId appended, falling back
        // to the user's own phone when nothing is stored.
        val currentPhone = SharedPrefs.getDefault().getString(
            "bind_virtual_num" + orderId,
            Transporter.getUserPhone()
        )
        val params = EventParams.factory.create()
            .put("orderId", orderId)
            .put("sourceType", 1)
            .put("currentPhone", currentPhone)
            .build()
        // Both modes send the same params to different endpoints and report back through different
        // view callbacks.
        if (WorkModeUtils.isJdMode()) {
            ApiContainer.getInstance().deliveryApi.getVirtualPhoneResult(params).execute(this.view,
                object : DadaProgressSubscriber<VirtualPhoneResult>(view) {
                    override fun onDadaSuccess(result: VirtualPhoneResult?) {
                        // An empty dial number is treated like a missing result and only shows a
                        // toast.
                        if (result == null || TextUtils.isEmpty(result.dialNum)) {
                            DDToast.showShort("数据异常")
                            return
                        }
                        view.onPhoneNumberReady(result.dialNum)
                    }

                })
        } else {
            ApiContainer.getInstance().deliveryApi.getContactPopup(params).execute(this.view,
                object : DadaProgressSubscriber<NewVirtualPhoneResult>(view) {
                    override fun onDadaSuccess(result: NewVirtualPhoneResult?) {
                        // Requires at least one dial number; the result then goes to the view with
                        // a fixed 1 as the second argument.
                        if (result == null || !CollectionUtils
                                .isNotEmpty(result.dialNums)
                        ) {
                            DDToast.showShort("电话查询失败，请稍后重试")
                            return
                        }
                        view.onVirtualPhoneResult(result, 1)
                    }
                })
        }
    }
}
