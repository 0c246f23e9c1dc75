/*
 * A view contract for a list of deposit levels, covering the list itself, a tip, button state,
 * empty and refreshing states, plain messages, and coded errors.
 */
package k.i.g.f.g0.wallet.view;

import com.velvafen.mobile.delivery.pojo.account.DepositLevelInfos;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DepositLevelView extends BaseView {

    /**
     * The wildcard lets callers pass a list of any DepositLevelInfos subtype.
     */
    void showLevels(@NotNull List<? extends DepositLevelInfos> levelInfos);

    void showTip(@NotNull String tip);

    void setButtonEnabled(boolean enabled);

    void onRetry();

    void showEmpty();

    void hideEmpty();

    void setRefreshing(boolean refreshing);

    void resetView();

    void showMessage(@NotNull String msg);

    /**
     * msg may be null, so an implementation has to be able to show something from errorCode alone.
     */
    void showErrorCode(int errorCode, @Nullable String msg);
}
