/*
 * Captures an order id and an order number in a Kotlin Function0; invoking it passes both to
 * ActivityNewOrderDetail.reportTopRemarkShown and returns null, since the call has no result to
 * give back.
 */
package order.detail.binder;

import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import kotlin.jvm.functions.Function0;

public final class RefreshOrderWithTextAction implements Function0 {
    public final long orderId;
    public final String orderNo;

    @Override
    public final Object invoke() {
        ActivityNewOrderDetail.reportTopRemarkShown(this.orderId, this.orderNo);
        return null;
    }

    public RefreshOrderWithTextAction(long orderId, String orderNo) {
        this.orderId = orderId;
        this.orderNo = orderNo;
    }
}
