/*
 * Fetches delivery-guide data for an order and shows it in a bottom dialog. fetchAndPresent logs
 * the click, sends the route context fields and the user id to the delivery API, and, for a
 * non-null model, builds a detail config and shows the dialog. Thrown errors and server failures
 * are logged with the context's ids. buildDetailConfig copies context and model fields into a
 * fresh config and then calls fillExistingFeedback to set the echoed feedback state. The dialog
 * view receives the context's navAction, a dismiss callback and an upload callback, which opens
 * the upload page through ARouter with the config in a Bundle.
 */
package com.velvafen.mobile.delivery.order.detail.arriveguide

import android.os.Bundle
import android.widget.LinearLayout

import com.alibaba.android.arouter.launcher.ARouter
import com.velvafen.basic.module.applog.v3.AppLogSender
import com.velvafen.basic.module.pojo.network.ApiResponse
import com.velvafen.mobile.delivery.common.base.ImdadaActivity
import com.velvafen.mobile.delivery.pojo.v2.ArriveDeliveryGuideClickFrom
import com.velvafen.mobile.delivery.pojo.v2.ArriveDeliveryGuideDetailConfig
import com.velvafen.mobile.delivery.pojo.v2.ArriveDeliveryGuideImage
import com.velvafen.mobile.delivery.pojo.v2.ArriveDeliveryUploadConfig
import com.velvafen.mobile.delivery.pojo.v2.DeliveryGuideAiModel
import com.velvafen.mobile.delivery.pojo.v2.DeliveryGuideSubmittedFeedback
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import com.pelbeza.commons.pojo.PhoneInfo

import app.net.subscriber.DadaProgressSubscriber as ProgressSubscriber
import app.net.api.ApiContainer
import app.util3.DisplayUtils
import app.util3.EventParams

import kotlin.jvm.JvmStatic

/**
 * 送达指引调用入口：
 * 1. 负责拉取送达指引接口数据；
 * 2. 负责拼装详情弹窗配置；
 * 3. 负责打开上传页。
 */
object ArriveDeliveryGuideRouter {

    /**
     * 拉取指引数据并打开详情弹窗。
     */
    @JvmStatic
    fun fetchAndPresent(activity: ImdadaActivity, context: ArriveDeliveryGuideRouteContext) {
        // The click log is sent before the request, so it is recorded even when the request later
        // fails.
        AppLogSender.setRealTimeLog(
            "1006781",
            EventParams.factory.create()
                .put("from", ArriveDeliveryGuideClickFrom.logFrom(context.clickFrom))
                .put("orderId", context.orderId)
                .build()
        )

        // receiverAddress and the coordinates are var fields in the context, so the values sent
        // are the ones held at the time of this call.
        val params = hashMapOf<String, Any>(
            "transporterId" to PhoneInfo.userId,
            "orderId" to context.orderId,
            "billId" to context.billId,
            "cityId" to context.cityId,
            "aoiId" to context.aoiId,
            "receiverAddress" to context.receiverAddress,
            "receiverLng" to context.receiverLng,
            "receiverLat" to context.receiverLat,
            "requestSource" to context.requestSource
        )
        ApiContainer.getInstance()
            .getDeliveryApi()
            .getDeliveryGuideAi(params)
            .subscribe(activity, object : ProgressSubscriber<DeliveryGuideAiModel>(activity) {
                override fun onDadaSuccess(model: DeliveryGuideAiModel?) {
                    // A null model ends quietly: no dialog is shown and no error is logged.
                    if (model == null) {
                        return
                    }
                    val config = buildDetailConfig(model, context)
                    showDetailDialog(activity, config, context)
                }

                // A thrown error has no error code, so only its message is logged; super keeps the
                // subscriber's default handling.
                override fun onDadaError(e: Throwable) {
                    super.onDadaError(e)
                    logError(context, null, e.message)
                }

                // A server failure logs its code and message; either may be null if the response
                // itself is null.
                override fun onDadaFailure(jsonResponseModel: ApiResponse<*>?) {
                    super.onDadaFailure(jsonResponseModel)
                    logError(context, jsonResponseModel?.errorCode, jsonResponseModel?.errorMsg)
                }
            })
    }

    /**
     * 已提交反馈的回显状态：
     * - 无反馈或 satisfaction 为空，为 0；
     * - satisfaction 命中第一个满意选项 code，为 1；
     * - satisfaction 为其他值，为 2。
     */
    fun fillExistingFeedback(
        feedback: DeliveryGuideSubmittedFeedback?,
        config: ArriveDeliveryGuideDetailConfig
    ) {
        // With no feedback, the state is 0 and existingRemark keeps its previous value.
        if (feedback == null) {
            config.existingHelpType = 0
            return
        }
        // Null codes are dropped, so "first" means the first non-null code. For example, codes
        // ["a","b"] with satisfaction "b" give state 2.
        val satisfyCodes = config.satisfyOptions
            ?.mapNotNull { it.code }
            .orEmpty()
        // An empty satisfaction is treated like null and gives state 0.
        val satisfactionCode = feedback.satisfaction?.takeIf { it.isNotEmpty() }
        config.existingHelpType = if (satisfactionCode == null) {
            0
        } else if (satisfyCodes.firstOrNull() == satisfactionCode) {
            1
        } else {
            2
        }
        // The remark is copied for every non-null feedback, including one whose state is 0.
        config.existingRemark = feedback.dissatisfyNote
    }

    private fun buildDetailConfig(
        model: DeliveryGuideAiModel,
        context: ArriveDeliveryGuideRouteContext
    ): ArriveDeliveryGuideDetailConfig {
        val config = ArriveDeliveryGuideDetailConfig()
        config.orderId = context.orderId
        config.billId = context.billId
        config.cityId = context.cityId
        config.requestSource = context.requestSource
        config.clickFrom = context.clickFrom
        // The model's aoiId is used only when it is positive; otherwise the context's value is
        // kept.
        config.aoiId = if (model.aoiId > 0) model.aoiId else context.aoiId
        config.guideId = model.guideId
        config.title = "送达指引"
        config.addressText = model.receiverAddress
        config.aiHintText = model.headerText
        config.bottomHintText = model.footerText

        // 按换行拆分步骤文案，过滤空行
        model.text?.takeIf { it.isNotEmpty() }?.let { text ->
            config.stepTexts = text.split("\n").filter { it.isNotEmpty() }
        }

        // 图片地址转为指引图片
        model.imageUrls?.takeIf { it.isNotEmpty() }?.let { imageUrls ->
            config.guideImages = imageUrls.map {
                // Each non-empty URL list maps one-to-one to guide images, all created with the
                // flag true.
                ArriveDeliveryGuideImage(it, true)
            }
        }

        // The raw option lists are stored as given; reasonItems below is a filtered code-to-label
        // view of them.
        config.satisfyOptions = model.satisfyOptions
        config.reasonOptions = model.reasonOptions
        // A maximum reason count of zero or less falls back to 3.
        config.maxReasonCount = if (model.maxReasonCount > 0) model.maxReasonCount else 3
        // Only options with both a code and a label are kept, in server order. For a duplicate
        // code, the later label wins but the first position stays. If the list is null or empty,
        // reasonItems keeps its default.
        model.reasonOptions?.takeIf { it.isNotEmpty() }?.let { reasonOptions ->
            config.reasonItems = reasonOptions
                .mapNotNull { option ->
                    val code = option.code
                    val label = option.label
                    if (code == null || label == null) null else code to label
                }
                .toMap(LinkedHashMap())
        }
        config.feedbackTitle = "以上信息是否对找送达地址有帮助？"
        config.submitted = model.submitted
        // This call must come after satisfyOptions is set, because the echoed state is compared
        // against its first code.
        fillExistingFeedback(model.submittedFeedback, config)
        return config
    }

    private fun showDetailDialog(
        activity: ImdadaActivity,
        config: ArriveDeliveryGuideDetailConfig,
        context: ArriveDeliveryGuideRouteContext
    ) {
        val detailView = OrderDetailArriveDeliveryGuideDetailView(activity)
        val screenWidthPx = DisplayUtils.screenWidth(activity)
        // The dialog height is 90% of the screen width, so a 1080 px wide screen gives 972 px.
        val dialogHeight = (screenWidthPx * 0.9).toInt()
        detailView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            dialogHeight
        )
        val dialog = MultiDialogView.Builder(activity)
            .setStyle(MultiDialogView.Style.CustomBottom)
            .setCustomView(detailView)
            .create()
            .setTouchOutsideCancel(true)
        // The close callback dismisses this dialog, and the upload callback passes the view's
        // upload config to openUploadPage.
        detailView.setup(config, context.navAction, { dialog.dismiss() }, { openUploadPage(it) })
        dialog.show()
    }

    private fun openUploadPage(config: ArriveDeliveryUploadConfig) {
        val bundle = Bundle()
        // The config travels as a Serializable extra under this key, and ARouter resolves the
        // target page from the path.
        bundle.putSerializable("extra_arrive_delivery_guide_upload_config", config)
        ARouter.getInstance()
            .build("/activity/arrive_delivery_guide/upload")
            .with(bundle)
            .navigation()
    }

    /**
     * A null error code or message is sent as an empty string.
     */
    private fun logError(context: ArriveDeliveryGuideRouteContext, errCode: String?, errMsg: String?) {
        AppLogSender.sendLogNew(
            1106483,
            EventParams.factory.create()
                .put("transporterId", PhoneInfo.userId)
                .put("orderId", context.orderId)
                .put("aoiId", context.aoiId)
                .put("from", ArriveDeliveryGuideClickFrom.logFrom(context.clickFrom))
                .put("errorCode", errCode.orEmpty())
                .put("errorMsg", errMsg.orEmpty())
                .build()
        )
    }

}
