/*
 * Puts a SettleCommitPresenter into ActivityApplyRechange's presenter field, and
 * ApplyRechargeBinder later attaches and destroys it.
 */
package k.i.g.f.g0.wallet;

import app.wallet.presenter.SettleCommitPresenter;
import com.velvafen.mobile.delivery.user.wallet.ActivityApplyRechange;

public final class ApplyRechargeInjector {

    public static void setPresenter(ActivityApplyRechange target, SettleCommitPresenter presenter) {
        target.presenter = presenter;
    }

}
