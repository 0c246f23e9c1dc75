/*
 * Assigns a DepositChargePresenter to ActivityDepositRecharge's presenter field, which has to be
 * set before DepositRechargeBinder.bind runs.
 */
package k.i.g.f.g0.wallet;

import app.wallet.presenter.DepositChargePresenter;
import com.velvafen.mobile.delivery.user.wallet.ActivityDepositRecharge;

public final class DepositRechargeInjector {

    public static void setPresenter(ActivityDepositRecharge target, DepositChargePresenter presenter) {
        target.presenter = presenter;
    }

}
