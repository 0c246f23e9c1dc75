/*
 * Static helper that stores the given ImmediateSelfieUploadPresenter in the upload-confirm
 * fragment's presenter field, overwriting any prior value.
 */
package app.fragment.selfie;

import com.velvafen.mobile.delivery.startwork.selfie.FragmentImmediateUpLoadConfirm;
import com.velvafen.mobile.delivery.startwork.selfie.ImmediateSelfieUploadPresenter;

public final class ConfirmBinding {

    public static void injectPresenter(FragmentImmediateUpLoadConfirm fragment, ImmediateSelfieUploadPresenter presenter) {
        fragment.presenter = presenter;
    }
}
