/*
 * A view contract for wallet data: it shows a MyWallet, its TransporterWallet part, or an error,
 * plus an int status, a debt-repay success event, and a close call.
 */
package k.i.g.f.g0.wallet.view;

import com.velvafen.mobile.android.event.DebtRepayCommitSuccessEvent;
import com.velvafen.mobile.delivery.pojo.account.MyWallet;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface WalletDataView extends BaseView {

    void showWallet(@NotNull MyWallet wallet);

    void showTransporterWallet(@NotNull MyWallet.TransporterWallet transporterWallet);

    void showWalletError(@NotNull String msg);

    void showWalletStatus(int status);

    /**
     * The non-null DebtRepayCommitSuccessEvent is handed over whole, so the implementation reads
     * whatever it needs from the event.
     */
    void onDebtRepaySuccess(@NotNull DebtRepayCommitSuccessEvent event);

    void close();
}
