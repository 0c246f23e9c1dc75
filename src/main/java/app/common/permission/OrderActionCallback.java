/*
 * Adapts a two-argument Kotlin callback to FinishPreConditionsCallback.publishPreDoneEvent for a
 * stored order; the arguments must be a Boolean and a String, and it returns null.
 */
package app.common.permission;

import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;

import kotlin.jvm.functions.Function2;

public final class OrderActionCallback implements Function2 {
    public final BaseOrder order;

    public OrderActionCallback(BaseOrder baseOrder) {
        this.order = baseOrder;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        FinishPreConditionsCallback.publishPreDoneEvent(this.order, ((Boolean) obj).booleanValue(), (String) obj2);
        return null;
    }
}
