/*
 * Builds and shows a bottom dialog that summarises an exception report result on the current top
 * activity. show fills a binding layout from ExceptionReportResultEventV2Data: the background
 * comes from the report status, the title and subtitle are HTML, order tags are shown in red and
 * an address block is added, and each part is hidden when its data is absent. It then wraps the
 * root view in a MultiDialogView. The acknowledge button dismisses the dialog, and the detail
 * button calls the caller's listener before dismissing. After the dialog is shown, the retry
 * callback runs if one was passed.
 */
package app.exceptionreport

import android.app.Activity
import android.view.LayoutInflater
import androidx.core.text.HtmlCompat
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.Tag
import com.velvafen.mobile.delivery.pojo.eventBean.ExceptionReportResultEventV2Data
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.dialog.callback.RetryCallback
import app.ui.binding.RoundTripOrderDetailBinding
import app.util3.ViewUtils
import app.core.click.ClickGuard
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object ExceptionReportDialogHelper {

    /**
     * JvmOverloads lets Java callers pass only the data, or the data plus the listener; omitted
     * callbacks default to null.
     */
    @JvmStatic
    @JvmOverloads
    fun show(data : ExceptionReportResultEventV2Data?, watchDetailListener: MultiDialogView.DismissListener? = null, retryCallback: RetryCallback? = null) {
        // Returns with no dialog when data is null, when there is no top activity, or when that
        // activity is finishing or destroyed.
        data ?: return
        val activity: Activity = MultiDialogView.getTopActivity() ?: return
        if(activity.isDestroyed||activity.isFinishing) return
        val dialogBinding = RoundTripOrderDetailBinding.inflate(LayoutInflater.from(activity), null, false)
        with(dialogBinding){
            ViewUtils.let {
                // Only statuses 1 and 2 change the background; any other value keeps the layout's
                // default.
                when(data.reportStatus){
                    1 -> {
                        ivDialogBg.setBackgroundResource(R.drawable.bg_exception_report_success)
                    }
                    2 -> {
                        ivDialogBg.setBackgroundResource(R.drawable.bg_exception_report_fail)
                    }
                }
                // The fallback runs only when title is null, so an empty string still shows the
                // view with empty text; compact HTML mode lets markup in the string style the
                // text.
                data.title?.let { t ->
                    it.show(title)
                    title.text = HtmlCompat.fromHtml(t, HtmlCompat.FROM_HTML_MODE_COMPACT)
                } ?: run {
                    it.hide(title)
                }

                data.subtitle?.let { sub ->
                    it.show(subTitle)
                    subTitle.text = HtmlCompat.fromHtml(sub, HtmlCompat.FROM_HTML_MODE_COMPACT)
                } ?: run {
                    it.hide(subTitle)
                }
                // An empty tag list is handled like a missing one. Tag ids start at 1 in list
                // order, so tags [A, B] get ids 1 and 2, and all tags share the same fixed
                // colours.
                data.orderInfo?.tags?.takeIf { tags -> tags.isNotEmpty() }?.let { tags->
                    it.show(orderInfo.tagView)
                    orderInfo.tagView.setTags(
                        tags.mapIndexed { index, name  ->
                            Tag().apply {
                                id = index + 1
                                fontColor = "#FFFFFF"
                                borderColor = "#E00000"
                                backGroundColor = "#E00000"
                                this.name = name
                            }
                        }
                    )
                } ?: run {
                    it.hide(orderInfo.tagView)
                }
                // The address block is shown when any of the order fields is present
                if(
                    listOf(
                        data.orderInfo?.receiptNo,
                        data.orderInfo?.receiptName,
                        data.orderInfo?.supplierAddress,
                        data.orderInfo?.receiverAddress
                    ).any{
                        !it.isNullOrEmpty()
                    }
                ) {
                    it.show(orderInfo.constraintLl)

                    // Both name and number must be non-empty, and they are joined with no
                    // separator: name X and number 123 give X123.
                    if (!data.orderInfo?.receiptName.isNullOrEmpty() && !data.orderInfo?.receiptNo.isNullOrEmpty()) {
                        it.show(orderInfo.receiptTv)
                        orderInfo.receiptTv.text = data.orderInfo?.receiptName + data.orderInfo?.receiptNo
                    } else {
                        it.hide(orderInfo.receiptTv)
                    }
                    // An empty address skips the assignment, so the text view keeps whatever text
                    // the layout set.
                    if (!data.orderInfo?.supplierAddress.isNullOrEmpty()) {
                        orderInfo.supplierTv.text = data.orderInfo?.supplierAddress
                    }
                    if (!data.orderInfo?.receiverAddress.isNullOrEmpty()) {
                        orderInfo.receiverTv.text = data.orderInfo?.receiverAddress
                    }
                } else {
                    it.hide(orderInfo.constraintLl)
                }
            }

            val dialog = MultiDialogView.Builder(activity)
                .setTag("showRoundTripOrderDetailDialog")
                .setStyle(MultiDialogView.Style.CustomBottom)
                .setCustomView(root)
            // Outside-touch cancel is off, so tapping outside the sheet does not close it.
            val dismiss = dialog.create().setTouchOutsideCancel(false)
            cblIKnow.setOnClickListener {
                // ClickGuard drops rapid repeated taps on the same view.
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                dismiss.dismiss()
            }
            ViewUtils.let {
                // The detail button is visible only when jumpOrderId is positive (null counts as
                // 0) and a listener was supplied.
                it.setVisible(cblWatchDetail, (data.jumpOrderId ?: 0L) > 0 && watchDetailListener != null)
            }
            cblWatchDetail.setOnClickListener {
                if (ClickGuard.isFastClick(it)) return@setOnClickListener
                // The listener runs before the dialog is dismissed.
                watchDetailListener?.onDismiss()
                dismiss.dismiss()
            }
            dismiss.show()
            // The retry callback fires right after show, not on any button press.
            retryCallback?.onRetry()
        }
    }
}
