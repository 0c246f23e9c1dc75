/*
 * Contract for one section of an exception report submission; unlike the views beside it, it does
 * not extend BaseView.
 */
package app.exception.binding.view;

import com.velvafen.mobile.delivery.pojo.exception.ExceptionDetailModel;
import com.velvafen.mobile.delivery.pojo.exception.ExceptionReportSubmitModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ExceptionSubmitView {
    // A section that adds nothing to the submitted report keeps this no-op.
    default void onSubmit(@NotNull ExceptionReportSubmitModel submitModel) {
    }

    boolean canSubmit();
    /**
     * Nullable, so callers must handle a missing message.
     */
    @Nullable String getErrorMessage();
    void onDetailChanged(@NotNull ExceptionDetailModel detailModel);

    /**
     * Static no-op matching the onSubmit default, taking the view as an explicit argument.
     */
    final class ExceptionSubmitDefaults {
        public static void onSubmitDefault(ExceptionSubmitView view, @NotNull ExceptionReportSubmitModel model) {
        }
    }
}
