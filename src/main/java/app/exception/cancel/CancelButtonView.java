/*
 * View contract for a cancel action: it shows a tip text, a cancel popup or a list of direct
 * cancel reasons, and toggles whether cancel is enabled.
 */
package app.exception.cancel;

import com.velvafen.mobile.delivery.pojo.exception.CancelButtonPopupInfo;
import com.velvafen.mobile.delivery.pojo.exception.DirectCancelReason;

import java.util.List;

import app.mvp.BaseView;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CancelButtonView extends BaseView {
    void showCancelTip(@NotNull String st);

    /**
     * The popup info and all three Long values may be null.
     */
    void showCancelPopup(@Nullable CancelButtonPopupInfo cancelButtonPopupInfo, @Nullable Long directReplyTime, @Nullable Long recommendReplyTime, @Nullable Long reportEventId);

    void showDirectCancelReasons(@NotNull List<DirectCancelReason> directCancelReasons);

    void setCancelEnabled(boolean z);
}
