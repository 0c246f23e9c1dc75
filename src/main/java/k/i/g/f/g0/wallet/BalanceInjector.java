/*
 * Places a WalletDataPresenter in ActivityBalance's presenter field, and BalanceBinder later
 * relies on it.
 */
package k.i.g.f.g0.wallet;

import app.wallet.presenter.WalletDataPresenter;
import com.velvafen.mobile.delivery.user.wallet.ActivityBalance;

public final class BalanceInjector {

    public static void setPresenter(ActivityBalance target, WalletDataPresenter presenter) {
        target.presenter = presenter;
    }

}
