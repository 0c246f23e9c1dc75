/*
 * Binds ActivityMyWallet through attachWalletView instead of the attachView the other binders use,
 * while unbind still calls onDestroy.
 */
package k.i.g.f.g0.wallet;

import com.velvafen.mobile.delivery.user.wallet.ActivityMyWallet;

public class MyWalletBinder implements app.main.lifecycle.ViewBinder<ActivityMyWallet> {
    @Override
    public void bind(ActivityMyWallet t) {
        t.presenter.attachWalletView(t);
    }

    @Override
    public void unbind(ActivityMyWallet t) {
        t.presenter.onDestroy();
    }
}
