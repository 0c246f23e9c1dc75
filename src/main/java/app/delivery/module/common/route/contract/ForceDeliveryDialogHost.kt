package app.delivery.module.common.route.contract

import android.os.Bundle
import com.velvafen.mobile.delivery.pojo.v2.Order
import k.i.g.f.w.p.callback.StringCallback

/**
 * A screen that shows the "too far from the receiver" force-delivery dialog.
 */
interface ForceDeliveryDialogHost {
    /** The saved state handed to the dialog's map. */
    fun getDialogHost(): Bundle = Bundle()

    fun showOrderFailDialog(
        canForceClose: Boolean,
        position_exception_count: Int,
        distance: Float,
        order: Order?,
        listener: StringCallback?
    )
}
