package app.orderwait;

import com.velvafen.mobile.delivery.pojo.G20WaitCustomerPayPageInfo;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;

/**
 * View contract for the page listing orders that are waiting for customer payment.
 */
public interface WaitCustomerPayView extends BaseView {
    void setPayTipVisible(boolean visible);

    /**
     * The pay-tip visibility is passed with the list so that both can be rendered together.
     */
    void showWaitCustomerPayList(boolean payTipVisible, @NotNull List<G20WaitCustomerPayPageInfo> list);

    void showPageLoadingDialog();

    void showPaidAndFetchOrder();

    void dismissDialog();

    // Shows the loading dialog while a manual refresh of the pay status runs.
    void showLoadingDialog();

    void hideLoadingDialog();
}
