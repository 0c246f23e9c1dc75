/*
 * A view contract that shows a bank name and a pattern hint, and that can close itself.
 */
package k.i.g.f.g0.wallet.view;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BankSetupView extends BaseView {

    void showBankName(@NotNull String bankName);

    /**
     * The hint may be null, while the bank name never is.
     */
    void showHint(@Nullable String patternHint);

    void finish();
}
