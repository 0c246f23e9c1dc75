package home.grab;

import android.os.Bundle;
import android.view.View;

import com.velvafen.mobile.delivery.event.OrderFailEvent;
import com.velvafen.mobile.delivery.pojo.BannerInfo;
import com.velvafen.mobile.delivery.pojo.DotBundle;
import com.velvafen.mobile.delivery.pojo.v2.Order;
import com.velvafen.mobile.delivery.pojo.v2.TaskSystemAssign;

import java.util.List;

import app.mvp.BaseView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Main grab home view for per-order display variants, pending state, banners, guide and tab state.
 */
public interface GrabHomeView extends BaseView {

    void onOrderChanged(@Nullable Order order);

    /**
     * May return null, so callers must check before adding the view.
     */
    @Nullable
    View createActionView(int resourceId, @Nullable View.OnClickListener listener);

    void setAlpha(float alpha);

    void showRoutePlanBubble(@NotNull View anchorView);

    void showOrderPending(@Nullable Order order);

    void showBanner(@Nullable BannerInfo bannerInfo);

    void clearPending();

    void showAssignedTasks(@NotNull List<? extends TaskSystemAssign> tasks, @NotNull DotBundle dotBundle);

    void hideOrderList();

    int getCurrentTabIndex();

    void setLoading(boolean isLoading);

    void setEnabled(boolean enabled);

    /**
     * Shows an order at a position given by the child count, with isNear passed through to the
     * view.
     */
    void showOrderAt(@Nullable Order order, int childCount, boolean isNear);

    void showOrderTip(@Nullable Order order);

    void showOrderHistory(@Nullable Order order);

    void showOrderLocation(@Nullable Order order);

    void showCountdown(long time);

    void showOrderItem(@Nullable Order order);

    void showOrderDialog(@Nullable Order order);

    void restoreState(@Nullable Bundle savedInstanceState);

    /**
     * Unlike most order callbacks here, the order must be non-null.
     */
    void showOrderFlag(@NotNull Order order, boolean needMCASafearea);

    void showOrderHint(@Nullable Order order);

    void showOrderBubble(@Nullable Order order);

    void showOrderMore(@Nullable Order order);

    void showOrderStatus(@Nullable Order order);

    void showOrderConfirm(@NotNull Order order);

    void showOrderPick(@Nullable Order order);

    void showGuide();

    void hideGuide();

    void showOrderPreview(@NotNull Order order);

    void showOrderCard(@NotNull Order order);

    void hideActionView();

    void onOrderFailed(@NotNull OrderFailEvent event);

    void clearOrderList();

    /**
     * Default implementation holder for onOrderChanged.
     */
    final class GrabHomeViewHelper {

        /**
         * Does nothing, so implementers relying on this default receive no order updates.
         */
        public static void onOrderChanged(@NotNull GrabHomeView $this, @Nullable Order order) {
        }
    }
}
