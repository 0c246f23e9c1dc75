/*
 * Kotlin no-argument callback that, when invoked, passes its stored food-slow dialog info to
 * ActivityAlert.logFoodSlowExtendEvent and returns null as its Unit result.
 */
package app.push;

import com.velvafen.mobile.delivery.pojo.message.ExceptionReportFoodSlowExtendDeliveryTimePushDialogInfo;
import com.velvafen.mobile.delivery.push.ActivityAlert;

import kotlin.jvm.functions.Function0;

public final class AlertInfoAction implements Function0 {

   public final ExceptionReportFoodSlowExtendDeliveryTimePushDialogInfo info;


    public AlertInfoAction(ExceptionReportFoodSlowExtendDeliveryTimePushDialogInfo info) {
        this.info = info;
    }

    @Override
    public final Object invoke() {
        ActivityAlert.logFoodSlowExtendEvent(this.info);
        return null;
    }
}
