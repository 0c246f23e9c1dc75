/*
 * View callbacks the transporter search screen implements: hiding loading, retry, empty state,
 * error messages, and a non-null list of TransporterTransferBiz results.
 */
package app.transfer.transporter;

import app.mvp.BaseView;

import com.velvafen.mobile.delivery.pojo.transfer.TransporterTransferBiz;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TransferSearchView extends BaseView {
    void hideLoading();

    void onRetry();

    void showEmptyState();

    void showErrorMessage(@Nullable String message);

    void showTransporters(@NotNull List<TransporterTransferBiz> transporters);
}
