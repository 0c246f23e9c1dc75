/*
 * Stores a ZalmeNoVerifyPresenter in the activity's presenter field, and this has to run before
 * FaceVerifyPrepareBinder.bind reads that field.
 */
package k.i.g.f.g0.verify;

import app.zalmeno.verify.ZalmeNoVerifyPresenter;
import com.velvafen.mobile.delivery.user.security.FaceVerifyPrepareActivity;

public final class FaceVerifyPrepareInjector {

    public static void setPresenter(FaceVerifyPrepareActivity target, ZalmeNoVerifyPresenter presenter) {
        target.presenter = presenter;
    }

}
