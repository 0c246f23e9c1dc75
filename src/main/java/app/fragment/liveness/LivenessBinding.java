/*
 * Static helper that stores the given FaceVerifyPresenter in the fragment's presenterNew field,
 * overwriting any earlier value.
 */
package app.fragment.liveness;

import com.velvafen.mobile.delivery.startwork.live.ImmediateLivenessFragment;

public final class LivenessBinding {

    public static void injectPresenter(ImmediateLivenessFragment fragment, FaceVerifyPresenter presenter) {
        fragment.presenterNew = presenter;
    }
}
