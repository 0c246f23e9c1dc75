/*
 * Base presenter for force-send flows: subclasses handle result, status and error codes and supply
 * two hint items, while this class holds the order, its id and an ErrorNotNearBiz value.
 * showForceSendConfirm runs the given action at once when a grayscale switch skips confirmation,
 * and otherwise only after the user picks the submit button of an action-sheet dialog.
 */
package app.force.send.confirm

import android.app.Activity
import app.delivery.forcedelivery.DeliveryItemInfo
import app.dialog.callback2.BaseDialogHelper
import com.velvafen.mobile.delivery.R
import com.velvafen.mobile.delivery.pojo.ErrorNotNearBiz
import com.velvafen.mobile.delivery.pojo.v2.Order
import com.velvafen.mobile.delivery.utils.config.GrayscaleUtil
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView
import app.base.mvp.BasePresenter
import app.mvp.BaseView

abstract class ForceSendPresenter : BasePresenter<BaseView>() {

    abstract fun onResultReceived(result: Int)
    abstract fun onStatusChanged(status: Int)
    abstract fun onErrorCode(errorCode: Int)

    abstract fun getPrimaryHint(): DeliveryItemInfo
    abstract fun getSecondaryHint(): DeliveryItemInfo

    open fun needsConfirm() = false

    var orderId: Long = 0
    var order: Order? = null

    /**
     * Declared lateinit, so it must be assigned before any read or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var errorBit: ErrorNotNearBiz

    fun showForceSendConfirm(activity: Activity, message: String, function: () -> Unit) {
        if (GrayscaleUtil.instance.isForceSendConfirmSkipped()) {
            function()
            return
        }
        val view = MultiDialogView.Builder(activity, MultiDialogView.Style.ActionSheet, 1, "forceSendConfirm")
            .setMessage(message)
            .setCancelText(activity.getString(R.string.cancel))
            .setDestructiveButtons(activity.getString(R.string.txt_submit))
            .create()
        view.setOnItemClickListener(object : BaseDialogHelper() {
            override fun onDialogItemClick(any: Any, i: Int) {
                // Index 0 is treated as the submit button; every item click dismisses the dialog,
                // whether or not the action ran.
                if (i == 0) function.invoke()
                view.forceDismiss()
            }
        })
        view.show()
    }
}
