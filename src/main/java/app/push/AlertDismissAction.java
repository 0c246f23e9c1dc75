package app.push;

import com.velvafen.mobile.delivery.push.ActivityAlert;

import kotlin.jvm.functions.Function0;

/**
 * Kotlin no-argument callback that closes the alert through finishOnDismiss; it always returns null as
 * its Unit result.
 */
public final class AlertDismissAction implements Function0 {

   public final ActivityAlert alert;

   public AlertDismissAction(ActivityAlert alert) {
      this.alert = alert;
   }

   @Override
   public final Object invoke() {
      this.alert.finishOnDismiss();
      return null;
   }
}
