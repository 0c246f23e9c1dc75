package k.i.g.f.g0.wallet;

import app.common.permission.OrderDialogHandler;
import com.velvafen.mobile.delivery.user.wallet.ActivityBankGuide;

public final class BankGuideInjector {

    /**
     * Writes to dialogHandler, not a field named presenter, despite the parameter name.
     */
    public static void setPresenter(ActivityBankGuide target, OrderDialogHandler presenter) {
        target.dialogHandler = presenter;
    }

}
