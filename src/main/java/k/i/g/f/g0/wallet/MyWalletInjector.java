/*
 * Places a WalletPresenter in ActivityMyWallet's presenter field, and MyWalletBinder later relies
 * on it.
 */
package k.i.g.f.g0.wallet;

import app.wallet.presenter.WalletPresenter;
import com.velvafen.mobile.delivery.user.wallet.ActivityMyWallet;

public final class MyWalletInjector {

    public static void setPresenter(ActivityMyWallet target, WalletPresenter presenter) {
        target.presenter = presenter;
    }

}
