/*
 * Although the method is named setPresenter, it writes the OrderDialogHandler into
 * ActivityMyBankCard's dialogUtil field.
 */
package k.i.g.f.g0.wallet;

import app.common.permission.OrderDialogHandler;
import com.velvafen.mobile.delivery.user.wallet.ActivityMyBankCard;

public final class MyBankCardInjector {

    public static void setPresenter(ActivityMyBankCard target, OrderDialogHandler presenter) {
        target.dialogUtil = presenter;
    }

}
