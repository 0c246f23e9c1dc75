package app.fragment.nav;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

public interface NavPresenterView extends NavView {

    public static final class Defaults {

        /**
         * Default body with nothing to do.
         */
        public static void noOp(NavPresenterView $this) {
        }
    }

    /**
     * Returns the task id of the current step (0 when there is none).
     */
    long getTaskId2();

    void hideLoading();

    void showEmpty();

    void showFragment(@NotNull Fragment fragment);

    default void showLoading() {
        Defaults.noOp(this);
    }
}
