/*
 * Stores an OrderDialogHandler in ActivityBankGuide's presenter field and makes no further calls
 * on it.
 */
package k.i.g.f.g0.wallet;

import app.common.permission.OrderDialogHandler;
import com.velvafen.mobile.delivery.user.wallet.ActivityBankGuide;

public final class BankGuideInjector {

    public static void setPresenter(ActivityBankGuide target, OrderDialogHandler presenter) {
        target.presenter = presenter;
    }

}
