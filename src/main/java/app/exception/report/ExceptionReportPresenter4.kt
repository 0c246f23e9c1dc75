/*
 * Reports an exception reason for an order, opens a result screen and clears that order's SMS and
 * voice markers, which are order-id strings kept in two string lists in SharedPrefs. The order and
 * exceptionReasonDetail fields must be set before any call, because each method dereferences them
 * with !!. The two lateinit services must also be assigned before cancelOrder or cancelOrderV2
 * runs. A successful cancelOrder adds the voice marker, a successful cancelOrderV2 adds the SMS
 * marker, and the has methods read them back.
 */
package app.exception.report

import app.base.mvp.BasePresenter
import app.delivery.api.OrderDataSourceImpl
import app.delivery.api.OrderRemoteRepository
import app.exception.binding.view.LoadingView2
import app.navigation.RouteNavigator
import app.net.api.ApiContainer
import app.net.subscriber.DadaProgressSubscriber
import app.util3.EventParams
import app.util3.SharedPrefs
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReasonDetail
import com.velvafen.mobile.delivery.pojo.exceptionreport.ExceptionReportResult
import com.velvafen.mobile.delivery.pojo.v2.Order

class ExceptionReportPresenter4 : BasePresenter<LoadingView2>() {

    companion object {

    }

    var order: Order? = null
    var exceptionReasonDetail: ExceptionReasonDetail? = null
    lateinit var dadaApiV1Service: OrderRemoteRepository
    lateinit var dadaApiV2Service: OrderDataSourceImpl


    fun reportException() {

        // Both ids are read here, so a missing order or reason throws before any request is sent.
        val params = EventParams.factory.empty()
            .put("orderId", order!!.id)
            .put("reasonId", exceptionReasonDetail!!.reasonId)
            .params

        ApiContainer.getInstance().deliveryApi.reportExceptionReason(params).execute(view,
            object : DadaProgressSubscriber<ExceptionReportResult>(view) {
                override fun onDadaSuccess(t: ExceptionReportResult?) {
                    // Markers are cleared on every success callback, before the null check, so a
                    // null result still removes them.
                    removeOrderFromRecords()

                    // A null result stops here without navigating or closing the view.
                    t ?: return

                    RouteNavigator.openSimpleReportResult(order, t.reportId)

                    view.finish()
                }
            })
    }

    fun removeOrderFromRecords() {
        SharedPrefs.Companion.run {
            // The list is written back only when the id was present, so an absent id causes no
            // write.
            val smsRecord = getInstance().getStringList("send_sms_record")
            if (smsRecord.contains(order!!.id.toString())) {
                smsRecord.remove(order!!.id.toString())
                getInstance().putStringList("send_sms_record", smsRecord)
            }

            val voiceRecord = getInstance().getStringList("send_voice_record")
            if (voiceRecord.contains(order!!.id.toString())) {
                voiceRecord.remove(order!!.id.toString())
                getInstance().putStringList("send_voice_record", voiceRecord)
            }
        }
    }

    fun hasSmsRecord(): Boolean {
        val smsRecord = SharedPrefs.Companion.getInstance().getStringList("send_sms_record")
        // A null or empty list returns false before order is touched, so order may still be null
        // in that case.
        return if (smsRecord == null || smsRecord.isEmpty()) {
            false
        } else smsRecord.contains(order!!.id.toString())
    }

    fun hasVoiceRecord(): Boolean {
        val voiceRecord = SharedPrefs.Companion.getInstance().getStringList("send_voice_record")
        return if (voiceRecord == null || voiceRecord.isEmpty()) {
            false
        } else voiceRecord.contains(order!!.id.toString())
    }

    fun addSmsRecord() {
        SharedPrefs.Companion.run {
            getInstance().getStringList("send_sms_record").run {
                // This return leaves only the inner run, so an id already in the list is not added
                // twice and nothing is written.
                if (contains(order!!.id.toString())) return@run
                add(order!!.id.toString())
                getInstance().putStringList("send_sms_record", this)
            }
        }
    }

    fun addVoiceRecord() {
        SharedPrefs.Companion.run {
            getInstance().getStringList("send_voice_record").run {
                if (contains(order!!.id.toString())) return@run
                add(order!!.id.toString())
                getInstance().putStringList("send_voice_record", this)
            }
        }
    }

    fun cancelOrder() {
        dadaApiV1Service.fetchOrderSign(order!!.id)
            .execute(view, object : DadaProgressSubscriber<String>(view) {
                override fun onDadaSuccess(t: String?) {
                    // On success, the voice marker is added before the view is told loading has
                    // ended.
                    addVoiceRecord()
                    view.onLoadEnd()
                }
            })
    }

    fun cancelOrderV2() {
        dadaApiV2Service.checkOrderState(order!!.id, 0).execute(view,
            object : DadaProgressSubscriber<String>(view) {
                override fun onDadaSuccess(t: String?) {
                    // On success, the SMS marker is added and the view then gets onLoadStart.
                    addSmsRecord()
                    view.onLoadStart()
                }
            })
    }
}
