/*
 * A view contract for refund accounts, covering the account list or an empty state, messages and
 * errors, a tip keyed by a request id, a result carrying a status code, and a refreshed notice.
 */
package k.i.g.f.g0.wallet.view;

import com.velvafen.mobile.delivery.pojo.account.RefundAccount;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface RefundAccountView extends BaseView {

    void showRefundAccounts(@NotNull List<? extends RefundAccount> accounts);

    void showRefundEmpty();

    void showRefundMessage(@NotNull String msg);

    void showRefundError(@NotNull String msg);

    void showRefundTip(@NotNull String requestId);

    void hideRefundDialog();

    /**
     * status is a bare int paired with a non-null message.
     */
    void showRefundResult(int status, @NotNull String msg);

    void onRefundRefreshed();
}
