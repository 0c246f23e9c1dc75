/*
 * Wraps an order id in a Kotlin Function0 whose invoke passes it to
 * ActivityNewOrderDetail.reportOrderIdLog and returns null.
 */
package order.detail.binder;

import com.velvafen.mobile.delivery.order.detail.ActivityNewOrderDetail;

import kotlin.jvm.functions.Function0;

public final class RefreshOrderAction implements Function0 {
    public final long orderId;

    @Override
    public final Object invoke() {
        ActivityNewOrderDetail.reportOrderIdLog(this.orderId);
        return null;
    }

    public RefreshOrderAction(long orderId) {
        this.orderId = orderId;
    }
}
