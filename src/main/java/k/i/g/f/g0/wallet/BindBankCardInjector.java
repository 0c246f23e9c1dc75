/*
 * Assigns a BankSelectPresenter to ActivityBindBankCard's presenter field before
 * BindBankCardBinder attaches it.
 */
package k.i.g.f.g0.wallet;

import app.wallet.presenter.BankSelectPresenter;
import com.velvafen.mobile.delivery.user.wallet.ActivityBindBankCard;

public final class BindBankCardInjector {

    public static void setPresenter(ActivityBindBankCard target, BankSelectPresenter presenter) {
        target.presenter = presenter;
    }

}
