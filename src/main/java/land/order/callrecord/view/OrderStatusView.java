/*
 * Callbacks an order-status screen implements for its presenter. It shows and hides progress,
 * displays and refreshes an Order, shows comment-check info for an order id, and is handed a
 * Runnable with the order to confirm.
 */
package land.order.callrecord.view;

import com.velvafen.mobile.delivery.pojo.CommentCheckInfo;
import com.velvafen.mobile.delivery.pojo.v2.Order;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface OrderStatusView extends BaseView {
    void showProgress();

    void hideProgress();

    void finish();

    void showOrder(@NotNull Order order);

    void refreshOrder();

    void showCommentCheck(@NotNull CommentCheckInfo checkInfo, long orderId);

    void confirmOrder(@NotNull Order order, @NotNull Runnable onConfirm);
}
