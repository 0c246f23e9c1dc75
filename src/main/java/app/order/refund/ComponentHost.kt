package app.order.refund

import android.widget.TextView
import app.mvp.BaseView
import com.pelbeza.commons.view.ShadowView

/**
 * The collect-detail screen's bottom bar as ComponentPresenter drives it: the problem button,
 * the action button and the bar that takes the action's clicks.
 */
interface ComponentHost : BaseView {
    fun getOperationTextView1(): TextView?
    fun getOperationTextView2(): TextView?
    fun getOperationShadowView(): ShadowView?
}
