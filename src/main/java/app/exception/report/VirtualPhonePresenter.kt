/*
 * Backs a contact-related exception screen. submitReason files the report, and on error code 1008
 * it parses the error content into distance info for the view. highlightReasonContent colours the
 * highlight phrase inside the reason text. bindVirtualNumber asks for a dial number for the order,
 * using one endpoint when WorkModeUtils.isJdMode() is true and a contact-popup endpoint otherwise.
 * The caller sets order and reasonDetail first, and highlightReasonContent requires reasonDetail
 * to be non-null.
 */
package app.exception.report

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import app.base.mvp.BasePresenter
import app.common.permission.WorkModeUtils
import app.exception.binding.view.DistanceView
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.CollectionUtils
import app.util3.EventParams
import app.util3.JsonUtil2
import app.util3.SharedPrefs
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.pojo.NewVirtualPhoneResult
import com.velvafen.mobile.delivery.pojo.VirtualPhoneResult
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionDistanceBiz
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportResult
import com.velvafen.mobile.delivery.pojo.netty.Transporter
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.pelbeza.commons.view.DDToast

class VirtualPhonePresenter : BasePresenter<DistanceView>() {
    var order: Order? = null
    var reasonDetail: ExceptionReasonDetail? = null

    fun submitReason() {
        if (reasonDetail == null) return

        // A missing order sends id 0 instead of aborting, so only reasonDetail is required.
        val params = EventParams.empty()
                .put("orderId", order?.id ?: 0)
                .put("reasonId", reasonDetail!!.reasonId).params

        ApiContainer.getInstance().api.submitExceptionReport(params)
                .executeWithProgress(view, object : DadaProgressSubscriber<ExceptionReportResult?>(view) {
                    override fun onDadaSuccess(result: ExceptionReportResult?) {
                        if (result != null) {
                            view.onOrderLoaded(order, result.reportId)
                        }
                    }

                    override fun onDadaFailure(apiResponse: ApiResponse<*>?) {
                        // the content of a "1008" response carries the distance info
                        if (TextUtils.equals("1008", apiResponse?.errorCode)) {
                            // Precondition: a 1008 response carries non-null content. That content
                            // is turned into a string and parsed into ExceptionDistanceBiz for the
                            // view.
                            val biz: ExceptionDistanceBiz = JsonUtil2.parseObject(apiResponse?.content!!.toString(), ExceptionDistanceBiz::class.java)
                            view.onDistanceLoaded(biz)
                        } else {
                            // Any other error code keeps the base subscriber's handling.
                            super.onDadaFailure(apiResponse)
                        }
                    }
                })
    }

    fun highlightReasonContent(): CharSequence {
        // A null field becomes "", so missing content and empty content both return an empty
        // result.
        val reasonContent = reasonDetail!!.reasonContent?: ""
        if (TextUtils.isEmpty(reasonContent)) return ""

        val reasonHighlight = reasonDetail!!.reasonHighlight?: ""
        if (TextUtils.isEmpty(reasonHighlight)) return reasonContent
        // Only the first occurrence is coloured. For example, with content "Call within 10
        // minutes" and highlight "10 minutes", start is 12 and the span covers 12 to 22.
        val start = reasonContent.indexOf(reasonHighlight)
        // When the highlight is not found, the plain text is returned without styling.
        if (start < 0) {
            return reasonContent
        }
        val spannableString = SpannableString(reasonContent)
        spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#2082F5")),
                start,
                start + reasonHighlight.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    fun bindVirtualNumber() {
        val sharedPreferences = SharedPrefs.appConfig
        // The phone stored under "bind_virtual_num" plus the order id is used first, and the
        // logged-in user's phone is the fallback. With no order the key ends in "null", because
        // Kotlin concatenates a null id as that text.
        val currentPhone = sharedPreferences.getString("bind_virtual_num" + order?.id, Transporter.getUserPhone())

        val map = EventParams.empty()
                .put("orderId", order?.id ?: 0)
                .put("sourceType", 2)
                .put("currentPhone", currentPhone).params
        // In this mode the endpoint returns a single dialNum. Otherwise the contact popup returns
        // a list in dialNums.
        if (WorkModeUtils.isJdMode()) {
            ApiContainer.getInstance().deliveryApi
                    .getVirtualPhoneResult(map)
                    .executeWithProgress(view, object : DadaProgressSubscriber<VirtualPhoneResult?>(view) {
                        override fun onDadaSuccess(response: VirtualPhoneResult?) {
                            // A null response or an empty dialNum shows a data-error toast instead
                            // of calling the view.
                            if (response == null || TextUtils.isEmpty(response.dialNum)) {
                                DDToast.showToast("数据异常")
                            } else {
                                view.onMessage(response.dialNum)
                            }
                        }
                    })
        } else {
            ApiContainer.getInstance().deliveryApi.getContactPopup(map)
                    .executeWithProgress(view, object : DadaProgressSubscriber<NewVirtualPhoneResult?>(view) {
                        override fun onDadaSuccess(result: NewVirtualPhoneResult?) {
                            // When the result is null or CollectionUtils.ListChecker.check rejects
                            // dialNums, a toast asks the user to retry later. Otherwise the whole
                            // result goes to the view.
                            if (result == null || !CollectionUtils.ListChecker.check(result.dialNums)) {
                                DDToast.showToast("电话查询失败，请稍后重试")
                            } else {
                                view.onVirtualPhoneAssigned(result)
                            }
                        }
                    })
        }
    }
}
