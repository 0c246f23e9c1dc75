package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.core.click.ClickGuard
import app.net.api.ApiContainer
import app.net.subscriber.DadaApiSubscriber
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.v2.CabinetFeedbackInfo
import com.pelbeza.commons.view.DDToast

/**
 * "Was the cabinet guide helpful?" section of the locker guide: helpful sends feedback type 1,
 * not helpful shows the server's reasons (type 2 with the chosen reason id, or type 2 alone when
 * there are none). An order that already has feedback shows that answer instead of the buttons.
 * After a successful submit the close action of the guide runs.
 */
class CabinetFeedbackHelpfulView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val askText: TextView
    private val buttons: View
    private val helpfulText: TextView
    private val unhelpfulText: TextView
    private val reasonsLayout: LinearLayout
    private val resultText: TextView

    private var orderId: Long = 0L
    private var cabinetId: String? = null
    private var originAoiId: Long? = null
    private var hardDeliveryType: Int = 0
    private var closeAction: (() -> Unit)? = null
    private var submitting = false

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_cabinet_feedback_helpful, this, true)
        askText = findViewById(R.id.tv_cabinet_feedback_ask)
        buttons = findViewById(R.id.ll_cabinet_feedback_buttons)
        helpfulText = findViewById(R.id.tv_cabinet_feedback_helpful)
        unhelpfulText = findViewById(R.id.tv_cabinet_feedback_unhelpful)
        reasonsLayout = findViewById(R.id.ll_cabinet_feedback_reasons)
        resultText = findViewById(R.id.tv_cabinet_feedback_result)
    }

    fun setupContent(
        orderId: Long,
        cabinetId: String?,
        info: CabinetFeedbackInfo,
        originAoiId: Long?,
        hardDeliveryType: Int,
        closeAction: () -> Unit
    ) {
        this.orderId = orderId
        this.cabinetId = cabinetId
        this.originAoiId = originAoiId
        this.hardDeliveryType = hardDeliveryType
        this.closeAction = closeAction
        if (!info.askTip.isNullOrEmpty()) {
            askText.text = info.askTip
        }
        reasonsLayout.removeAllViews()
        reasonsLayout.visibility = View.GONE
        // Feedback given before: only the earlier answer is shown.
        if (info.feedBackType != null) {
            buttons.visibility = View.GONE
            resultText.visibility = View.VISIBLE
            resultText.text = info.feedBackDesc.orEmpty()
            return
        }
        buttons.visibility = View.VISIBLE
        resultText.visibility = View.GONE
        helpfulText.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            submit(1, null)
        }
        unhelpfulText.setOnClickListener {
            if (ClickGuard.isFastClick(it)) return@setOnClickListener
            val reasons = info.reasonMap
            if (reasons.isNullOrEmpty()) {
                submit(2, null)
            } else {
                showReasons(reasons)
            }
        }
    }

    private fun showReasons(reasons: Map<Int, String>) {
        reasonsLayout.removeAllViews()
        reasons.forEach { (reasonId, reasonText) ->
            val item = TextView(context)
            item.text = reasonText
            item.textSize = 14f
            item.setTextColor(ContextCompat.getColor(context, R.color.black_333333))
            val padding = (8 * resources.displayMetrics.density).toInt()
            item.setPadding(0, padding, 0, padding)
            item.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                submit(2, reasonId)
            }
            reasonsLayout.addView(item)
        }
        reasonsLayout.visibility = View.VISIBLE
    }

    private fun submit(feedBackType: Int, reasonId: Int?) {
        if (submitting) return
        submitting = true
        val body = HashMap<String, Any>()
        body["orderId"] = orderId
        body["feedBackType"] = feedBackType
        body["hardDeliveryType"] = hardDeliveryType
        cabinetId?.let { body["cabinetId"] = it }
        reasonId?.let { body["reasonId"] = it }
        originAoiId?.let { body["aoiId"] = it }
        ApiContainer.getInstance().getDeliveryApi().addCabinetFeedback(body)
            .execute(object : DadaApiSubscriber<String>(true) {
                override fun onDadaSuccess(result: String?) {
                    submitting = false
                    DDToast.showToast(context.getString(R.string.cabinet_feedback_thanks))
                    closeAction?.invoke()
                }

                override fun onDadaError(error: Throwable?) {
                    submitting = false
                    super.onDadaError(error)
                }

                override fun onDadaFailure(response: com.velvafen.basic.module.pojo.network.ApiResponse<*>?) {
                    submitting = false
                    super.onDadaFailure(response)
                }
            })
    }
}
