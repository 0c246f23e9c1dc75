/*
 * Adapts a one-argument Kotlin callback to FinishPreConditionsCallback.submitPreConditions. It
 * passes the stored precondition, order and finish conditions together with the String it
 * receives, and returns null. An argument that is not a String throws ClassCastException.
 */
package app.common.permission;

import com.velvafen.mobile.delivery.pojo.FinishPreConditions;
import com.velvafen.mobile.delivery.pojo.PreCondition;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;

import kotlin.jvm.functions.Function1;

public final class PreConditionCallback implements Function1 {
    public final BaseOrder order;
    public final PreCondition preCondition;
    public final FinishPreConditions finishConditions;

    public PreConditionCallback(PreCondition preCondition, BaseOrder baseOrder, FinishPreConditions finishPreConditions) {
        this.preCondition = preCondition;
        this.order = baseOrder;
        this.finishConditions = finishPreConditions;
    }

    @Override
    public final Object invoke(Object obj) {
        FinishPreConditionsCallback.submitPreConditions(this.preCondition, this.order, this.finishConditions, (String) obj);
        return null;
    }
}
