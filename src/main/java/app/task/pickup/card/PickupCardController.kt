/*
 * Chooses and fills the bottom view of a pickup task card after the base controller has bound it.
 * When PluginStatus is not enabled and the first order's type is 80 or 90, an
 * OrderJdlOperationView is installed if not already present and given the whole order. In every
 * other case, the card's regular bottom view is attached when needed and given the first order.
 */
package app.task.pickup.card

import android.view.View
import com.velvafen.mobile.delivery.pojo.OrderTaskInfo
import com.velvafen.mobile.delivery.view.taskcard.PageTypeWithCard
import com.velvafen.mobile.delivery.view.taskcard.views.BasicTaskCardView
import com.velvafen.mobile.timely.home.alignment.controller.OrdinaryCardController
import com.velvafen.mobile.timely.view.OrderJdlOperationView
import app.plugin2.PluginStatus
import app.taskcard.order.OrderInfoSetter

/**
 * 待取货卡片基类Controller
 * <p>
 * bind 卡片
 */
abstract class PickupCardController<T : BasicTaskCardView<View>> constructor(view: T) : OrdinaryCardController<T>(view) {

    override fun bind(taskInfo: OrderTaskInfo, pageType: Int, card: PageTypeWithCard?) {
        super.bind(taskInfo, pageType, card)
        //bind 卡片需要加那个view
        if (!PluginStatus.isEnabled()) {
            // 订单类型 80、90 使用 OrderJdlOperationView 作为底部视图
            if (taskInfo.firstOrder.order_type == 80
                    || taskInfo.firstOrder.order_type == 90)
            {
                // An existing view of this type is reused, so rebinding the same card does not
                // create another one.
                if (cardView.bottomView !is OrderJdlOperationView) {
                    cardView.setBottomView(OrderJdlOperationView(context))
                }
                (cardView.bottomView as? OrderJdlOperationView)?.setOrder(taskInfo.order)
                // Returning here keeps the OrderInfoSetter path below from running
                // attachBottomView over the view just set.
                return
            }
        }
        // This also runs when a card last bound for type 80 or 90 is bound again for another
        // order; the cast below sets info only if the view is then an OrderInfoSetter.
        if (cardView.bottomView !is OrderInfoSetter) {
            cardView.attachBottomView()
        }
        (cardView.bottomView as? OrderInfoSetter)?.setOrderInfo(taskInfo.firstOrder)
    }
}
