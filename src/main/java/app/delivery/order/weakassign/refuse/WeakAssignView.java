/*
 * View contract for the weak-assign screen. It receives the assignment status, countdown ticks in
 * milliseconds remaining, and alerts to show or dismiss.
 */
package app.delivery.order.weakassign.refuse;

import com.velvafen.mobile.delivery.pojo.AlertItem;
import com.velvafen.mobile.delivery.pojo.WeakAssignStatusResult;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface WeakAssignView extends BaseView {
    void showAssignStatus(@Nullable WeakAssignStatusResult assignStatusResult);

    void updateCountdown(long millisUntilFinished);

    /**
     * orderId may be null, but alertItem is required here and in dismissAlert.
     */
    void showAlert(@Nullable Long orderId, @NotNull AlertItem alertItem);

    void dismissAlert(@NotNull AlertItem alertItem);
}
