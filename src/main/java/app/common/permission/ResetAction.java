/*
 * Stateless shared Function0 whose invoke calls PreConditionChecker.Companion.empty() and returns
 * null.
 */
package app.common.permission;

import kotlin.jvm.functions.Function0;

public final class ResetAction implements Function0 {
   public static final ResetAction INSTANCE = new ResetAction();

   @Override
   public final Object invoke() {
      PreConditionChecker.Companion.empty();
      return null;
   }
}
