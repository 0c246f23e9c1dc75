/*
 * Assigns a SecureVerifyLoginPresenter, the type PresenterFactory builds, to the result activity's
 * presenter field, which SecureVerifyResultBinder then uses.
 */
package k.i.g.f.g0.verify;

import app.zalmeno.verify.SecureVerifyLoginPresenter;
import com.velvafen.mobile.delivery.user.security.SecureVerifyResultActivity;

public final class SecureVerifyResultInjector {

    public static void setPresenter(SecureVerifyResultActivity target, SecureVerifyLoginPresenter presenter) {
        target.presenter = presenter;
    }

}
