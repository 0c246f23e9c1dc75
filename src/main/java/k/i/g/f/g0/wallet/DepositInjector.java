/*
 * Places a DepositPresenter in ActivityDeposit's presenter field, and DepositBinder later relies
 * on it.
 */
package k.i.g.f.g0.wallet;

import app.wallet.presenter.DepositPresenter;
import com.velvafen.mobile.delivery.user.wallet.ActivityDeposit;

public final class DepositInjector {

    public static void setPresenter(ActivityDeposit target, DepositPresenter presenter) {
        target.presenter = presenter;
    }

}
