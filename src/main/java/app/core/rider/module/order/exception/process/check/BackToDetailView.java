/*
 * View contract for the check step. It adds a way back to the order detail screen and a
 * network-error display to the request view, plus static helpers that fill in default flags.
 */
package app.core.rider.module.order.exception.process.check;

import app.exception.binding.view.ExceptionRequestView;

public interface BackToDetailView extends ExceptionRequestView {
    void backToOrderDetail(boolean objbackHome, boolean animationDirectionBottom);

    void showNetError();

    public static final class BackToDetailDefaults {
        /**
         * Has an empty body, so calling it has no effect.
         */
        public static void applyDefaults(BackToDetailView backToDetailView, boolean objbackHome, boolean animationDirectionReverse) {
        }

        /**
         * Fills omitted flags from the bit mask: bit 1 forces the first flag to false and bit 2
         * forces the second to true, then calls backToOrderDetail. For example, mask 3 yields
         * backToOrderDetail(false, true) whatever was passed in, while mask 0 keeps both
         * arguments. A non-null last argument throws instead.
         */
        public static void backToOrderDetailDefault(BackToDetailView backToDetailView, boolean z, boolean z2, int i2, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: backToOrderDetail");
            }
            if ((i2 & 1) != 0) {
                z = false;
            }
            if ((i2 & 2) != 0) {
                z2 = true;
            }
            backToDetailView.backToOrderDetail(z, z2);
        }
    }
}
