/*
 * Assigns a RefundPresenter to ActivityRefund's presenter field before RefundBinder attaches it.
 */
package k.i.g.f.g0.wallet;

import app.wallet.presenter.RefundPresenter;
import com.velvafen.mobile.delivery.user.wallet.ActivityRefund;

public final class RefundInjector {

    public static void setPresenter(ActivityRefund target, RefundPresenter presenter) {
        target.presenter = presenter;
    }

}
