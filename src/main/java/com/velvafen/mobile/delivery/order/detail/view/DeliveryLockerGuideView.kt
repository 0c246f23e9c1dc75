/*
 * Fills a locker guide panel from order and cabinet data: a title, the first cabinet photo, the
 * location note and an optional bottom tip, then passes the feedback data on to helpfulView. If
 * the order, cabinet info or feedback info is null, nothing is bound and the close callback runs
 * at once. The close button and helpfulView both end up calling the caller's close callback.
 */
package com.velvafen.mobile.delivery.order.detail.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.core.click.ClickGuard
import app.ui.binding.LockerGuideDialogBinding
import app.image.target.ImageRequestBuilder
import app.image.target.RoundedCornersTransformation
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.aoi.CabinetInfo
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder
import com.velvafen.mobile.delivery.pojo.v2.CabinetFeedbackInfo
import kotlin.jvm.JvmOverloads

class DeliveryLockerGuideView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val binding: LockerGuideDialogBinding =
        LockerGuideDialogBinding.inflate(LayoutInflater.from(context), this, true)

    private var onCloseAction: (() -> Unit)? = null

    fun setCabinetFeedbackInfo(
        order: BaseOrder?,
        cabinetInfo: CabinetInfo?,
        cabinetFeedbackInfo: CabinetFeedbackInfo?,
        originAoiId: Long?,
        hardDeliveryType: Int,
        closeAction: () -> Unit
    ) {
        // All three values are needed below, so a missing one ends setup and asks the caller to
        // close the panel instead of showing empty fields.
        if (order == null || cabinetFeedbackInfo == null || cabinetInfo == null) {
            closeAction()
            return
        }
        // Each call replaces the stored callback, so the close button always runs the one from the
        // latest call.
        onCloseAction = closeAction
        binding.lockerNameText.text = ("${cabinetInfo.dataName} 指引")

        // Clicks that ClickGuard flags are dropped before the callback runs.
        binding.closeButton.setOnClickListener { view ->
            if (ClickGuard.shouldIgnoreClick(view)) return@setOnClickListener
            onCloseAction?.invoke()
        }

        val ic_default_img_new_jd = R.drawable.ic_default_img_new_jd
        // Only the first picture is used; a null or empty list gives an empty URL string.
        val imageUrl = cabinetInfo.dataPics?.let { images ->
            if (images.isNotEmpty()) images.get(0) else ""
        } ?: ""
        ImageRequestBuilder()
            .context(context)
            .placeholder(ic_default_img_new_jd)
            .overrideWidth(context.resources.displayMetrics.widthPixels)
            .url(imageUrl)
            .transform(RoundedCornersTransformation(context, 8))
            .into(binding.lockerImage)

        binding.locationDescText.text = ("位置描述：${cabinetInfo.dataNote}")

        // When the tip is null or empty, the text from the layout stays; otherwise it is replaced.
        if (cabinetFeedbackInfo.bottomTip.isNullOrEmpty()) {
            //  保留布局中的文案
        } else {
            binding.bottomDescText.text = cabinetFeedbackInfo.bottomTip
        }
        // helpfulView receives the closeAction parameter itself, not the stored field.
        binding.helpfulView.setupContent(
            order.id,
            cabinetInfo.dataId,
            cabinetFeedbackInfo,
            originAoiId,
            hardDeliveryType,
            closeAction
        )
    }
}
