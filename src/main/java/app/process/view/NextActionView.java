/*
 * Declares how a view receives a next action, an error or completion, where the action and the
 * error may be null; NextActionDefaults lets callers invoke complete with its default argument.
 */
package app.process.view;

import com.velvafen.mobile.delivery.pojo.newprocess.ProcessNextAction;

import org.jetbrains.annotations.Nullable;

public interface NextActionView {

    // Applies the default argument of complete().
    final class NextActionDefaults {
        /**
         * Bit 0 of the mask i replaces needRefreshStage with false, so mask 1 gives
         * complete(false) whatever was passed; a non-null o throws.
         */
        public static void complete(NextActionView view, boolean needRefreshStage, int i, Object o) {
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: complete");
            }
            view.complete((i & 1) != 0 ? false : needRefreshStage);
        }
    }

    void onNextAction(@Nullable ProcessNextAction nextAction);

    void onError(@Nullable Throwable t);

    void complete(boolean needRefreshStage);

}
