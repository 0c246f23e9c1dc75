/*
 * Declares the grab home view contract over BaseView. It covers order-flow steps such as arriving
 * at the shop, fetching, barcode scanning, photos, transfers, receipts and finishing, plus title
 * views, emergency notifications, recommend-page refreshes and dialogs. Most order steps accept a
 * nullable Order, while five require a non-null one.
 */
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

public interface GrabHomeView extends BaseView {

    void onOrderChanged(@Nullable Order order);

    /**
     * May return null, and the click listener passed in may also be null.
     */
    @Nullable
    View createTitleView(int resourceId, @Nullable View.OnClickListener listener);

    void animateNewAssignAlpha(float alpha);

    void showRoutePlanBubble(@NotNull View anchorView);

    void checkReceiptAndShow(@Nullable Order order);

    void updateEmergencyNotification(@Nullable BannerInfo bannerInfo);

    void stopRefreshCurrentFragment();

    void showAssignedTasks(@NotNull List<? extends TaskSystemAssign> tasks, @NotNull DotBundle dotBundle);

    void refreshOrderList();

    int getCurrentPageIndex();

    void setRewardVisible(boolean isLoading);

    void setQrScanVisible(boolean enabled);

    /**
     * Takes the order, a child count and a near flag together; the order may be null.
     */
    void openBarcodeScanner(@Nullable Order order, int childCount, boolean isNear);

    void startArriveShopFlow(@Nullable Order order);

    void onOrderCancelled(@Nullable Order order);

    void startTakePhoto(@Nullable Order order);

    void handleArriveShop(long time);

    void showFetchConfirm(@Nullable Order order);

    void startFetchWithConfirm(@Nullable Order order);

    void startBarcodeScanner(@Nullable Bundle savedInstanceState);

    void showTransferDialog(@NotNull Order order, boolean needMCASafearea);

    void startFetch(@Nullable Order order);

    void startFinishOrder(@Nullable Order order);

    void startTakePhotoForOrder(@Nullable Order order);

    void showReceiptAlert(@Nullable Order order);

    /**
     * Requires a non-null order, unlike startArriveShopFlow, whose order may be null.
     */
    void startArriveShopNoCheck(@NotNull Order order);

    void showMultiFetchList(@Nullable Order order);

    void refreshRecommendPage();

    void updateRecommendBadge();

    void startArriveShop(@NotNull Order order);

    void openOrderProcess(@NotNull Order order);

    void showOrderDetail(@NotNull Order order);

    void destroyDialog();

    void showOrderFailDialog(@NotNull OrderFailEvent event);

    void openOrderAccess();

    final class GrabHomeViewHelper {

        /**
         * The empty body ignores both arguments, so routing onOrderChanged through this helper
         * leaves the view unchanged for any order, null included.
         */
        public static void onOrderChanged(@NotNull GrabHomeView $this, @Nullable Order order) {
        }
    }
}
