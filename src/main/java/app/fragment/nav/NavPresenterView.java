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
     * Returns a long timestamp for the view.
     */
    long getTimestamp();

    void hideLoading();

    void showEmpty();

    void showFragment(@NotNull Fragment fragment);

    void showLoading();
}
