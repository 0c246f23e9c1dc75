/*
 * Contract for a check step in exception submission. Callers show or hide it, ask whether a new
 * check is complete, read its state as a flag paired with a text, read a priority and register a
 * state-change listener, which may be null. The nested helpers supply defaults: a priority of -1,
 * a no-op completion hook, and submission forwarded to the submit view's own default handling.
 */
package app.core.rider.module.order.exception.process.check;

import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportSubmitModel;

import app.exception.binding.view.ExceptionSubmitView;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CheckStateController extends ExceptionSubmitView {
    void showCheck();

    boolean newCheckComplete(boolean bo);

    void hideCheck();

    @NotNull
    Pair<Boolean, String> getCheckState();

    int priority();

    void setOnStateChangeListener(@Nullable Function0<Unit> function0);

    public static final class CheckStateDefaults {
        /**
         * Bit 1 of the mask replaces the flag with false before calling newCheckComplete, so mask
         * 1 always asks newCheckComplete(false). A non-null last argument throws.
         */
        public static boolean newCheckCompleteDefault(CheckStateController checkStateController, boolean z, int i2, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: newCheckComplete");
            }
            if ((i2 & 1) != 0) {
                z = false;
            }
            return checkStateController.newCheckComplete(z);
        }

        public static int defaultPriority(CheckStateController checkStateController) {
            return -1;
        }

        public static void onCheckDone(CheckStateController checkStateController) {
        }

        /**
         * Hands the model to ExceptionSubmitView's default submit handler, passing this controller
         * as the view.
         */
        public static void handleSubmitModel(CheckStateController checkStateController, @NotNull ExceptionReportSubmitModel exceptionReportSubmitModel) {
            ExceptionSubmitView.ExceptionSubmitDefaults.onSubmitDefault(checkStateController, exceptionReportSubmitModel);
        }
    }
}
