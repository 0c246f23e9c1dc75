/*
 * A view contract for a deposit charge screen: it shows a DepositChargeInfo or an error text and
 * toggles a progress indicator through separate show and hide calls.
 */
package k.i.g.f.g0.wallet.view;

import com.velvafen.mobile.delivery.pojo.account.DepositChargeInfo;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

public interface DepositChargeView extends BaseView {

    void showChargeInfo(@NotNull DepositChargeInfo chargeInfo);

    void showProgress();

    void showError(@NotNull String msg);

    void hideProgress();
}
