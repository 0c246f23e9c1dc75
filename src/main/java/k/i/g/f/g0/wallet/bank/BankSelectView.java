/*
 * A view contract for choosing a bank: it shows or hides a list of BankInfo, marks one bank as
 * chosen, and displays an error message.
 */
package k.i.g.f.g0.wallet.bank;

import com.velvafen.mobile.delivery.pojo.account.BankInfo;
import com.velvafen.mobile.delivery.user.wallet.SelectBankDialog;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BankSelectView extends BaseView {

    /**
     * The list must be non-null, but selectedBankInfo and listener may each be null, so an
     * implementation has to handle having no preselection or no callback.
     */
    void showBankList(@NotNull List<? extends BankInfo> bankInfos, @Nullable BankInfo selectedBankInfo, @Nullable SelectBankDialog.BankSelectListener listener);

    void hideBankList();

    void selectBank(@NotNull BankInfo bankInfo);

    void showBankError(@NotNull String msg);

}
