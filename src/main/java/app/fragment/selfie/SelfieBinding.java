/*
 * Static helper that assigns the given SelfiePrecheckPresenter to the selfie fragment's presenter
 * field, replacing any earlier value.
 */
package app.fragment.selfie;

import com.velvafen.mobile.delivery.startwork.selfie.ImmediateSelfieFragment;

public final class SelfieBinding {

    public static void injectPresenter(ImmediateSelfieFragment fragment, SelfiePrecheckPresenter presenter) {
        fragment.presenter = presenter;
    }
}
